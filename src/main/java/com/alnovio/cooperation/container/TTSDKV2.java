/*
 * Exposes the SDK as a process-wide singleton whose prepare, called with the Application, loads
 * the content plugin, instantiates its entry class and keeps it as the real implementation. Every
 * other method forwards its arguments to that implementation, with init also putting a default
 * GameInfo in place of null. Because sdkImpl is null until prepare succeeds, calling anything else
 * first throws NullPointerException.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.plugin.LoadedPlugin;
import com.alnovio.cooperation.plugin.PluginBootstrap;
import com.alnovio.cooperation.plugin.PluginManager;
import com.alnovio.cooperation.plugin.SdkEnvironment;

import java.util.Map;

public class TTSDKV2 implements ITTSDKV2 {

    private static final String TAG = "TTSDK";
    /**
     * Package id under which the plugin manager must hold a loaded plugin after bootstrap; prepare
     * fails otherwise.
     */
    private static final String DEFAULT_PLUGIN_PACKAGEID = "com.alnovio.cooperation.content";

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * Created eagerly when the class is initialized, so getInstance needs no null check or
     * locking.
     */
    private static TTSDKV2 instance = new TTSDKV2();

    /**
     * Assigned only in prepare, from a class loaded through the plugin's own class loader.
     */
    private ITTSDKV2 sdkImpl;

    private TTSDKV2() {

    }

    public static TTSDKV2 getInstance() {
        return instance;
    }

    @Override
    public String getChnlName() {
        return sdkImpl.getChnlName();
    }

    @Override
    public String getDevicesId() {
        return sdkImpl.getDevicesId();
    }

    @Override
    public String getGameId() {
        return sdkImpl.getGameId();
    }

    @Override
    public String getSession() {
        return sdkImpl.getSession();
    }

    @Override
    public String getUid() {
        return sdkImpl.getUid();
    }

    @Override
    public void hideFloatView(Activity activity) {
        sdkImpl.hideFloatView(activity);
    }

    @Override
    public void init(@NonNull Activity activity, GameInfo gameInfo, boolean screenPortrait, int orientation, SdkCallback<String> callback) {
        Logger.d(TAG, "init: ");
        // A null gameInfo is replaced with a fresh default GameInfo, so the implementation never
        // receives null here.
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        sdkImpl.init(activity, gameInfo, screenPortrait, orientation, callback);
    }

    @Override
    public boolean isLogin() {
        return sdkImpl.isLogin();
    }

    @Override
    public void login(Activity activity, String role, SdkCallback<String> callback) {
        Logger.d(TAG, "login:");
        sdkImpl.login(activity, role, callback);
    }

    @Override
    public void logout(Activity activity) {
        sdkImpl.logout(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        sdkImpl.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        sdkImpl.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdkImpl.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        sdkImpl.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        sdkImpl.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        sdkImpl.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        sdkImpl.onStop(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        sdkImpl.pay(activity, payInfo, callback);
    }

    @Override
    public void prepare(Context context) {
        // Logger is prepared before anything logs, and the Application check comes after it, so a
        // wrong context still has Logger and SdkEnvironment set up before the SDKException is
        // thrown.
        Logger.prepare(context);
        new SdkEnvironment();
        Logger.d(TAG, "prepare: ");
        if (!(context instanceof Application)) {
            throw new SDKException("must call sdk prepare in application");
        }
        // Bootstrap runs before the lookup below, which expects it to have loaded the content
        // plugin into PluginManager.
        PluginBootstrap.start(context, false);
        LoadedPlugin loadedPlugin = PluginManager.getInstance().getPlugin(DEFAULT_PLUGIN_PACKAGEID);
        if (loadedPlugin == null) {
            throw new SDKException("plugin content is null");
        }
        try {
            // The entry class name comes from the plugin's info and is loaded with the plugin's
            // class loader, then built with its no-argument constructor; a missing class, failed
            // construction or a class that does not implement ITTSDKV2 all end up wrapped in
            // SDKException.
            ClassLoader loader = loadedPlugin.getClassLoader();
            Class<?> clazz = loader.loadClass(loadedPlugin.getInfo().getEnter());
            sdkImpl = (ITTSDKV2) clazz.newInstance();
        } catch (Exception e) {
            throw new SDKException(e);
        }
        // The implementation's own prepare runs only after sdkImpl is assigned, and it receives
        // the same Application.
        sdkImpl.prepare(context);
    }

    @Override
    public void setLogoutListener(SdkCallback<String> listener) {
        sdkImpl.setLogoutListener(listener);
    }

    @Override
    public void showFloatView(Activity activity) {
        sdkImpl.showFloatView(activity);
    }

    @Override
    public void submitExtendData(Activity activity, Map<String, String> extendMap) {
        sdkImpl.submitExtendData(activity, extendMap);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, String areaId, int areaName, String serverId, String serverName, String roleLevel, int type, int subType, Long roleBalance, String roleRecharge) {
        sdkImpl.submitGameRoleInfo(activity, areaId, areaName, serverId, serverName, roleLevel, type, subType, roleBalance, roleRecharge);
    }

    @Override
    public void uninit(Context context, SdkCallback<String> callback) {
        // uninit forwards without clearing sdkImpl, so the instance stays assigned afterwards.
        sdkImpl.uninit(context, callback);
    }
}
