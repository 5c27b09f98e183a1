package com.rentetix.aeps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentetix.aeps.MiniStatementData.AadhaarPay;

/**
 * Entry point of the AEPS module. It takes the agent from the extras mobile, outlet_id, service and
 * name, fills the agent details that AadhaarPay and ReceiptTest read, opens AadhaarPay and hands its
 * result back to the caller.
 */
public class AEPS_Service extends AppCompatActivity {

    public static final int REQUEST_CODE = 1421;

    public String mobile = "", outletId = "", service = "", name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile", "");
            outletId = extras.getString("outlet_id", "");
            service = extras.getString("service", "");
            name = extras.getString("name", "");
        }

        aeps.sdk.core.AgentDetails.mobileNumber = mobile;
        aeps.sdk.core.AgentDetails.outletId = outletId;
        aeps.sdk.core.AgentDetails.bcName = name;
        aeps.core.data.AgentDetails.agentId = outletId;
        aeps.core.data.AgentDetails.bcName = name;

        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, AadhaarPay.class), REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
