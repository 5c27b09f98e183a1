/*
 * Starts AEPS_Service for a result as soon as this screen is created. It asks for the AEPS_Enquiry
 * service and passes the session user's mobile, outlet id and name as extras.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentetix.aeps.AEPS_Service;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

public class AEPSCallActivity extends AppCompatActivity {

    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_call_activity);

        sessionManagement = new SessionManagement(getApplicationContext());

        Intent intent = new Intent(AEPSCallActivity.this, AEPS_Service.class);
        intent.putExtra("mobile", sessionManagement.getUserDetails().get("mobile"));
        // The extra is named outlet_id, but its value comes from the session key outletid, so the
        // two spellings must stay as they are.
        intent.putExtra("outlet_id", sessionManagement.getUserDetails().get("outletid"));
        intent.putExtra("service", Utilitys.AEPS_Enquiry);
        intent.putExtra("name", sessionManagement.getUserDetails().get("name"));
        startActivityForResult(intent, AEPS_Service.REQUEST_CODE);
    }
}
