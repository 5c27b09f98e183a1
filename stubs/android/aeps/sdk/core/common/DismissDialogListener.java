package aeps.sdk.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Stand-in for the AEPS partner SDK's dialog close listener (aeps.sdk.core.common; the SDK is not
 * served): dismisses the dialog while its activity is still alive.
 */
public class DismissDialogListener implements View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;

    public DismissDialogListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
