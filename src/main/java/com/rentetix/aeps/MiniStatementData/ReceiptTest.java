/*
 * Shows a transaction receipt built from a JSON response string and intent extras, and lets the
 * user save or share an image of the receipt card. onCreate reads the extras, wires the close,
 * save and share buttons, then parses the JSON and fills the views. Save and share both copy the
 * card into a bitmap and pass it to saveReceipt, which writes a JPEG to external storage and
 * records it in receiptFile. Share then reads that field to build a content URI. Both buttons need
 * write-storage permission and otherwise call requestStoragePermission.
 */
package com.rentetix.aeps.MiniStatementData;

import aeps.core.data.AgentDetails;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rentetix.aeps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptTest extends AppCompatActivity {
    /**
     * Empty defaults let later code run when an extra is absent: data stays empty so JSON parsing
     * is skipped, and the Aadhaar masking works on an empty string.
     */
    public String mobileNumber = "", aadhaarNumber = "", note = "", data = "";

    /**
     * JSON field names looked up in the response; a missing key leaves the matching local value
     * empty rather than throwing.
     */
    public String orderIdKey = "order_id", utrKey = "utr", balanceKey = "balance", messageKey = "message", statusKey = "status";
    public ImageView statusIcon;
    public Button saveButton, shareButton;
    public TextView agentIdView, bcNameView, amountView, serviceView;
    public String amount = "";

    /**
     * Set by saveReceipt to the file just written, or null if writing failed; the share handler
     * relies on this to decide whether to continue.
     */
    public File receiptFile = null;

    public CardView receiptCard;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        // Installs a VM policy built with no options, so no VM-level StrictMode checks are active
        // for the process from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("data"))
            data = extras.getString("data");

        if (extras.containsKey("number"))
            mobileNumber = extras.getString("number");
        if (extras.containsKey("aadhaar"))
            aadhaarNumber = extras.getString("aadhaar");

        if (extras.containsKey("bank"))
            extras.getString("bank");

        serviceView = findViewById(R.id.textview_service);

        if (extras.containsKey("service"))
            serviceView.setText(extras.getString("service"));

        statusIcon = findViewById(R.id.iv_status);
        TextView availableBalanceView, utrView, orderView, mobileView, aadhaarView, messageView, bankView;
        ImageView closeView;
        availableBalanceView = findViewById(R.id.textview_available_balance);
        utrView = findViewById(R.id.textview_utr);
        orderView = findViewById(R.id.textview_order_id);
        mobileView = findViewById(R.id.textview_customer_mob);
        aadhaarView = findViewById(R.id.textview_aadhaar_number);
        messageView = findViewById(R.id.textview_message);
        closeView = findViewById(R.id.iv_close);
        agentIdView = findViewById(R.id.textview_agent_id);
        bcNameView = findViewById(R.id.textview_bc_name);
        amountView = findViewById(R.id.textview_amount);
        bankView = findViewById(R.id.textview_bank);

        receiptCard = findViewById(R.id.cardview_receipt);

        // Closing only finishes this activity and returns to the previous one.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton = findViewById(R.id.button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The drawing cache is enabled just long enough to render the card, and
                    // createBitmap copies it because disabling the cache frees that cache bitmap.
                    receiptCard.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(receiptCard.getDrawingCache());
                    receiptCard.setDrawingCacheEnabled(false);

                    saveReceipt(b);
                } else {
                    // The save is not retried here; permission is checked again on each tap, so a
                    // later tap proceeds once it is granted.
                    requestStoragePermission(ReceiptTest.this);
                }

            }
        });

        shareButton = findViewById(R.id.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    receiptCard.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(receiptCard.getDrawingCache());
                    receiptCard.setDrawingCacheEnabled(false);

                    // saveReceipt updates receiptFile as a side effect, so it must run before the
                    // null check below.
                    saveReceipt(b);
                    if (receiptFile == null)
                        return;

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // The authority is the package name plus ".fileprovider", and it must match a
                    // FileProvider declared by the app for the URI to resolve. The read-grant flag
                    // lets the chosen app open it.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ReceiptTest.this, getPackageName() + ".fileprovider", receiptFile));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share Receipt"));
                    // The activity finishes right after handing the image to the chooser.
                    finish();
                } else {
                    requestStoragePermission(ReceiptTest.this);
                }
            }
        });

        // Parsing is skipped entirely when no "data" extra arrived, leaving every view with its
        // layout default.
        if (!data.equals("")) {
            try {
                JSONObject responseObject = new JSONObject(data);
                String status = "";
                if (responseObject.has(statusKey))
                    status = responseObject.getString(statusKey);

                String message = "";
                if (responseObject.has(messageKey))
                    message = responseObject.getString(messageKey);

                String balance = "";
                if (responseObject.has(balanceKey))
                    balance = responseObject.getString(balanceKey);

                String utr = "";
                if (responseObject.has(utrKey))
                    utr = responseObject.getString(utrKey);

                String orderId = "";
                if (responseObject.has(orderIdKey))
                    orderId = responseObject.getString(orderIdKey);

                if (responseObject.has("amount"))
                    amount = responseObject.getString("amount");

                // Status "0" shows the success icon and "2" the failed icon. Any other value,
                // including a missing status that stays "", falls through to the error icon.
                if (status.equals("0"))
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.success));
                else if (status.equals("2"))
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.failed_icon));
                else
                    statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.error_icon));

                amountView.setText("Rs " + amount);
                // Agent ID, BC name and bank name come from static AgentDetails fields rather than
                // from this response.
                agentIdView.setText(AgentDetails.agentId);
                bcNameView.setText(AgentDetails.bcName);
                messageView.setText(message);
                utrView.setText(utr);
                orderView.setText(orderId);
                availableBalanceView.setText("Rs " + balance);
                mobileView.setText(mobileNumber);
                // Keeps the characters from index 8 onward. For a 12-digit number this is the last
                // 4 digits, shown as "XXXX-XXXX-" plus those 4. For input of 8 characters or
                // fewer, min() makes the start equal the length, giving an empty string instead of
                // an exception.
                String maskedNumber = aadhaarNumber.substring(Math.min(8, aadhaarNumber.length()), aadhaarNumber.length());
                bankView.setText(AgentDetails.bankName);
                aadhaarView.setText("XXXX-XXXX-" + maskedNumber);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveReceipt(Bitmap b) {
        String storageRoot = Environment.getExternalStorageDirectory().toString();
        File folder = new File(storageRoot + "/" + getResources().getString(R.string.app_name) + "_receipt");
        folder.mkdirs();
        // Picks a random number from 0 to 9999 for the file name, so two saves can land on the
        // same name. The exists/delete step below then overwrites the earlier image.
        int imageNumber = new Random().nextInt(10000);
        File f = new File(folder, "Image-" + imageNumber + ".jpg");
        // receiptFile is set before writing and cleared on failure, so after this method it is
        // either the written file or null.
        receiptFile = f;
        Log.i("Freelinfing", f + "");
        if (f.exists())
            f.delete();
        try {
            FileOutputStream out = new FileOutputStream(f);
            // compress returning false, with quality 90 for JPEG, counts as a failure just like an
            // exception does.
            if (!b.compress(Bitmap.CompressFormat.JPEG, 90, out))
                receiptFile = null;
            out.flush();
            out.close();
        } catch (Exception e) {
            receiptFile = null;
        }
        if (receiptFile == null)
            Toast.makeText(this, "Could not save the receipt", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static but needs the activity both for the toast context and for the permission request.
     */
    public static void requestStoragePermission(ReceiptTest activity) {

        // The toast only appears when Android reports that a rationale should be shown; the
        // request is made either way with request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Toast.makeText(activity, "Storage permission is needed to save and share the receipt", Toast.LENGTH_SHORT).show();

        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
