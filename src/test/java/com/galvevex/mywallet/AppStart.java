/*
 * Launches the app's launcher activity and then follows every activity it starts. Once 8 seconds
 * pass with no new screen, it prints the last screen's class and the text of its shown views.
 */
package com.galvevex.mywallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's start (README): launches the manifest's launcher activity with the stand-in servers up,
 * follows the activities it starts, and prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the first activity is built, so the requests made at launch find a
        // server.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity the package manager resolves. The test fails if there
        // is none.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity screen = show(main);
        // quiet holds the time of the last navigation. Each pass runs the main looper's pending
        // work, then takes any newly started activity and restarts the 8000 ms window.
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 8000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = show(next);
                quiet = System.currentTimeMillis();
            }
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(50);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static Activity show(Intent intent) throws Exception {
        // Needs an explicit component. An implicit intent has none and fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View v) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!v.isShown()) {
            return;
        }
        // EditText is tested first because it is itself a TextView. It prints its hint in brackets
        // followed by its text, while empty TextViews print nothing.
        if (v instanceof EditText) {
            System.out.println("  [" + ((EditText) v).getHint() + "] " + ((EditText) v).getText());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
