/*
 * Gson fills these four fields by reflection from the JSON keys named in each SerializedName.
 * There are no setters, and a key missing from the reply leaves its field null.
 */
package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

public class AgentModel {

    @SerializedName("agent_name")
    private String agent_name;

    @SerializedName("agent_mobile")
    private String agent_mobile;

    @SerializedName("outlet_name")
    private String outlet_name;

    @SerializedName("outlet_address")
    private String outlet_address;

    public String getAgent_name() {
        return agent_name;
    }

    public String getAgent_mobile() {
        return agent_mobile;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public String getOutlet_address() {
        return outlet_address;
    }
}
