/*
 * Holds a provider's name, id and image string, set once by the constructor and then only read
 * through getters, since no setters exist.
 */
package com.galvevex.mywallet.Models;

public class ProviderItemNew {

    private String mProviderName;

    private String mProviderId;

    private String mProviderImage;




    public ProviderItemNew(String ProviderName, String ProviderId, String mProviderImage) {
        mProviderName = ProviderName;
        mProviderId = ProviderId;
        this.mProviderImage = mProviderImage;
    }

    public String getmProviderName() {
        return mProviderName;
    }

    public String getmProviderId() {
        return mProviderId;
    }

    public String getmProviderImage() {
        return mProviderImage;
    }
}
