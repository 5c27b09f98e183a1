package com.hendrix.pdfmyxml.viewRenderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for Android-PdfMyXml's AbstractViewRenderer (com.github.HendrixString:Android-PdfMyXml, not
 * served by the registries here), only the members the app calls: one PDF page made from a layout that
 * the subclass fills in {@link #initView(View)}.
 */
public abstract class AbstractViewRenderer {

    private final Context context;
    private final int layoutResId;
    private boolean reuseBitmap;
    private View view;

    public AbstractViewRenderer(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /** Fills the freshly inflated (or kept) page view before it is drawn. */
    protected abstract void initView(View view);

    /** True keeps the inflated page between renders instead of inflating it again each time. */
    public void setReuseBitmap(boolean reuseBitmap) {
        this.reuseBitmap = reuseBitmap;
    }

    /** Inflates (or reuses) the page, fills it and lays it out at the given width; height 0 wraps. */
    public View render(int width, int height) {
        if (view == null || !reuseBitmap) {
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        initView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
