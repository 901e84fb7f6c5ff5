/*
 * Declares the calls a game makes on the SDK: identity getters, init, login, logout and pay with
 * string result callbacks, role and extra data submission, floating view toggling, and forwarding
 * of Activity lifecycle, result and permission events. TTSDKV2 implements it by delegation, and
 * the class it delegates to is loaded from a plugin and cast to this type, so both sides must keep
 * identical signatures.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;

import java.util.Map;

public interface ITTSDKV2 {

    String getChnlName();

    String getDevicesId();

    String getGameId();

    String getSession();

    String getUid();

    void hideFloatView(Activity activity);

    void init(Activity activity, GameInfo gameInfo, boolean screenPortrait, int orientation, SdkCallback<String> callback);

    boolean isLogin();

    void login(Activity activity, String username, SdkCallback<String> callback);

    void logout(Activity activity);

    void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data);

    void onCreate(final Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(final Intent intent);

    void onPause(final Activity activity);

    void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(final Activity activity);

    void onResume(final Activity activity);

    void onStop(final Activity activity);

    void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback);

    /**
     * TTSDKV2.prepare requires this Context to be the Application.
     */
    void prepare(final Context context);

    void setLogoutListener(SdkCallback<String> listener);

    void showFloatView(Activity activity);

    void submitExtendData(Activity activity, Map<String, String> data);

    /**
     * areaName is an int while areaId is a String, and roleBalance is a boxed Long that may be
     * null.
     */
    void submitGameRoleInfo(Activity activity, String areaId, int areaName, String serverId, String serverName,
                            String roleLevel, int type, int subType, Long roleBalance, String roleRecharge);

    void uninit(final Context context, SdkCallback<String> callback);
}
