package com.galvevex.mywallet

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

class AepsDemo : AppCompatActivity() {

    /**
     * Assigned in onCreate after setContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bt_java : Button

    lateinit var bt_kotlin : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_main_layout)

        bt_java = findViewById(R.id.aeps_balance_btn)
        bt_java.setOnClickListener {
            startActivity(Intent(this,AEPSCallActivity::class.java))
        }
        bt_kotlin = findViewById(R.id.aeps_withdraw_ll)
        // Opens the same activity as the balance button, with no extras.
        bt_kotlin.setOnClickListener {
            startActivity(Intent(this,AEPSCallActivity::class.java))
        }
    }
}
