/*
 * Singleton facade the game calls for init, login, pay, exit, logout, reporting and float-button
 * control. Most public methods check isInit, then broadcast a named event with a parameter object
 * through the default EventDispatcherAgent, leaving handling to registered listeners. initSDK must
 * run first: it sets isInit and starts PreLoader. exit(), run by the exit wrapper on success,
 * removes every listener, unloads PreLoader and clears isInit, so initSDK is needed again
 * afterwards. Uid, session and game id are read from PreLoader.
 */
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;

import com.rennonix.gamesdk.preload.PreLoader;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.TTSDKSpace;
import com.rennonix.gamesdk.outer.event.AppEvent;
import com.rennonix.gamesdk.outer.event.AuthEvent;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.FloatButtonEvent;
import com.rennonix.gamesdk.outer.event.IEventListener;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.event.ReportEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.PaymentInfo;
import com.rennonix.gamesdk.outer.util.Log;
import com.rennonix.gamesdk.outer.util.StorageConfig;
import com.rennonix.gamesdk.outer.util.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 》》》》》游戏接入SDK 需要调用外接口类
 * initSDK  初始化
 * login 登录
 * exitSDK 退出游戏
 * exitSDK(Context context, IOperateCallback callback) 退出游戏 有界面提示
 * pay 支付
 * setLogoutNotifyListener 注册注销监听
 * logout 注销
 * createFloatButton / destroyFloatButton 创建浮窗和销毁浮窗
 */

public class TTGameSDK {

    private static final String TAG = "TTSDK: TTGameSDK";

    /**
     * Set by initSDK as soon as preload starts and cleared by exit(); most public calls return
     * early while it is false.
     */
    boolean isInit;
    /**
     * Created lazily inside defaultSDK under the class lock.
     */
    private static TTGameSDK defaultInstance = null;
    /**
     * The context given to initSDK, kept as passed.
     */
    Context activityContext;
    private GameParamInfo mGameParamInfo;
    private Context appContext;
    /**
     * Portrait until initSDK stores the caller's raw value or setOrientation stores a normalized
     * one.
     */
    private int mOrientation;
    private Log.LogLevel mLevel;
    private boolean isDebug;
    /**
     * The callback proxies are kept in fields, so they stay referenced after their event is
     * broadcast.
     */
    private IOperateCallback loginCallbackProxy;
    private IEventListener startActivityListener;
    private IOperateCallback initCallbackProxy;
    private IOperateCallback exitCallBackProxy;
    private IOperateCallback gameInitCallback;
    private IEventListener logoutListener;
    /**
     * Set by setLogoutNotifyListener, called by logout when the SDK is not initialized, and
     * cleared by exit().
     */
    IOperateCallback logoutCallBack;
    private IEventListener reloadSdkCallback;

    /**
     * Only defaultSDK constructs, so every caller shares one instance.
     */
    private TTGameSDK(){
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
        loadConfigs();
        loadPlugins();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized TTGameSDK defaultSDK() {
        if (defaultInstance == null) {
            defaultInstance = new TTGameSDK();
        }
        return defaultInstance;
    }

    private void loadPlugins() {
    }

    private void loadConfigs() {
        //TODO 加载跟平台相关的配置，比如第三方分参参数等
    }

    /**
     * Called by ExitCallbackWrapper on code 0. Listeners go first, so any broadcast made after
     * this point reaches no handler.
     */
    final void exit() {
        Log.d(TAG, "exit");

        EventDispatcherAgent.defaultAgent().removeAllEventListeners();

            PreLoader.getInstance().unload();
        // 清空 LayoutInflater 缓存的构造器
        try{
            // Reads LayoutInflater's private static constructor cache by reflection; clearing it
            // makes later inflation resolve view classes again instead of reusing constructors
            // cached before exit.
            Field field = LayoutInflater.class.getDeclaredField("sConstructorMap");
            field.setAccessible(true);
            Object obj = field.get(null);
            if(obj != null && obj instanceof HashMap) {
                ((HashMap) obj).clear();
            }
        }catch(Exception e){
            // Any reflection failure is printed and ignored, so the state reset below still runs.
            e.printStackTrace();
        }

	    // After this, guarded calls return early and a new initSDK preloads again instead of
	    // taking the already-initialized path.
	    isInit = false;
    	logoutCallBack = null;
    }

    private String getLogDir(Context context,int gameId){
        return StorageConfig.getGameLogDirPath(gameId);
    }

    /**
     * Sent with a null payload; LoginCallbackProxy calls this after a successful login.
     */
    final void reportActiveEvent() {
            EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.report_active", null);
    }

    /**
     * Any value other than landscape becomes portrait: passing 0 stores ORIENTATION_PORTRAIT (1),
     * yet the broadcast below still carries the original 0.
     */
    public void setOrientation(int orientation){
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用屏幕方向接口");
            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }else{
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
        }

        PreLoader.getInstance().setOrientation(mOrientation);

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.setOrientation",new AppEvent.OrientationParams(orientation));
    }

    /**
     * Create and destroy send the same Param(0, context) and differ only in event type.
     */
    public void createFloatButton(Context context){
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用创建浮窗接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.createFloatButton", new FloatButtonEvent.Param(0, context));
    }


    public void destroyFloatButton(Context context){
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用销毁浮窗接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.destroyFloatButton", new FloatButtonEvent.Param(0, context));
    }


    /**
     * The callback travels inside the event params; when not initialized it is never called.
     */
    public void enterSDKUI(Activity activity, String param,  IOperateCallback callback){
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用进入UI接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.enterUI", new AppEvent.EnterUIParams(activity, param,callback));
    }

    public void exitSDK(){
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用退出接口");
            return;
        }

        // This variant broadcasts with a null context under the plain exit event type.
        exitCallBackProxy = new ExitCallbackProxy(this);
        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.exitSDK", new AppEvent.ExitWithUIParams<>(null, exitCallBackProxy));
    }

    public void exitSDK(Context context, IOperateCallback callback) {
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用退出接口");
            return;
        }
        // Uses the UI exit event; the wrapper runs exit() on code 0 before forwarding the result.
        exitCallBackProxy = new ExitCallbackWrapper(this, callback);
        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.exitSDKWithUI", new AppEvent.ExitWithUIParams<>(context, exitCallBackProxy));
    }

    /**
     * 初始化SDK接口
     *
     * @param context 游戏的Activity
     * @param orientation 1 竖屏 2 横屏
     * @param logLevel 日志级别
     * @param debug 是否测试模式
     * @param gameParamInfo  游戏启动参数
     * @param initCallback  初始化回调， 0 表示初始化成功
     */
    public void initSDK(Context context, int orientation, Log.LogLevel logLevel, boolean debug, @NonNull GameParamInfo gameParamInfo,@NonNull IOperateCallback initCallback) {
        // Storage is prepared before the game id lookup and the log directory below.
        StorageConfig.prepare(context);
        if (gameParamInfo.getGameId() == 0) { //预留外部设置
            gameParamInfo.setGameId(TTSDKSpace.parseGameid4Config(context));
        }
        // The log directory is chosen per game id, so the id must be resolved first.
        Log.init(context, logLevel, getLogDir(context, gameParamInfo.getGameId()));
        Log.d(TAG, "initSDK orientation:%d log-level:%s debug:%s, game-info:%s",
                orientation, logLevel.toString(), String.valueOf(debug), gameParamInfo.toString());

        mGameParamInfo = gameParamInfo;
        activityContext = context;
        isDebug = debug;
        appContext = context.getApplicationContext();
        mOrientation = orientation;
        mLevel = logLevel;
        gameInitCallback = initCallback;

        // The proxy is rebuilt on every call, even when already initialized.
        initCallbackProxy = new InitCallbackProxy(this, initCallback);
        // A repeat call reports 0 straight to the raw callback, without the proxy and without
        // preloading again.
        if(isInit){
            Log.d(TAG,"sdk already init ");
            initCallback.onResult(0,"SDK初始化成功");
        }else {

            // The context must be an Activity; the cast throws ClassCastException otherwise.
            PreLoader.getInstance().preload(context, debug, gameParamInfo, orientation, initCallbackProxy, (Activity) context);

            // isInit turns true once preload has been started, before the init callback reports a
            // result.
            isInit = true;
        }
    }

    /**
     * 登录接口
     * @param activity
     * @param callback  登录回调，0 表示登录成功
     * @param userParams 传递回调参数
     * */
    public void login(Activity activity, IOperateCallback callback, String userParams) {
        // Unlike the other guarded calls, login reports -1 to its callback when not initialized.
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用登录接口");
            callback.onResult(-1, "ttgamesdk 还没有初始化或初始化失败 不能调用登录接口");
            return;
        }

        // Wrapping makes a successful login also send the active report.
        loginCallbackProxy = new LoginCallbackProxy(this, callback);
        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.login", new AuthEvent.LoginParams(activity,loginCallbackProxy,userParams));
    }


    /**
     * 支付Api
     * @param paymentInfo 商品信息
     * @param activity
     * @param payCallback 支付回调
     */
    public void pay(PaymentInfo paymentInfo, Activity activity, IOperateCallback payCallback){
        // When not initialized, payCallback is never called.
        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用支付接口");
            return;
        }

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.pay", new PaymentEvent.PaymentParams(paymentInfo,activity,payCallback));
    }


    public boolean isLogin() {
        // True only when PreLoader holds a session that StringUtils.isBlank rejects.
        return !StringUtils.isBlank(getSession());
    }

    /**
     * 获取玩家uid
     */
    public long getUid() {
        // Read straight from PreLoader, with no isInit check.
        return PreLoader.getInstance().getUid();
    }

    /**
     * 获取session
     */
    public String getSession() {
        return PreLoader.getInstance().getSession();
    }

    /**
     * 获取游戏id，未初始化时返回 0
     */
    public int getGameId() {
        // Reads PreLoader's id, not the one stored from gameParamInfo.
        return !isInit ? 0 : PreLoader.getInstance().getGameId();
    }

    /**
     * 提交游戏角色信息
     *
     * @param serverName 区服信息
     * @param roleId     角色id
     * @param roleName   角色名称
     * @param level      角色等级
     */

    public void submitGameRoleInfo(String serverName, String roleId,
                                   String roleName, int level) {

        if (!isInit) {
            Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用上报角色信息接口");
            return;
        }

        ReportEvent.ReportEventParam reportParam = new ReportEvent.ReportEventParam();
        // Values are stored as strings in an ArrayMap, so a level of 12 is sent as "12".
        reportParam.data = new ArrayMap<>();
        reportParam.data.put("serverName",serverName);
        reportParam.data.put("roleID",roleId);
        reportParam.data.put("roleName",roleName);
        reportParam.data.put("level",String.valueOf(level));

        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.submitRoleInfo", reportParam);
    }

    /**
     *
     * 上报游戏在线事件到服务器
     *
     * @param params map<String,String>  参数，不能为 null
     *
     * */
     public void submitExtendData(Map params){

         if (!isInit) {
             Log.d(TAG, "ttgamesdk 还没有初始化或初始化失败 不能调用上报在线事件到服务器接口");
             return;
         }

         // The null check comes after the init check, so a null map is silently ignored before
         // init but throws once initialized.
         if (params == null){
             throw new RuntimeException("params is null");
         }

         ReportEvent.ReportEventParam reportParam = new ReportEvent.ReportEventParam();
         // The caller's map is handed on as the payload.
         reportParam.data = params;
         EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.submitExtendData", reportParam);
     }

    /**
     * 登出
     * 未初始化时通过注销监听回调错误
     */
    public void logout(){

        if (!isInit) {
            if(logoutCallBack != null){
                // The error code -110100 goes to the registered logout callback; with none
                // registered nothing is reported.
                logoutCallBack.onResult(-110100,"Init Error!!");
            }
            return;
        }
        // The result comes back through the logoutsuccess listener added in
        // setLogoutNotifyListener.
        EventDispatcherAgent.defaultAgent().broadcast("com.rennonix.gamesdk.event.type.logout", null);
    }

    /*****
     * 注册注销监听
     *@param callback
     */
    public void setLogoutNotifyListener(IOperateCallback callback) {
        // Works without init. Each call replaces the callback and adds a new listener; exit()
        // removes listeners and clears the callback, so registration is needed again after exit.
        logoutCallBack = callback;
        logoutListener = new LogoutListener(this);
        EventDispatcherAgent.defaultAgent().addEventListener(this, "com.rennonix.gamesdk.events.type.logoutsuccess",logoutListener);
    }

    /**
     * 获取平台用户信息
     * @param callback 平台用户信息
     */

    public void getWdjUserInfo(IOperateCallback callback){
        // Broadcast without an isInit check, with the callback itself as the payload.
        EventDispatcherAgent.defaultAgent().broadcast("type_login_wdj_info", callback);

    }

    public int getOrientation(){
        // Portrait until initSDK or setOrientation changes it.
        return mOrientation;
    }
}
