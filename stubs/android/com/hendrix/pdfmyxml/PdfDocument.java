package com.hendrix.pdfmyxml;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hendrix.pdfmyxml.viewRenderer.AbstractViewRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for Android-PdfMyXml's PdfDocument (com.github.HendrixString:Android-PdfMyXml, not served by
 * the registries here), only the members the app calls. Draws each page's view, laid out at the render
 * size and scaled to an A4 page, into android.graphics.pdf.PdfDocument and saves it as
 * saveDirectory/fileName.pdf off the main thread; the listener hears of it on the main thread.
 */
public class PdfDocument {

    public enum A4_MODE {PORTRAIT, LANDSCAPE}

    public interface Callback {
        void onComplete(File file);

        void onError(Exception e);
    }

    /** A4 in PostScript points. */
    private static final int A4_SHORT = 595, A4_LONG = 842;

    private final List<AbstractViewRenderer> pages = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int renderWidth, renderHeight;
    private A4_MODE orientation = A4_MODE.PORTRAIT;
    private String fileName = "document";
    private File saveDirectory;
    private boolean inflateOnMainThread = true;
    private Callback listener;

    public PdfDocument(Context context) {
        saveDirectory = context.getFilesDir();
    }

    public void addPage(AbstractViewRenderer page) {
        pages.add(page);
    }

    public void setRenderWidth(int renderWidth) {
        this.renderWidth = renderWidth;
    }

    public void setRenderHeight(int renderHeight) {
        this.renderHeight = renderHeight;
    }

    public void setOrientation(A4_MODE orientation) {
        this.orientation = orientation;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSaveDirectory(File saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    public void setInflateOnMainThread(boolean inflateOnMainThread) {
        this.inflateOnMainThread = inflateOnMainThread;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void createPdf(Context context) {
        new Thread(() -> {
            try {
                File file = write();
                main.post(() -> {
                    if (listener != null) listener.onComplete(file);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        }, "pdfmyxml").start();
    }

    private File write() throws Exception {
        boolean portrait = orientation == A4_MODE.PORTRAIT;
        int pageWidth = portrait ? A4_SHORT : A4_LONG, pageHeight = portrait ? A4_LONG : A4_SHORT;
        int width = renderWidth > 0 ? renderWidth : pageWidth;
        android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
        try {
            for (int i = 0; i < pages.size(); i++) {
                AbstractViewRenderer page = pages.get(i);
                View view = onRenderThread(() -> page.render(width, renderHeight));
                android.graphics.pdf.PdfDocument.Page out = pdf.startPage(
                        new android.graphics.pdf.PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create());
                try {
                    Canvas canvas = out.getCanvas();
                    float scale = Math.min(pageWidth / (float) Math.max(1, view.getWidth()),
                            pageHeight / (float) Math.max(1, view.getHeight()));
                    canvas.scale(scale, scale);
                    onRenderThread(() -> {
                        view.draw(canvas);
                        return view;
                    });
                } finally {
                    pdf.finishPage(out);
                }
            }
            if (saveDirectory != null) saveDirectory.mkdirs();
            File file = new File(saveDirectory, fileName + ".pdf");
            try (OutputStream os = new FileOutputStream(file)) {
                pdf.writeTo(os);
            }
            return file;
        } finally {
            pdf.close();
        }
    }

    /** Runs view work on the main thread when asked to, else right here on the worker. */
    private View onRenderThread(Callable<View> work) throws Exception {
        if (!inflateOnMainThread) {
            return work.call();
        }
        FutureTask<View> task = new FutureTask<>(work);
        main.post(task);
        return task.get();
    }
}
