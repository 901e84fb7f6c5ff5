/*
 * Adapts the ITTSDKV2 calls onto TTGameSDK.defaultSDK(), which is fetched afresh on each call, so
 * this class keeps no SDK state beyond the context given to prepare. prepare must run before
 * getChnlName or getDevicesId, because both read through that context. Every SdkCallback is
 * wrapped by callback(), which turns the TT result data into text. The payment and role calls copy
 * the game's fields into the TT SDK's own arguments.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.bean.PluginConfig;
import com.rennonix.gamesdk.container.TTGameSDK;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.PaymentInfo;
import com.rennonix.gamesdk.outer.util.Log;

import java.util.Map;

/**
 * Entry class of plugin com.alnovio.cooperation.content: runs each TTSDKV2 call on the TT game
 * SDK. Lifecycle calls have no counterpart there and do nothing.
 */
public class ContentSDK implements ITTSDKV2 {

    private Context context;

    @Override
    public void prepare(Context context) {
        this.context = context;
    }

    private static TTGameSDK sdk() {
        return TTGameSDK.defaultSDK();
    }

    /**
     * The wrapper passes the code unchanged and the data as its toString, keeping null as null;
     * the boolean that the SdkCallback returns is dropped.
     */
    private static IOperateCallback callback(final SdkCallback<String> callback) {
        return new IOperateCallback() {
            @Override
            public void onResult(int code, Object data) {
                callback.onResult(code, data == null ? null : data.toString());
            }
        };
    }

    @Override
    public String getChnlName() {
        // Reads and parses xtt_config/tt_config.json on every call; a missing asset surfaces as
        // SDKException.
        return PluginConfig.parseChannel4Assets(context);
    }

    @Override
    public String getDevicesId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getGameId() {
        // Numeric ids are handed back as text, so game id 1001 becomes "1001".
        return String.valueOf(sdk().getGameId());
    }

    @Override
    public String getSession() {
        return sdk().getSession();
    }

    @Override
    public String getUid() {
        return String.valueOf(sdk().getUid());
    }

    @Override
    public void hideFloatView(Activity activity) {
        // Hiding the float view destroys the button; showFloatView creates a new one.
        sdk().destroyFloatButton(activity);
    }

    /**
     * The SDK gets the activity, the orientation, DEBUG log level and a fresh GameParamInfo; the
     * result comes back through the wrapped callback.
     */
    @Override
    public void init(Activity activity, GameInfo gameInfo, boolean screenPortrait, int orientation, SdkCallback<String> callback) {
        // Game id 0 makes the TT game SDK read it from its config.
        sdk().initSDK(activity, orientation, Log.LogLevel.DEBUG, false, new GameParamInfo(), callback(callback));
    }

    @Override
    public boolean isLogin() {
        return sdk().isLogin();
    }

    @Override
    public void login(Activity activity, String username, SdkCallback<String> callback) {
        // The username goes last, after the wrapped callback, in the TT SDK's argument order.
        sdk().login(activity, callback(callback), username);
    }

    @Override
    public void logout(Activity activity) {
        sdk().logout();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        // Copies each PayInfo field one to one into a new PaymentInfo.
        PaymentInfo info = new PaymentInfo();
        info.setCpTradeNo(payInfo.getCpTradeNo());
        // A missing fee becomes 0; any other fee is sent as a double, so a fee of 6 goes out as
        // 6.0.
        info.setCpFee(payInfo.getCpFee() == null ? 0 : payInfo.getCpFee().doubleValue());
        info.setSubject(payInfo.getSubject());
        info.setBody(payInfo.getBody());
        info.setExInfo(payInfo.getExInfo());
        info.setPayMethod(payInfo.getPayMethod());
        info.setCpCallbackUrl(payInfo.getCpCallbackUrl());
        info.setServerName(payInfo.getServerName());
        info.setServerId(payInfo.getServerId());
        info.setRoleId(payInfo.getRoleId());
        info.setRoleName(payInfo.getRoleName());
        info.setChargeDate(payInfo.getChargeDate());
        sdk().pay(info, activity, callback(callback));
    }

    @Override
    public void setLogoutListener(SdkCallback<String> listener) {
        // The listener is wrapped like any other callback, so logout data also reaches the game as
        // text.
        sdk().setLogoutNotifyListener(callback(listener));
    }

    @Override
    public void showFloatView(Activity activity) {
        sdk().createFloatButton(activity);
    }

    @Override
    public void submitExtendData(Activity activity, Map<String, String> data) {
        sdk().submitExtendData(data);
    }

    /**
     * The channel adapter fills the arguments as (event, server id, server name, role id, role
     * name, role level, ...), so serverId carries the server name, serverName the role id,
     * roleLevel the role name and type the role level.
     */
    @Override
    public void submitGameRoleInfo(Activity activity, String areaId, int areaName, String serverId, String serverName,
                                   String roleLevel, int type, int subType, Long roleBalance, String roleRecharge) {
        sdk().submitGameRoleInfo(serverId, serverName, roleLevel, type);
    }

    @Override
    public void uninit(Context context, SdkCallback<String> callback) {
        // Ends the SDK through exitSDK with the given context; the outcome comes back through the
        // wrapped callback.
        sdk().exitSDK(context, callback(callback));
    }
}
