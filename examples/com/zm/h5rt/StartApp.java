/*
 * Starts CenterActivity under Robolectric and prints the URL its WebView last loaded and the state
 * of the progress bar. When the alert system property is set, that text goes straight to the
 * WebView's chrome client as a page alert. The test then waits for either a started activity or a
 * toast. A started activity is brought up as GameRunnerActivity with the same intent, and its name
 * and icon are printed.
 */
package com.zm.h5rt;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zm.lhzs.tt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric standing for the device and prints what the screen shows.
 * -Dalert='zmsoeasy://{...}' is handed to the page's alert handler as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        WebView web = center.findViewById(R.id.zm_webview);
        ProgressBar pb = center.findViewById(R.id.progressbar);
        System.out.println("CenterActivity loads: " + shadowOf(web).getLastLoadedUrl());
        System.out.println("progress bar: " + pb.getProgress() + "%, " + (pb.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        String alert = System.getProperty("alert");
        // Without the property the run ends after the first screen is printed.
        if (alert == null || alert.isEmpty()) {
            return;
        }
        System.out.println("page alert: " + alert);
        // The JsPromptResult has an empty receiver, so whatever the handler confirms or cancels
        // goes nowhere.
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), alert, new JsPromptResult(result -> { }));
        Intent next = null;
        // Polls at most 100 times, 100 ms apart, about ten seconds in all, idling the main looper
        // each round. It stops as soon as an activity start or a toast appears;
        // getNextStartedActivity removes the intent it returns.
        for (int i = 0; i < 100 && next == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(center).getNextStartedActivity();
        }
        if (next != null) {
            // The same intent CenterActivity started is reused, so GameRunnerActivity sees exactly
            // what it was sent.
            GameRunnerActivity runner = Robolectric.buildActivity(GameRunnerActivity.class, next).setup().get();
            ImageView icon = runner.findViewById(R.id.game_icon);
            System.out.println("opened " + next.getComponent().getShortClassName()
                    + ": name " + ((TextView) runner.findViewById(R.id.game_name)).getText()
                    + ", icon " + (icon.getDrawable() == null ? "none" : "shown"));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
