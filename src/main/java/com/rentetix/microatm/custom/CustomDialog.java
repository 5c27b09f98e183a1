/*
 * Builds a titled message dialog whose OK button dismisses it and, when close is set, also
 * finishes the owning activity. The payment and key screens use this to end themselves after an
 * error.
 */
package com.rentetix.microatm.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rentetix.microatm.R;

/**
 * An alert with a title, a message and an OK button. With close set, OK also finishes the
 * activity that showed it.
 */
public class CustomDialog extends Dialog {

    private Activity activity;
    private String msg;
    private boolean close;
    private String title;

    public CustomDialog(Activity activity, String msg, boolean close) {
        super(activity);
        this.activity = activity;
        this.msg = msg;
        this.close = close;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set; the layout draws its own title view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        TextView titleTv = findViewById(R.id.tv_dialog_title);
        // setTitle only stores the text, so it has to be called before the first show for the text
        // to appear; otherwise the title view keeps what the layout gives it.
        if (title != null) {
            titleTv.setText(title);
        }
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(msg);
        Button okBtn = findViewById(R.id.btn_dialog_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (close) {
                    activity.finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
