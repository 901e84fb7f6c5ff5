// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evletix.mzsdk.utils.PhoneUtils;

import java.util.HashMap;

public class MZSDK {
    private static final String TAG = "MZSDK";
    private static MZSDK instance;

    /**
     * Hears every result the adapter reports. {@code what} is the reporting method's name
     * ("onInitSuccess", "onLoginSuccess", ...); {@code data} is its argument: an InitResult,
     * the login String, a PayResult, the account String, null for "onLogout", and for the
     * failures ("onInitFail", "onLoginFail", "onPayFail") the String "code: message".
     */
    public interface Listener {
        void onResult(String what, Object data);
    }

    private Activity context;
    private SDKParams params = new SDKParams(new HashMap<String, String>());
    private Bundle metaData = new Bundle();
    private ActivityCallbackAdapter activityCallback;
    private Listener listener;

    public static MZSDK getInstance() {
        if (instance == null) {
            instance = new MZSDK();
        }
        return instance;
    }

    /** Keeps the game's activity and params and reads the application's manifest meta-data. */
    public void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.params = params;
        Bundle data = null;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no application info: empty meta-data
        }
        metaData = data != null ? data : new Bundle();
    }

    public SDKParams getSDKParams() { return params; }
    public Bundle getMetaData() { return metaData; }
    public Activity getContext() { return context; }
    public int getSDKChannel() { return params.getInt("MZ_CHANNEL"); }
    public int getAppID() { return params.getInt("MZ_APPID"); }
    public String getAppKey() { return params.getString("MZ_APPKEY"); }
    public int getSDKVersionCode() { return params.getInt("MZ_SDKVER"); }
    public PhoneUtils getPhoneUtils() { return new PhoneUtils(context); }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    public void onInitSuccess(InitResult result) { report("onInitSuccess", result); }
    public void onInitFail(int code, String msg) { report("onInitFail", code + ": " + msg); }
    public void onLoginSuccess(String result) { report("onLoginSuccess", result); }
    public void onLoginFail(int code, String msg) { report("onLoginFail", code + ": " + msg); }
    public void onLogout() { report("onLogout", null); }
    public void onSwitchAccount(String result) { report("onSwitchAccount", result); }
    public void onPaySuccess(PayResult result) { report("onPaySuccess", result); }
    public void onPayFail(int code, String msg) { report("onPayFail", code + ": " + msg); }

    private void report(String what, Object data) {
        Log.d(TAG, what + " " + data);
        if (listener != null) {
            listener.onResult(what, data);
        }
    }

    public void onResume() { if (activityCallback != null) activityCallback.onResume(); }
    public void onPause() { if (activityCallback != null) activityCallback.onPause(); }
    public void onRestart() { if (activityCallback != null) activityCallback.onRestart(); }
    public void onStop() { if (activityCallback != null) activityCallback.onStop(); }
    public void onDestroy() { if (activityCallback != null) activityCallback.onDestroy(); }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
