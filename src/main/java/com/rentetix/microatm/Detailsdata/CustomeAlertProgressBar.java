/*
 * mShowProgressBar inflates the layout, sets the message and shows a new dialog that Back cannot
 * dismiss. It keeps the dialog in alert so callers can test AlertDialogShowing or dismiss it.
 */
package com.rentetix.microatm.Detailsdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.rentetix.microatm.R;

/**
 * A non-cancelable progress alert with a message, shown while a request runs.
 */
public class CustomeAlertProgressBar {

    public AlertDialog alert;

    public CustomeAlertProgressBar() {
    }

    public void mShowProgressBar(Activity activity, String message) {
        View view = activity.getLayoutInflater().inflate(R.layout.custome_alert_progress, null);
        ((TextView) view.findViewById(R.id.tv_progress_message)).setText(message);
        // Each call puts a new dialog in alert. Before the first call alert is null, and
        // AlertDialogShowing then returns false.
        alert = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        alert.show();
    }

    public boolean AlertDialogShowing() {
        return alert != null && alert.isShowing();
    }
}
