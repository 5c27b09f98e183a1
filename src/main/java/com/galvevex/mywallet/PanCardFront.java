/*
 * Acts as a menu screen. Three tappable rows open the coupon purchase screen, the agent
 * registration form, or an external web page in whatever app handles ACTION_VIEW, and the home
 * button closes the screen. Each time the screen resumes, CheckBalance refreshes the balance label
 * using the session.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;

public class PanCardFront extends AppCompatActivity {

    LinearLayout purchase_coup_ll, agent_reg_ll, psa_log_ll;
    ImageView pancard_f_home_btn;
    TextView balance_name_pancard_front;
    SessionManagement sessionManagement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pancard_front);
        sessionManagement = new SessionManagement(getApplicationContext());
        purchase_coup_ll = findViewById(R.id.purchase_coup_ll);
        agent_reg_ll = findViewById(R.id.agent_reg_ll);
        psa_log_ll = findViewById(R.id.psa_log_ll);
        pancard_f_home_btn = findViewById(R.id.pancard_f_home_btn);
        balance_name_pancard_front = findViewById(R.id.balance_name_pancard_front);
        purchase_coup_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PanCardFront.this, Pancard.class);
                startActivity(intent);
            }
        });
        agent_reg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PanCardFront.this, PanCardAgentRegistration.class);
                startActivity(intent);
            }
        });
        psa_log_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an implicit intent: startActivity throws ActivityNotFoundException if no
                // installed app can open the URL.
                Intent intent=new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.psaonline.utiitsl.com/psaonline/"));
                startActivity(intent);
            }
        });
        pancard_f_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the balance label also refreshes after the user
        // returns from the screens opened above.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_pancard_front, getApplicationContext(), sessionManagement);
    }
}
