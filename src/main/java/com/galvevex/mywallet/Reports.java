/*
 * This menu offers six report rows; each opens its report screen over this one with a plain
 * intent, and the home button closes the menu. The screen keeps no state, and because the rows
 * never call finish, Back from any report returns here.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Reports extends AppCompatActivity {
    ImageView rep_home_btn;
    LinearLayout recharge_report_ll,mt_report_ll,settlement_report_ll,aeps_report_ll,account_statement_ll,commission_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_layout);

        // Each id must exist in reports_layout. Otherwise findViewById returns null and setting
        // its listener throws NullPointerException.
        rep_home_btn=findViewById(R.id.rep_home_btn);
        recharge_report_ll=findViewById(R.id.recharge_report_ll);
        mt_report_ll=findViewById(R.id.mt_report_ll);
        settlement_report_ll=findViewById(R.id.settlement_report_ll);
        aeps_report_ll=findViewById(R.id.aeps_report_ll);
        account_statement_ll=findViewById(R.id.account_statement_ll);
        commission_ll=findViewById(R.id.commission_ll);

        // Row ids and target classes don't always share a name. mt_report_ll opens
        // MoneyTransferReport, settlement_report_ll opens PayoutSettlementReport and commission_ll
        // opens Commision, so check both sides when changing one.
        recharge_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,Recharge_Report.class));
            }
        });
        mt_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,MoneyTransferReport.class));
            }
        });
        settlement_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,PayoutSettlementReport.class));
            }
        });
        aeps_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,AEPS_Report.class));
            }
        });
        account_statement_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,AccountStatement.class));
            }
        });
        commission_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Reports.this,Commision.class));
            }
        });
        // Closing returns to the screen that opened Reports.
        rep_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
