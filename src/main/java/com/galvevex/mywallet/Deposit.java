/*
 * Shows the balance string the dashboard last stored in Utilitys.dashboardBalance, without any
 * network call, so it reflects whatever the dashboard most recently fetched.
 */
package com.galvevex.mywallet;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.Utilitys;

public class Deposit extends AppCompatActivity {
    TextView balance_name_deposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deposit_layout);
        balance_name_deposit=findViewById(R.id.balance_name_deposit);
        balance_name_deposit.setText(Utilitys.dashboardBalance);
    }
}
