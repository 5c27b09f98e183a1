/*
 * Android creates this Application before any activity, and onCreate stores it in a static field
 * so that getInstance can reach it from anywhere. The Volley queue is built on the first request
 * and reused after that.
 */
package com.galvevex.mywallet.Controllers;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen sends its requests through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, which lasts as long as the process, rather than
            // from any screen.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addRequestInQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
