/*
 * Shows a QR code that encodes the signed-in user's mobile number, taken from SessionManagement.
 * The same number is printed as text below it, and the home button closes the screen.
 */
package com.galvevex.mywallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.SessionManagement;

import net.glxn.qrgen.android.QRCode;

public class MyQRCode extends AppCompatActivity {
    ImageView qr_code_home_btn;
    ImageView qr_code_iv;
    SessionManagement sessionManagement;
    TextView my_mobile_no_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qr_code);
        sessionManagement = new SessionManagement(getApplicationContext());
        qr_code_iv = findViewById(R.id.qr_code_iv);
        qr_code_home_btn = findViewById(R.id.qr_code_home_btn);
        my_mobile_no_tv = findViewById(R.id.my_mobile_no_tv);
        // The text is the prompt, a space, a line break, then the mobile number, so the number
        // appears on its own line.
        my_mobile_no_tv.setText("Or Pay Using Mobile Number"+" "+"\n"+
                sessionManagement.getUserDetails().get("mobile"));
        // QRGen renders the bitmap synchronously on the main thread, using the library's default
        // size.
        Bitmap myBitmap = QRCode.from(sessionManagement.getUserDetails().get("mobile")).bitmap();
        qr_code_iv.setImageBitmap(myBitmap);
        qr_code_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
