/*
 * Displays a recharge or payment receipt built from static fields on Utilitys and from
 * CommanRecharge.consumer_no, then lets the user share or print the same receipt as a PDF.
 * onCreate fills the on-screen views once. An AbstractViewRenderer repeats that filling on its own
 * copy of the same layout, so the PDF follows the same field mapping as the screen. Both buttons
 * build a new PdfDocument around that single renderer, and its completion callback hands the file
 * either to a share chooser or to the system print service. The static fields must be set before
 * this activity starts, because they are read here and again each time a PDF is rendered.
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

public class RechageReceiptActivity extends AppCompatActivity {

    /**
     * These are the on-screen views of recharge_recipt. The renderer below declares locals with
     * the same names for its own inflated copy, so PDF rendering never writes to these fields.
     */
    TextView agent_name_rrl, outlet_name_rrl, agent_mobile_rrl, outlet_add_rrl, request_id_rrl, trans_id_rrl,
            status_gen_rrl, status_dis_rrl, message_rrl, order_id_rrl, recharge_no_rrl, status_rrl,
            profit_rrl, amount_rrl, provider_rrl, date_rrl, consumer_name_rrl, consumer_name_heading_tv, agent_name_heading,
            agent_mobile_heading, service_type_rrl;

    /**
     * Holds this activity so the button listeners can read the window's decor view size for the
     * PDF render dimensions.
     */
    Activity activity;

    Button share_btn_rrl, print_btn_rrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_recipt);

        activity = this;
        agent_name_rrl = findViewById(R.id.agent_name_rrl);
        outlet_name_rrl = findViewById(R.id.outlet_name_rrl);
        agent_mobile_rrl = findViewById(R.id.agent_mobile_rrl);
        outlet_add_rrl = findViewById(R.id.outlet_add_rrl);
        request_id_rrl = findViewById(R.id.request_id_rrl);
        trans_id_rrl = findViewById(R.id.trans_id_rrl);
        status_gen_rrl = findViewById(R.id.status_gen_rrl);
        status_dis_rrl = findViewById(R.id.status_dis_rrl);
        message_rrl = findViewById(R.id.message_rrl);
        agent_mobile_heading = findViewById(R.id.agent_mobile_heading);
        agent_name_heading = findViewById(R.id.agent_name_heading);

        order_id_rrl = findViewById(R.id.order_id_rrl);
        recharge_no_rrl = findViewById(R.id.recharge_no_rrl);
        status_rrl = findViewById(R.id.status_rrl);
        profit_rrl = findViewById(R.id.profit_rrl);
        amount_rrl = findViewById(R.id.amount_rrl);
        provider_rrl = findViewById(R.id.provider_rrl);
        date_rrl = findViewById(R.id.date_rrl);
        service_type_rrl = findViewById(R.id.service_type_rrl);
        consumer_name_heading_tv = findViewById(R.id.consumer_name_heading_tv);
        consumer_name_rrl = findViewById(R.id.consumer_name_rrl);

        // The service type line shows Utilitys.toolbarName, the same text the renderer writes into
        // the PDF copy.
        service_type_rrl.setText(Utilitys.toolbarName);

        share_btn_rrl = findViewById(R.id.share_btn_rrl);
        print_btn_rrl = findViewById(R.id.print_btn_rrl);

        // Service ids 2 and 5 show the consumer row with CommanRecharge.consumer_no and relabel
        // the headings as retailer fields. Id 7 changes nothing, so the visibility and heading
        // text stay as the layout inflates them. Every other id hides the consumer row and uses
        // agent headings.
        if (Utilitys.serviceId == 2 || Utilitys.serviceId == 5) {
            consumer_name_heading_tv.setVisibility(View.VISIBLE);
            consumer_name_rrl.setVisibility(View.VISIBLE);
            consumer_name_rrl.setText(CommanRecharge.consumer_no);
            agent_name_heading.setText("Retailer Name");
            agent_mobile_heading.setText("Retailer Mobile No.");
        } else if (Utilitys.serviceId == 7) {
            // Service 7 keeps the layout's default headings
        } else {
            consumer_name_heading_tv.setVisibility(View.GONE);
            consumer_name_rrl.setVisibility(View.GONE);

            agent_name_heading.setText("Agent Name");
            agent_mobile_heading.setText("Agent Mobile No.");
        }

        request_id_rrl.setText(Utilitys.payid);
        trans_id_rrl.setText(Utilitys.operator_ref);
        status_gen_rrl.setText(Utilitys.status_gen);
        // This colour rule is applied to three status views and compares the trimmed text.
        // "Pending" gives colorPrimaryDark, "Fail" gives redn, and anything else gives greenn,
        // including empty text or "Success". For example " Fail " trims to "Fail" and turns red,
        // but "FAIL" fails the case-sensitive equals and turns green.
        if (status_gen_rrl.getText().toString().trim().equals("Pending"))
            status_gen_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        else if (status_gen_rrl.getText().toString().trim().equals("Fail"))
            status_gen_rrl.setTextColor(getResources().getColor(R.color.redn));
        else
            status_gen_rrl.setTextColor(getResources().getColor(R.color.greenn));

        message_rrl.setText(Utilitys.message_gen);
        // The description view is coloured by the same rule, so txstatus_desc must be exactly
        // "Pending" or "Fail" to avoid green.
        status_dis_rrl.setText(Utilitys.txstatus_desc);

        if (status_dis_rrl.getText().toString().trim().equals("Pending"))
            status_dis_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        else if (status_dis_rrl.getText().toString().trim().equals("Fail"))
            status_dis_rrl.setTextColor(getResources().getColor(R.color.redn));
        else
            status_dis_rrl.setTextColor(getResources().getColor(R.color.greenn));


        agent_name_rrl.setText(Utilitys.agent_name_rrl);
        agent_mobile_rrl.setText(Utilitys.agent_mobile_rrl);
        outlet_name_rrl.setText(Utilitys.outlet_name_rrl);
        outlet_add_rrl.setText(Utilitys.outlet_address_rrl);
        order_id_rrl.setText(Utilitys.id_rrl);
        recharge_no_rrl.setText(Utilitys.number_rrl);
        // The third status view uses the same Pending, Fail or green rule, applied to
        // Utilitys.status_rrl.
        status_rrl.setText(Utilitys.status_rrl);

        if (status_rrl.getText().toString().trim().equals("Pending"))
            status_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        else if (status_rrl.getText().toString().trim().equals("Fail"))
            status_rrl.setTextColor(getResources().getColor(R.color.redn));
        else
            status_rrl.setTextColor(getResources().getColor(R.color.greenn));

        profit_rrl.setText(Utilitys.profit_rrl);
        amount_rrl.setText(Utilitys.amount_rrl);
        provider_rrl.setText(Utilitys.provider_rrl);
        date_rrl.setText(Utilitys.date_rrl);

        // The page renderer is built from the same layout id and gets its root view in initView.
        // That copy starts with the layout defaults rather than the on-screen values, so every
        // view must be filled again here.
        AbstractViewRenderer page = new AbstractViewRenderer(this, R.layout.recharge_recipt) {
            @Override
            protected void initView(View view) {

                RelativeLayout rl_main = view.findViewById(R.id.rl_main);
                TextView agent_name_rrl, outlet_name_rrl, agent_mobile_rrl, outlet_add_rrl, request_id_rrl, trans_id_rrl,
                        status_gen_rrl, status_dis_rrl, message_rrl, order_id_rrl, recharge_no_rrl, status_rrl,
                        profit_rrl, amount_rrl, provider_rrl, date_rrl, consumer_name_rrl, consumer_name_heading_tv,
                        service_type_rrl, agent_name_heading, agent_mobile_heading;

                agent_name_rrl = view.findViewById(R.id.agent_name_rrl);
                outlet_name_rrl = view.findViewById(R.id.outlet_name_rrl);
                agent_mobile_rrl = view.findViewById(R.id.agent_mobile_rrl);
                outlet_add_rrl = view.findViewById(R.id.outlet_add_rrl);
                request_id_rrl = view.findViewById(R.id.request_id_rrl);
                trans_id_rrl = view.findViewById(R.id.trans_id_rrl);
                status_gen_rrl = view.findViewById(R.id.status_gen_rrl);
                status_dis_rrl = view.findViewById(R.id.status_dis_rrl);
                message_rrl = view.findViewById(R.id.message_rrl);

                order_id_rrl = view.findViewById(R.id.order_id_rrl);
                recharge_no_rrl = view.findViewById(R.id.recharge_no_rrl);
                status_rrl = view.findViewById(R.id.status_rrl);
                profit_rrl = view.findViewById(R.id.profit_rrl);
                amount_rrl = view.findViewById(R.id.amount_rrl);
                provider_rrl = view.findViewById(R.id.provider_rrl);
                date_rrl = view.findViewById(R.id.date_rrl);
                service_type_rrl = view.findViewById(R.id.service_type_rrl);
                consumer_name_rrl = view.findViewById(R.id.consumer_name_rrl);
                consumer_name_heading_tv = view.findViewById(R.id.consumer_name_heading_tv);
                agent_name_heading = view.findViewById(R.id.agent_name_heading);
                agent_mobile_heading = view.findViewById(R.id.agent_mobile_heading);

                // Here any service id other than 2 or 5 takes the else branch.
                if (Utilitys.serviceId == 2 || Utilitys.serviceId == 5) {
                    consumer_name_heading_tv.setVisibility(View.VISIBLE);
                    consumer_name_rrl.setVisibility(View.VISIBLE);
                    consumer_name_rrl.setText(CommanRecharge.consumer_no);
                    agent_name_heading.setText("Retailer Name");
                    agent_mobile_heading.setText("Retailer Mobile No.");
                } else {
                    // Each document sets setInflateOnMainThread(false), so initView may be called
                    // off the main thread. This branch therefore posts its visibility and heading
                    // changes to the UI thread through runOnUiThread.
                    RechageReceiptActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            consumer_name_heading_tv.setVisibility(View.GONE);
                            consumer_name_rrl.setVisibility(View.GONE);

                            agent_name_heading.setText("Agent Name");
                            agent_mobile_heading.setText("Agent Mobile No.");
                        }
                    });
                }

                // This field-to-view mapping and status colouring duplicate onCreate, so a change
                // made in one place must be repeated in the other or the PDF will differ from the
                // screen.
                request_id_rrl.setText(Utilitys.payid);
                trans_id_rrl.setText(Utilitys.operator_ref);
                status_gen_rrl.setText(Utilitys.status_gen);
                if (status_gen_rrl.getText().toString().trim().equals("Pending"))
                    status_gen_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                else if (status_gen_rrl.getText().toString().trim().equals("Fail"))
                    status_gen_rrl.setTextColor(getResources().getColor(R.color.redn));
                else
                    status_gen_rrl.setTextColor(getResources().getColor(R.color.greenn));

                message_rrl.setText(Utilitys.message_gen);
                status_dis_rrl.setText(Utilitys.txstatus_desc);

                if (status_dis_rrl.getText().toString().trim().equals("Pending"))
                    status_dis_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                else if (status_dis_rrl.getText().toString().trim().equals("Fail"))
                    status_dis_rrl.setTextColor(getResources().getColor(R.color.redn));
                else
                    status_dis_rrl.setTextColor(getResources().getColor(R.color.greenn));

                agent_name_rrl.setText(Utilitys.agent_name_rrl);
                agent_mobile_rrl.setText(Utilitys.agent_mobile_rrl);
                outlet_name_rrl.setText(Utilitys.outlet_name_rrl);
                outlet_add_rrl.setText(Utilitys.outlet_address_rrl);
                order_id_rrl.setText(Utilitys.id_rrl);
                recharge_no_rrl.setText(Utilitys.number_rrl);
                status_rrl.setText(Utilitys.status_rrl);

                if (status_rrl.getText().toString().trim().equals("Pending"))
                    status_rrl.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                else if (status_rrl.getText().toString().trim().equals("Fail"))
                    status_rrl.setTextColor(getResources().getColor(R.color.redn));
                else
                    status_rrl.setTextColor(getResources().getColor(R.color.greenn));

                profit_rrl.setText(Utilitys.profit_rrl);
                amount_rrl.setText(Utilitys.amount_rrl);
                provider_rrl.setText(Utilitys.provider_rrl);
                date_rrl.setText(Utilitys.date_rrl);
                service_type_rrl.setText(Utilitys.toolbarName);

            }
        };

        // This single renderer is shared by the documents of both buttons, so this setting applies
        // to every PDF produced from this screen.
        page.setReuseBitmap(true);

        share_btn_rrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each click creates a new document but adds the same shared page. The name
                // "Receipt" and the app-specific external files directory are the same on every
                // click.
                final PdfDocument doc = new PdfDocument(RechageReceiptActivity.this);
                doc.addPage(page);
                // The render size is the decor view size in pixels, read at click time after the
                // window has been laid out. For example, a 1080×2280 window passes 1080 and 2280.
                doc.setRenderWidth(activity.getWindow().getDecorView().getWidth());
                doc.setRenderHeight(activity.getWindow().getDecorView().getHeight());
                doc.setOrientation(PdfDocument.A4_MODE.PORTRAIT);
                doc.setFileName("Receipt");
                doc.setSaveDirectory(getExternalFilesDir(null));
                doc.setInflateOnMainThread(false);
                doc.setListener(new PdfDocument.Callback() {


                    @Override
                    public void onComplete(final File file) {

                        Log.i("PDF_MY_XML", "Complete");

                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);


                        // The MIME type is guessed from the file name's extension;
                        // guessContentTypeFromName returns null when the extension is not
                        // recognised.
                        intentShareFile.setType(URLConnection.guessContentTypeFromName(file.getName()));
                        // FileProvider turns the file into a content URI. The authority
                        // packageName + ".fileprovider" must match a provider declared in the
                        // manifest whose paths cover getExternalFilesDir, or getUriForFile throws
                        // IllegalArgumentException.
                        intentShareFile.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(RechageReceiptActivity.this, getPackageName() + ".fileprovider", file));
                        // The read grant lets whichever app the user picks open the content URI.
                        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser title is "Share File", and the share starts from this
                        // activity only after the PDF has been written.
                        startActivity(Intent.createChooser(intentShareFile, "Share File"));

                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures are only logged, so no share sheet appears.
                        Log.i("PDF_MY_XML", "Error");
                    }
                });

                // Click handlers already run on the UI thread, so runOnUiThread runs createPdf
                // immediately instead of posting it. The result arrives through the listener set
                // above.
                runOnUiThread(new Runnable() {
                    public void run() {
                        doc.createPdf(RechageReceiptActivity.this);
                    }
                });
            }
        });

        print_btn_rrl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The setup matches the share button exactly; only onComplete differs.
                final PdfDocument doc = new PdfDocument(RechageReceiptActivity.this);
                doc.addPage(page);
                doc.setRenderWidth(activity.getWindow().getDecorView().getWidth());
                doc.setRenderHeight(activity.getWindow().getDecorView().getHeight());
                doc.setOrientation(PdfDocument.A4_MODE.PORTRAIT);
                doc.setFileName("Receipt");
                doc.setSaveDirectory(getExternalFilesDir(null));
                doc.setInflateOnMainThread(false);
                doc.setListener(new PdfDocument.Callback() {


                    @Override
                    public void onComplete(final File file) {

                        Log.i("PDF_MY_XML", "Complete");
                        PrintManager printManager = (PrintManager) RechageReceiptActivity.this.getSystemService(Context.PRINT_SERVICE);

                        try {
                            // PdfDocumentAdapter receives the file's absolute path. Any exception
                            // from building it or starting the print job is caught and logged, and
                            // then no print dialog appears.
                            PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(RechageReceiptActivity.this, file.getAbsolutePath());

                            Log.w("PTAG==>", "file://" + file.getAbsolutePath());
                            // "Document" is the print job name. The attributes are empty, so media
                            // size and orientation are left to the print dialog.
                            printManager.print("Document", printAdapter,
                                    new PrintAttributes.Builder().build());
                        } catch (Exception e) {
                            Log.w("PTAG==>", "exception==>" + e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        // Render failures on the print path are also only logged.
                        Log.i("PDF_MY_XML", "Error");
                    }
                });

                runOnUiThread(new Runnable() {
                    public void run() {
                        doc.createPdf(RechageReceiptActivity.this);
                    }
                });
            }
        });

    }

}
