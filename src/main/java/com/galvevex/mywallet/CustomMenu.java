/*
 * This menu screen opens each feature screen on top of itself, and the home button simply closes
 * it. The logout row asks SessionManagement to end the session and then closes the menu.
 * SessionManagement is built once in onCreate and used only by that row. Row taps never finish the
 * menu, so Back from a feature screen returns here.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.SessionManagement;

public class CustomMenu extends AppCompatActivity {
    ImageView cm_home_btn;
    LinearLayout my_qr_code_ll,my_offers_ll,fund_request_ll,add_members_ll,help_desk_ll,about_us_ll,deposit_menu_ll,logout_ll;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_menu);

        sessionManagement=new SessionManagement(getApplicationContext());

        // Every id must exist in custom_menu. A missing one makes findViewById return null, and
        // setting its listener below throws NullPointerException.
        cm_home_btn=findViewById(R.id.cm_home_btn);
        my_qr_code_ll=findViewById(R.id.my_qr_code_ll);
        my_offers_ll=findViewById(R.id.my_offers_ll);
        fund_request_ll=findViewById(R.id.fund_request_ll);
        add_members_ll=findViewById(R.id.add_members_ll);
        help_desk_ll=findViewById(R.id.help_desk_ll);
        about_us_ll=findViewById(R.id.about_us_ll);
        deposit_menu_ll=findViewById(R.id.deposit_menu_ll);
        logout_ll=findViewById(R.id.logout_ll);

        // Each row starts its screen with a plain intent that carries no extras.
        my_qr_code_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,MyQRCode.class));
            }
        });
        my_offers_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,MyOffers.class));
            }
        });
        fund_request_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,FundRequest.class));
            }
        });
        add_members_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,AddMembers.class));
            }
        });
        help_desk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,HelpDesk.class));
            }
        });
        about_us_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,AboutUs.class));
            }
        });
        deposit_menu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomMenu.this,Deposit.class));
            }
        });
        // logoutUser runs before finish, so the menu closes after the session call whatever that
        // call does.
        logout_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManagement.logoutUser();
                finish();
            }
        });
        // Closing returns to whichever screen opened the menu.
        cm_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
