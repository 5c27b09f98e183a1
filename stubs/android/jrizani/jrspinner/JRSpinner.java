package jrizani.jrspinner;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the JRSpinner library (jrizani:jrspinner, not served by the registries here): a
 * read-only text field that, when tapped, lists its items in a dialog under its title; the picked
 * item becomes its text and is handed to the item click listener by position.
 */
public class JRSpinner extends AppCompatEditText {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private String title;
    private String[] items = new String[0];
    private OnItemClickListener listener;

    public JRSpinner(Context context) {
        this(context, null);
    }

    public JRSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setFocusable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        new AlertDialog.Builder(getContext()).setTitle(title).setItems(items, (dialog, which) -> {
            setText(items[which]);
            if (listener != null) {
                listener.onItemClick(which);
            }
        }).show();
    }
}
