/*
 * Shows a splash screen while a background thread steps a progress bar for about 4.5 seconds, then
 * opens Dashboard when the session is logged in and Login otherwise. Both targets start in a fresh
 * task, and the splash finishes, so back never returns to it.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.SessionManagement;

public class SplashActivity extends AppCompatActivity {
    SessionManagement sessionManagement;
    ProgressBar pd_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManagement = new SessionManagement(getApplicationContext());
        pd_splash = findViewById(R.id.pd_splash);

        // The sleeps run on a separate thread so the main thread can keep drawing the screen while
        // the bar fills.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doWork();
                startApp();
                finish();
            }
        }).start();
    }

    /**
     * The final flags are NEW_TASK and CLEAR_TASK, which start the target on its own in a new task
     * and leave no earlier screen under it.
     */
    private void startApp() {
        if (!sessionManagement.isLoggedIn()) {
            Intent i = new Intent(this, Login.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, Dashboard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }

    private void doWork() {
        // progress runs 0, 2, … 28, which is 15 steps of 300 ms, about 4.5 seconds in total.
        for (int progress = 0; progress < 30; progress = progress + 2) {
            try {
                Thread.sleep(300);
                pd_splash.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
