package com.galvevex.mywallet.Controllers;

import android.content.Context;
import android.os.Build;
import android.text.Layout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A block of text with both edges aligned: the words of each line but the last are spread to the
 * full width (the platform does this from Android 8; older versions show it left aligned).
 */
public class JustifiedTextView extends AppCompatTextView {

    public JustifiedTextView(Context context, String text) {
        super(context);
        setText(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
