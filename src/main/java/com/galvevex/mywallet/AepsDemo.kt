/*
 * Inflates the AEPS layout and sends taps on both the balance button and the withdraw row to the
 * same AEPSCallActivity, with no extras to tell the two apart.
 */
package com.galvevex.mywallet

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

class AepsDemo : AppCompatActivity() {

    lateinit var aeps_balance_btn : Button

    lateinit var aeps_withdraw_ll : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_main_layout)

        // Views are bound after setContentView; the lateinit fields throw if read before onCreate
        // runs.
        aeps_balance_btn = findViewById(R.id.aeps_balance_btn)
        aeps_balance_btn.setOnClickListener {
            startActivity(Intent(this,AEPSCallActivity::class.java))
        }
        aeps_withdraw_ll = findViewById(R.id.aeps_withdraw_ll)
        aeps_withdraw_ll.setOnClickListener {
            startActivity(Intent(this,AEPSCallActivity::class.java))
        }
    }
}
