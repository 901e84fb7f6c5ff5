/*
 * Exercises CenterActivity, a WebView screen, and the GameRunnerActivity it opens, under
 * Robolectric. setUp resets a static flag, builds a resumed CenterActivity and keeps its WebView.
 * The tests then call the WebView's chrome client, its view client and onKeyDown directly. They
 * check the result through Robolectric shadows: the loaded URL, the next started Intent and the
 * latest toast. Only the icon download needs a real local HTTP server and polling of the main
 * looper, because that work finishes after onJsAlert has returned.
 */
package com.zm.h5rt;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zm.lhzs.tt.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {
    private CenterActivity center;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // isFromSdk is static, so without this reset a value set in an earlier test in the same
        // run would carry over; the null receiver in setBoolean is valid only because the field is
        // static.
        Field fromSdk = CenterActivity.class.getDeclaredField("isFromSdk");
        fromSdk.setAccessible(true);
        fromSdk.setBoolean(null, false);
        // setup() runs the activity through create, start and resume, so the default page has
        // already been requested before any test body runs.
        center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        web = center.findViewById(R.id.zm_webview);
    }

    /**
     * Calls onJsAlert as the WebView would, with the page's current URL and a result whose confirm
     * callback does nothing; the boolean is whether the client claims the alert.
     */
    private boolean alert(String message) {
        return shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), message, new JsPromptResult(r -> { }));
    }

    /**
     * Polls for up to 200 rounds of 50 ms, about 10 s, and idles the main looper each round so
     * posted work can run. It returns the started Intent, or null once a toast appears with no
     * Intent (the failure path), or null on timeout. Any toast already shown earlier in the test
     * ends the wait at once.
     */
    private Intent awaitStart() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(center).getNextStartedActivity();
            if (next != null || ShadowToast.getLatestToast() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Reads "g" from the PARAMS JSON with getString and parses that text again;
     * runnerShowsIconAndName builds PARAMS the same way, with "g" held as JSON text.
     */
    private static JSONObject game(Intent runner) throws Exception {
        return new JSONObject(new JSONObject(runner.getStringExtra("PARAMS")).getString("g"));
    }

    private static byte[] png() throws Exception {
        // The path is relative to the working directory, so these tests expect to run from the
        // module root.
        return Files.readAllBytes(Paths.get("src/main/assets/xtt_config/super_sdk_logo_icon.png"));
    }

    @Test
    public void opensDefaultPageWithProgress() {
        assertEquals("http://game.example/?sys=android&zmext=&p=demo", shadowOf(web).getLastLoadedUrl());
        ProgressBar pb = center.findViewById(R.id.progressbar);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // At 40 the bar shows the value and stays visible; at 100 it is hidden with GONE.
        chrome.onProgressChanged(web, 40);
        assertEquals(40, pb.getProgress());
        assertEquals(View.VISIBLE, pb.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(100, pb.getProgress());
        assertEquals(View.GONE, pb.getVisibility());
    }

    @Test
    public void alertDownloadsIconAndOpensRunner() throws Exception {
        byte[] png = png();
        // Port 0 lets the system pick a free port, read back below. The handler serves the PNG
        // only at /i.png; every other path gets 404, and the -1 length sends no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/i.png");
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertTrue(alert("zmsoeasy://{\"g\":{\"icon\":\"" + base + "/i.png\",\"appname\":\"Demo\"}}"));
            Intent next = awaitStart();
            assertEquals(GameRunnerActivity.class.getName(), next.getComponent().getClassName());
            // The runner's icon extra must name the downloaded copy in filesDir/splashimgs, with
            // bytes equal to the served file.
            File icon = new File(game(next).getString("icon"));
            assertEquals(new File(center.getFilesDir(), "splashimgs"), icon.getParentFile());
            assertArrayEquals(png, Files.readAllBytes(icon.toPath()));

            // /none.png gets 404, so no runner starts and the activity shows the game-error toast
            // instead.
            alert("zmsoeasy://{\"g\":{\"icon\":\"" + base + "/none.png\",\"appname\":\"Lost\"}}");
            assertNull(awaitStart());
            assertEquals("游戏异常", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void alertWithoutHttpIconOrBadParams() throws Exception {
        // An icon that is not an http URL is not downloaded; the runner starts right away, with no
        // wait, and gets an empty icon.
        assertTrue(alert("zmsoeasy://{\"g\":{\"icon\":\"a.png\",\"appname\":\"Demo\"}}"));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals("", game(next).getString("icon"));
        // Cases: no payload, broken JSON, no "g", and "g" without "icon"; each is still claimed
        // (true) and shows one toast.
        String[] bad = {"zmsoeasy://", "zmsoeasy://{bad", "zmsoeasy://{\"x\":1}", "zmsoeasy://{\"g\":{\"appname\":\"A\"}}"};
        for (String m : bad) {
            assertTrue(alert(m));
        }
        // Exactly four toasts prove that the successful start above showed none.
        assertEquals(bad.length, ShadowToast.shownToastCount());
        assertEquals("游戏异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void runnerShowsIconAndName() throws Exception {
        File icon = new File(center.getFilesDir(), "g.png");
        Files.write(icon.toPath(), png());
        GameRunnerActivity.start(center, new JSONObject().put("g",
                new JSONObject().put("icon", icon.getPath()).put("appname", "Demo").toString()).toString());
        GameRunnerActivity runner = Robolectric.buildActivity(GameRunnerActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("Demo", ((TextView) runner.findViewById(R.id.game_name)).getText().toString());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) runner.findViewById(R.id.game_icon)).getDrawable();
        // 16 is the pixel width of the bundled asset, so the assertion holds only while that asset
        // is unchanged.
        assertEquals(16, shown.getBitmap().getWidth());
    }

    @Test
    public void weixinLinkGoesToSystem() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A weixin: link is handed to the system as ACTION_VIEW with the same URI and is claimed
        // (true); an http link returns false, so the WebView loads it itself and no Intent starts.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?p=1"));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?p=1"), next.getData());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://game.example/2"));
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void backGoesBackThenAsksThenCloses() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        // With history, back calls goBack once and is consumed.
        assertTrue(center.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Without history, the first back only shows the "press again" toast and the activity
        // keeps running.
        center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(center.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        center.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(center.isFinishing());

        // An activity opened through start() finishes on its first back and shows no toast; the
        // count stays at the one toast from above.
        CenterActivity.start(center, "http://game.example/sdk");
        CenterActivity fromSdk = Robolectric.buildActivity(CenterActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        fromSdk.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(fromSdk.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void startOpensWithParamsAsUrl() {
        // The string passed to start() becomes the loaded URL unchanged.
        CenterActivity.start(center, "http://game.example/g?id=9");
        CenterActivity opened = Robolectric.buildActivity(CenterActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("http://game.example/g?id=9", shadowOf((WebView) opened.findViewById(R.id.zm_webview)).getLastLoadedUrl());
        // An empty string starts nothing and shows the launch-error toast.
        CenterActivity.start(center, "");
        assertNull(shadowOf(center).getNextStartedActivity());
        assertEquals("启动异常", ShadowToast.getTextOfLatestToast());
    }
}
