package aeps.sdk.core.common;

import android.view.View;

import com.rentetix.aeps.MiniStatementData.AadhaarPay;

/**
 * Stand-in for the AEPS partner SDK's close icon listener (aeps.sdk.core.common; the SDK is not
 * served): closes AadhaarPay's device list dialog.
 */
public class DeviceDialogCloseListener implements View.OnClickListener {

    private final AadhaarPay activity;

    public DeviceDialogCloseListener(AadhaarPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deviceDialog != null) {
            activity.deviceDialog.dismiss();
        }
    }
}
