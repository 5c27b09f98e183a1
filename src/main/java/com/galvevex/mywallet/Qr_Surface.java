/*
 * While the screen is in front, onResume opens the camera with onPicture as its callback and
 * onPause closes it. Each picture is shown and decoded with ZXing. It is accepted only if its
 * trimmed text is exactly ten digits; otherwise a hint stays on screen and the screen stays open.
 */
package com.galvevex.mywallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.Utilitys;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import device.Camera;

/**
 * Scan to pay: reads the QR code in the camera's picture and hands the mobile number in it back to
 * PayActivity through Utilitys.QR_code_mobile.
 */
public class Qr_Surface extends AppCompatActivity {
    ImageView qr_surface_iv, qr_surface_home_btn;
    TextView qr_surface_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_surface);

        qr_surface_iv = findViewById(R.id.qr_surface_iv);
        qr_surface_tv = findViewById(R.id.qr_surface_tv);
        qr_surface_home_btn = findViewById(R.id.qr_surface_home_btn);
        qr_surface_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onPicture(Bitmap picture) {
        qr_surface_iv.setImageBitmap(picture);
        String text = decode(picture);
        // The text is trimmed first, then the whole of it must be ten digits. " 9876543210 "
        // passes, while "+919876543210" or a URL fails.
        if (text != null && text.trim().matches("[0-9]{10}")) {
            // Kept in a static field rather than returned as an activity result; the caller picks
            // it up there after this screen finishes.
            Utilitys.QR_code_mobile = text.trim();
            finish();
        } else {
            // Null means no QR code was found. A readable code without a ten-digit number gets the
            // second message.
            qr_surface_tv.setText(text == null ? "Point the camera at a QR code" : "This QR code has no mobile number");
        }
    }

    /** The text of the QR code in the picture, or null if none can be read. */
    private String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One int per pixel, so a 640×480 picture needs 307,200 ints, about 1.2 MB, for each
        // picture decoded.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        // ZXing works on luminance. RGBLuminanceSource converts the ARGB pixels, and
        // HybridBinarizer turns them into black and white using local thresholds, which copes with
        // uneven light.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the image, trading speed for fewer missed codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened again on every resume because onPause closes it.
        Camera.open(this::onPicture);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released whenever the screen leaves the foreground, including after finish on a good
        // scan.
        Camera.close();
    }
}
