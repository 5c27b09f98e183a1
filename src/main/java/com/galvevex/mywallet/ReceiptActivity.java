/*
 * Shows a transfer receipt whose values come from static fields of Utilitys, and turns the same
 * receipt into a PDF to print or share. onCreate fills the on-screen layout, then builds one page
 * renderer that inflates a second copy of the same layout and fills it by the same rules, so the
 * PDF matches the screen. Each button click builds a new PdfDocument around that shared renderer,
 * sized to the current window and saved as "Receipt" in the app's external files directory. When
 * the PDF is done, the print button sends the file to the system print manager and the share
 * button sends it to a share chooser.
 */
package com.galvevex.mywallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.hendrix.pdfmyxml.PdfDocument;
import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;
import com.galvevex.mywallet.Adapters.PdfDocumentAdapter;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.io.File;
import java.net.URLConnection;

public class ReceiptActivity extends AppCompatActivity {
    RelativeLayout rl_main;
    Button print_btn_rnl, share_btn_rnl;
    /**
     * Header and service views of receipt_new_layout, looked up once in onCreate and filled from
     * Utilitys.
     */
    TextView tra_type_rnl, agent_name_rnl, outlet_name_rnl, agent_mobile_rnl, outlet_add_rnl, service_type_rnl, dot_rnl;
    /**
     * Beneficiary and transaction views; charg_name_tv_rnl is the label beside charges_rnl, set
     * from the sign of the charge.
     */
    TextView ben_name_rnl, ben_mob_rnl, ben_bank_name_rnl, ben_account_no_rnl, ben_ifsc_rnl, order_id_rnl, utr_rnl, status_rnl, charges_rnl, amount_rnl, charg_name_tv_rnl;
    /**
     * Holds this activity so the click listeners can reach its window when sizing the PDF.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.receipt_new_layout);

        activity = this;

        share_btn_rnl = findViewById(R.id.share_btn_rnl);
        print_btn_rnl = findViewById(R.id.print_btn_rnl);
        agent_name_rnl = findViewById(R.id.agent_name_rnl);
        outlet_name_rnl = findViewById(R.id.outlet_name_rnl);
        agent_mobile_rnl = findViewById(R.id.agent_mobile_rnl);
        outlet_add_rnl = findViewById(R.id.outlet_add_rnl);
        service_type_rnl = findViewById(R.id.service_type_rnl);
        dot_rnl = findViewById(R.id.dot_rnl);

        ben_name_rnl = findViewById(R.id.ben_name_rnl);
        tra_type_rnl = findViewById(R.id.tra_type_rnl);
        ben_mob_rnl = findViewById(R.id.ben_mob_rnl);
        ben_bank_name_rnl = findViewById(R.id.ben_bank_name_rnl);
        ben_account_no_rnl = findViewById(R.id.ben_account_no_rnl);
        ben_ifsc_rnl = findViewById(R.id.ben_ifsc_rnl);
        order_id_rnl = findViewById(R.id.order_id_rnl);
        utr_rnl = findViewById(R.id.utr_rnl);
        status_rnl = findViewById(R.id.status_rnl);
        charges_rnl = findViewById(R.id.charges_rnl);
        amount_rnl = findViewById(R.id.amount_rnl);
        charg_name_tv_rnl = findViewById(R.id.charg_name_tv_rnl);

        // Values are read from Utilitys only here, so changes made to those fields after onCreate
        // do not show until the activity is recreated.
        agent_name_rnl.setText(Utilitys.agent_name);
        outlet_name_rnl.setText(Utilitys.outlet_name);
        agent_mobile_rnl.setText(Utilitys.agent_mobile);
        outlet_add_rnl.setText(Utilitys.outlet_address);
        service_type_rnl.setText(Utilitys.pageName);
        dot_rnl.setText(Utilitys.recp_date_rc);
        ben_name_rnl.setText(Utilitys.receipt_benename);
        tra_type_rnl.setText(Utilitys.recp_mode_rc);
        ben_mob_rnl.setText(Utilitys.remiter_number);
        ben_bank_name_rnl.setText(Utilitys.recp_bank_name_rc);
        ben_account_no_rnl.setText(Utilitys.recp_account_rc);
        ben_ifsc_rnl.setText(Utilitys.recp_ifsc_rc);
        // amount_rnl is set again from recp_amount_rc after the charge label is chosen, so that
        // later value is what the screen shows.
        amount_rnl.setText(Utilitys.receipt_totalamount);
        order_id_rnl.setText(Utilitys.recp_id_rc);
        utr_rnl.setText(Utilitys.receipt_bank_ref);
        status_rnl.setText(Utilitys.recp_status_rc);
        // The match is exact and case-sensitive after trimming: "Pending" gives colorPrimaryDark,
        // "Fail" gives red, and anything else, including "pending" or empty text, gives green.
        if (status_rnl.getText().toString().trim().equals("Pending")){
            status_rnl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        else if (status_rnl.getText().toString().trim().equals("Fail")){
            status_rnl.setTextColor(getResources().getColor(R.color.redn));
        }else{
            status_rnl.setTextColor(getResources().getColor(R.color.greenn));
        }
        charges_rnl.setText(Utilitys.recp_profilt_rc);

        // Picks the label from the sign of the charge text: "-5.00" parses to -5.0 and shows
        // "Charge", while "12.5" or "0" shows "Profit". Empty or non-numeric text throws
        // NumberFormatException, which is swallowed, so the label keeps its layout text.
        try {
            Double charge_pro_db = new Double(charges_rnl.getText().toString().trim());
            if (charge_pro_db < 0) {
                charg_name_tv_rnl.setText("Charge");
            } else {
                charg_name_tv_rnl.setText("Profit");
            }
        }
        catch (NumberFormatException e){}

        // Final amount on screen; it replaces the total amount set earlier.
        amount_rnl.setText(Utilitys.recp_amount_rc);

        // Fills a separately inflated copy of the receipt layout for the PDF
        final AbstractViewRenderer page = new AbstractViewRenderer(this, R.layout.receipt_new_layout) {
            @Override
            protected void initView(View view) {

                RelativeLayout rl_main = view.findViewById(R.id.rl_main);

                TextView agent_name_rnl = view.findViewById(R.id.agent_name_rnl);
                TextView outlet_name_rnl = view.findViewById(R.id.outlet_name_rnl);
                TextView agent_mobile_rnl = view.findViewById(R.id.agent_mobile_rnl);
                TextView outlet_add_rnl = view.findViewById(R.id.outlet_add_rnl);
                TextView service_type_rnl = view.findViewById(R.id.service_type_rnl);
                TextView dot_rnl = view.findViewById(R.id.dot_rnl);
                TextView charg_name_tv_rnl = view.findViewById(R.id.charg_name_tv_rnl);

                TextView ben_name_rnl = view.findViewById(R.id.ben_name_rnl);
                TextView tra_type_rnl = view.findViewById(R.id.tra_type_rnl);
                TextView ben_mob_rnl = view.findViewById(R.id.ben_mob_rnl);
                TextView ben_bank_name_rnl = view.findViewById(R.id.ben_bank_name_rnl);
                TextView ben_account_no_rnl = view.findViewById(R.id.ben_account_no_rnl);
                TextView ben_ifsc_rnl = view.findViewById(R.id.ben_ifsc_rnl);
                TextView order_id_rnl = view.findViewById(R.id.order_id_rnl);
                TextView utr_rnl = view.findViewById(R.id.utr_rnl);
                TextView status_rnl = view.findViewById(R.id.status_rnl);
                TextView charges_rnl = view.findViewById(R.id.charges_rnl);
                TextView amount_rnl = view.findViewById(R.id.amount_rnl);

                agent_name_rnl.setText(Utilitys.agent_name);
                outlet_name_rnl.setText(Utilitys.outlet_name);
                agent_mobile_rnl.setText(Utilitys.agent_mobile);
                outlet_add_rnl.setText(Utilitys.outlet_address);
                service_type_rnl.setText(Utilitys.pageName);
                dot_rnl.setText(Utilitys.recp_date_rc);

                ben_name_rnl.setText(Utilitys.receipt_benename);
                tra_type_rnl.setText(Utilitys.recp_mode_rc);
                ben_mob_rnl.setText(Utilitys.remiter_number);
                ben_bank_name_rnl.setText(Utilitys.recp_bank_name_rc);
                ben_account_no_rnl.setText(Utilitys.recp_account_rc);
                ben_ifsc_rnl.setText(Utilitys.recp_ifsc_rc);
                amount_rnl.setText(Utilitys.receipt_totalamount);
                order_id_rnl.setText(Utilitys.recp_id_rc);
                utr_rnl.setText(Utilitys.receipt_bank_ref);
                status_rnl.setText(Utilitys.recp_status_rc);

                // Same colour rule as the screen copy, so the PDF and the screen agree for any
                // status string.
                if (status_rnl.getText().toString().trim().equals("Pending")){
                    status_rnl.setTextColor(ReceiptActivity.this.getResources().getColor(R.color.colorPrimaryDark));
                }
                else if (status_rnl.getText().toString().trim().equals("Fail")){
                    status_rnl.setTextColor(ReceiptActivity.this.getResources().getColor(R.color.redn));
                }else{
                    status_rnl.setTextColor(ReceiptActivity.this.getResources().getColor(R.color.greenn));
                }
                charges_rnl.setText(Utilitys.recp_profilt_rc);

                // Same sign rule as the screen copy: a negative charge reads "Charge", zero or
                // positive reads "Profit", and unparsable text leaves the label unchanged.
                try {
                    Double charge_pro_db = new Double(charges_rnl.getText().toString().trim());
                    if (charge_pro_db < 0) {
                        charg_name_tv_rnl.setText("Charge");
                    } else {
                        charg_name_tv_rnl.setText("Profit");
                    }
                }
                catch (NumberFormatException e){}
                // As on screen, the PDF's amount ends as recp_amount_rc rather than the total
                // amount set above.
                amount_rnl.setText(Utilitys.recp_amount_rc);
            }
        };
        // This one renderer instance is added to the document built by each print or share click.
        page.setReuseBitmap(true);

        // Print flow: build the PDF, then hand the finished file to the system print service.
        print_btn_rnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh document is built on each click, but its page is the shared renderer, so
                // the page is filled from Utilitys as they stand at that time.
                final PdfDocument doc = new PdfDocument(ReceiptActivity.this);
                doc.addPage(page);
                // The render size is the decor view's current size in pixels, so the PDF page
                // keeps the proportions of the window the user sees.
                doc.setRenderWidth(activity.getWindow().getDecorView().getWidth());
                doc.setRenderHeight(activity.getWindow().getDecorView().getHeight());
                doc.setOrientation(PdfDocument.A4_MODE.PORTRAIT);
                // Print and share use the same file name and directory, so each run writes to the
                // same target name.
                doc.setFileName("Receipt");
                doc.setSaveDirectory(getExternalFilesDir(null));
                doc.setInflateOnMainThread(false);

                doc.setListener(new PdfDocument.Callback() {
                    @Override
                    public void onComplete(File file) {
                        Log.i("PDF_MY_XML", "Complete");

                        PrintDocumentAdapter pda = null;
                        // The print service is fetched only once the PDF exists, inside the
                        // completion callback.
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        try {
                            // Any exception from building the adapter or starting the print job is
                            // only logged, so on failure the user sees no dialog or message.
                            pda = new PdfDocumentAdapter(ReceiptActivity.this, file.getAbsolutePath());
                            Log.w("PTAG==>","file://"+file.getAbsolutePath());

                            // Starts a print job named "Document" with default attributes; the
                            // system print dialog takes over from here.
                            printManager.print("Document", pda, new PrintAttributes.Builder().build());
                        } catch (Exception e) {
                            Log.w("PTAG==>","exception==>"+e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The error is logged without its exception, so the cause is lost and no
                        // print dialog appears.
                        Log.i("PDF_MY_XML", "Error");
                    }
                });

                // The click handler already runs on the main thread, so runOnUiThread runs
                // createPdf at once rather than queuing it.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        doc.createPdf(ReceiptActivity.this);
                    }
                });

            }
        });

        // Share flow: build the same PDF, then offer it to other apps through a content URI.
        share_btn_rnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PdfDocument doc = new PdfDocument(ReceiptActivity.this);
                doc.addPage(page);
                doc.setRenderWidth(activity.getWindow().getDecorView().getWidth());
                doc.setRenderHeight(activity.getWindow().getDecorView().getHeight());
                doc.setOrientation(PdfDocument.A4_MODE.PORTRAIT);
                doc.setFileName("Receipt");
                doc.setSaveDirectory(getExternalFilesDir(null));
                doc.setInflateOnMainThread(false);
                doc.setListener(new PdfDocument.Callback() {
                    @Override
                    public void onComplete(File file) {
                        Log.i("PDF_MY_XML", "Complete");

                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

                        // The MIME type is guessed from the saved file's name, so it depends on
                        // the extension of the file the library writes.
                        intentShareFile.setType(URLConnection.guessContentTypeFromName(file.getName()));
                        // The authority must match a FileProvider declared for this package whose
                        // paths cover the external files directory; otherwise getUriForFile throws
                        // IllegalArgumentException and nothing is shared.
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ReceiptActivity.this, getPackageName() + ".fileprovider", file));
                        // Without this read grant the receiving app could not open the content
                        // URI.
                        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lets the user pick a target app instead of falling back to
                        // one default handler.
                        startActivity(Intent.createChooser(intentShareFile, "Share File"));
                    }

                    @Override
                    public void onError(Exception e) {
                        // As with printing, the error is only logged, so a failed PDF silently
                        // shows no chooser.
                        Log.i("PDF_MY_XML", "Error");
                    }
                });

                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        doc.createPdf(ReceiptActivity.this);
                    }
                });
            }
        });

    }

    /**
     * Only calls through to the superclass; the receipt is not refreshed on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only calls through to the superclass; nothing is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
