/*
 * Shows a web page full-screen in a WebView and turns JavaScript alerts with a special prefix into
 * game launches. start() puts the page address in the intent. onCreate reads it, or uses a
 * built-in address, and initWebView sets up the view and loads it. An alert with the prefix is
 * parsed as JSON by jumpToGameRunner, which may download the game icon on a worker thread before
 * passing rewritten JSON to GameRunnerActivity on the UI thread. The back key first steps back
 * through WebView history, then needs a second press within two seconds unless the activity came
 * from start().
 */
package com.zm.h5rt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zm.h5rt.utils.UpdateUtil;
import com.zm.lhzs.tt.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends Activity {

    private static final String TAG = CenterActivity.class.getSimpleName();
    /**
     * This field is static, so once start() sets it, it stays true for every later instance in the
     * process. onKeyDown uses it to skip the double-press exit prompt.
     */
    private static boolean isFromSdk = false;

    /**
     * Intent extra key for the page address; start() writes it and onCreate reads it.
     */
    private static final String PTAG_URL = "URL";
    /**
     * Prefix that marks a JavaScript alert as a launch request rather than a message for the user.
     */
    private static final String MESSAGEPRESTR = "zmsoeasy://";
    private static final String PTAG_SCRORI = "SCRORI";

    private Context mContext;

    private String url = null;
    private ProgressBar pb;

    private WebView mWebView;

    /**
     * Must run after setContentView, because it looks up the progress bar and WebView in the
     * inflated layout. It ends by loading url, so url must already be set.
     */
    private void initWebView() {
        //progressbar
        pb = findViewById(R.id.progressbar);

        mWebView = findViewById(R.id.zm_webview);
        WebSettings settings = mWebView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        mWebView.getSettings().setDomStorageEnabled(true);
        // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            // alerts starting with MESSAGEPRESTR carry the game launch parameters as JSON
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                boolean isHandle = false;
                if (message != null && !TextUtils.isEmpty(message) && message.startsWith(MESSAGEPRESTR)) {
                    // Confirming first releases the script waiting on alert(), since no dialog
                    // will be shown for a handled message.
                    result.confirm();
                    // For the prefix followed by {"g":{...}}, only the JSON after the prefix is
                    // kept. A bare prefix leaves an empty string and shows the error toast.
                    String paramsJsonStr = message.substring(MESSAGEPRESTR.length());
                    if (TextUtils.isEmpty(paramsJsonStr)) {
                        Toast.makeText(mContext, "游戏异常", Toast.LENGTH_LONG).show();
                    } else {
                        jumpToGameRunner(paramsJsonStr);
                    }
                    // Returning true for handled messages stops the WebView from showing its own
                    // alert dialog. Other alerts get the default handling.
                    isHandle = true;
                } else {
                    isHandle = super.onJsAlert(view, url, message, result);
                }

                return isHandle;
            }


            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.e(TAG, "progress_:" + progress);
                pb.setProgress(progress);

                // Progress runs from 0 to 100. The bar is hidden only once loading reports
                // completion, and shown again while any later load is running.
                if (progress >= 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e(TAG, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "pagefinished =============");
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回的url地址处理
                try {
                    // Links using the weixin scheme are passed to whatever app handles ACTION_VIEW
                    // for them. If starting it throws, returning false lets the WebView try the
                    // URL itself.
                    if (url.startsWith("weixin://")) {




                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.loadUrl(url);
    }


    /**
     * Expects JSON with an object "g" that holds a non-null "icon"; otherwise it shows the error
     * toast and launches nothing. "appname" is read with getString, so a missing name throws
     * JSONException and also ends in the error toast. Before handing the JSON on, "g" is replaced
     * by its string form, so the runner receives "g" as a JSON string, not a nested object.
     */
    private void jumpToGameRunner(String paramsJsonStr) {
        try {
            final JSONObject pObj = new JSONObject(paramsJsonStr);
            if (!(pObj.has("g") && !pObj.isNull("g"))) {
                showGameErr();
                return;
            }
            final JSONObject gObj = pObj.getJSONObject("g");
            if (!(gObj.has("icon") && !gObj.isNull("icon"))) {
                showGameErr();
                return;
            }
            final String icon = gObj.getString("icon");
            final String gName = gObj.getString("appname");

            // An icon that is empty or not a web address is blanked, and the game starts at once
            // with no download.
            if (TextUtils.isEmpty(icon) || !icon.startsWith("http")) {
                gObj.put("icon", "");
                pObj.put("g", gObj.toString());
                GameRunnerActivity.start(mContext, pObj.toString());
                return;
            }
            // The download runs off the UI thread. Both outcomes post back to the UI thread, which
            // then starts the activity or shows the toast.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The file name comes from the app name's hash with any minus sign removed.
                    // For example, a hash of -12345 gives "12345.png", so the same name finds the
                    // cached file again.
                    final String imgName = String.valueOf(gName.hashCode()).replace("-", "") + ".png";
                    File iconsDir = new File(mContext.getFilesDir().getAbsolutePath() + "/splashimgs");
                    if (!iconsDir.exists() || iconsDir.isDirectory()) {
                        iconsDir.deleteOnExit();
                        iconsDir.mkdirs();
                    }
                    final String iconDirPath = iconsDir.getAbsolutePath() + File.separator;
                    File imgFile = new File(iconDirPath + imgName);
                    boolean isDownSuc = true;
                    // If the icon file is already cached, the download is skipped and the step
                    // counts as success.
                    if (!imgFile.exists() || imgFile.isDirectory()) {
                        int t = 2;
                        isDownSuc = false;
                        // The post-decrement tests 2, 1 and 0 before t becomes -1, so the download
                        // is tried at most three times and stops at the first success.
                        while (t-- >= 0) {
                            if (UpdateUtil.download(icon, iconDirPath, imgName)) {
                                isDownSuc = true;
                                break;
                            }
                        }
                    }
                    if (isDownSuc) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // The local file path replaces the web address, so the runner
                                    // gets the cached copy.
                                    gObj.put("icon", iconDirPath + imgName);
                                    pObj.put("g", gObj.toString());
                                    GameRunnerActivity.start(mContext, pObj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showGameErr();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showGameErr();
                            }
                        });
                    }
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
            showGameErr();
        }
    }

    private void showGameErr() {
        Toast.makeText(mContext, "游戏异常", Toast.LENGTH_LONG).show();
    }

    /**
     * isFromSdk is set before params is checked, so even a rejected call marks the process as
     * launched this way. Empty params show a toast and start nothing.
     */
    public static void start(Context context, String params) {
        isFromSdk = true;
        Intent mIntent = new Intent(context, CenterActivity.class);
        if (TextUtils.isEmpty(params)) {
            Toast.makeText(context, "启动异常", Toast.LENGTH_LONG).show();
        } else {
            mIntent.putExtra(PTAG_URL, params);
            context.startActivity(mIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // the layout setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        url = getIntent().getStringExtra(PTAG_URL);

        // A missing or empty extra falls back to the built-in page address.
        if (TextUtils.isEmpty(url)) {
            url = "http://game.example/?sys=android&zmext=&p=demo";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        initWebView();
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means no press yet.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // History comes first, so back only leaves the activity once the WebView has no earlier
        // page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // A first press, or one more than 2000 ms after the last toast, only warns and records the
        // time; a press within 2000 ms finishes. For example, presses at 10,000 and 11,500 ms
        // exit, while presses at 10,000 and 12,500 ms warn twice. When isFromSdk is set, the first
        // press finishes.
        if (System.currentTimeMillis() - exitTime > 2000 && !isFromSdk) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
        return true;
    }
}
