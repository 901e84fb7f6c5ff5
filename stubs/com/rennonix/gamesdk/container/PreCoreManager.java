// Stand-in for the TT platform core that the real pre.apk carries (its sign-in, payment, float
// button and exit UI talk to the platform's servers). A plain stand-in, not that core: it records
// every event and answers from its own state, always posted to the main looper.
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rennonix.gamesdk.outer.ICoreManagerVersionWapper;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.event.AppEvent;
import com.rennonix.gamesdk.outer.event.AuthEvent;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PreCoreManager implements ICoreManagerVersionWapper {

    private static final String TAG = "TTSDK: PreCoreManager";
    private static final String EVENT = "com.rennonix.gamesdk.event.type.";
    private static final String[] TYPES = {"login", "pay", "logout", "exitSDK", "exitSDKWithUI",
            "enterUI", "setOrientation", "createFloatButton", "destroyFloatButton", "submitRoleInfo",
            "submitExtendData", "report_active"};
    private static final String WDJ_INFO = "type_login_wdj_info";

    /** Key under which updateOrientation records its argument (an Integer). */
    public static final String UPDATE_ORIENTATION = "updateOrientation";
    /** Pay answer code (data "unpaid") unless setPaid(true); paid answers 0, "paid". */
    public static final int CODE_UNPAID = -2;

    private static final Map<String, Object> LAST = new HashMap<>();
    private static final Map<String, Integer> COUNT = new HashMap<>();
    private static volatile boolean paid;

    private VersionDir dir;
    private volatile int gameId;
    private volatile String session = "";
    private volatile long uid;

    /** The last payload recorded under this event type, or null. */
    public static Object last(String type) {
        synchronized (LAST) {
            return LAST.get(type);
        }
    }

    /** How often this type arrived since the class was loaded (report_active carries null). */
    public static int count(String type) {
        synchronized (LAST) {
            Integer n = COUNT.get(type);
            return n == null ? 0 : n;
        }
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** 1 + (userParams + ":" + gameId).hashCode() read as unsigned. */
    static long uidFor(String userParams, int gameId) {
        return 1 + ((userParams + ":" + gameId).hashCode() & 0xffffffffL);
    }

    /** Lower-case hex SHA-256 of userParams + ":" + gameId + ":" + uid. */
    static String sessionFor(String userParams, int gameId, long uid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((userParams + ":" + gameId + ":" + uid).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void attach(VersionDir dir) {
        this.dir = dir;
    }

    @Override
    public void init(Context context, boolean enableLog, GameParamInfo gameParam, int screenOrientation,
                     IOperateCallback callback, Activity uiContext) {
        gameId = gameParam.getGameId();
        Log.d(TAG, "init game " + gameId + " from " + dir);
        EventDispatcherAgent agent = EventDispatcherAgent.defaultAgent();
        for (String type : TYPES) {
            agent.addEventListener(this, EVENT + type, this::onEvent);
        }
        agent.addEventListener(this, WDJ_INFO, this::onEvent);
        answer(callback, 0, "init success");
    }

    private void onEvent(String type, Object data) {
        synchronized (LAST) {
            LAST.put(type, data);
            COUNT.put(type, count(type) + 1);
        }
        Log.d(TAG, "event " + type);
        switch (type.startsWith(EVENT) ? type.substring(EVENT.length()) : type) {
            case "login":
                AuthEvent.LoginParams login = (AuthEvent.LoginParams) data;
                long newUid = uidFor(login.userParams, gameId);
                String newSession = sessionFor(login.userParams, gameId, newUid);
                post(() -> {
                    uid = newUid;
                    session = newSession;
                    login.callback.onResult(0, "login success");
                });
                break;
            case "pay":
                boolean isPaid = paid;
                answer(((PaymentEvent.PaymentParams) data).callback, isPaid ? 0 : CODE_UNPAID,
                        isPaid ? "paid" : "unpaid");
                break;
            case "logout":
                post(() -> {
                    session = "";
                    uid = 0;
                    EventDispatcherAgent.defaultAgent().broadcast(
                            "com.rennonix.gamesdk.events.type.logoutsuccess", "logout success");
                });
                break;
            case "exitSDK":
            case "exitSDKWithUI":
                answer(((AppEvent.ExitWithUIParams<?>) data).callback, 0, "exit");
                break;
            case "enterUI":
                AppEvent.EnterUIParams enter = (AppEvent.EnterUIParams) data;
                answer(enter.callback, 0, enter.param);
                break;
            case WDJ_INFO:
                answer((IOperateCallback) data, 0, userInfo());
                break;
            default:
                break;
        }
    }

    private String userInfo() {
        try {
            return new JSONObject().put("uid", uid).put("session", session).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(IOperateCallback callback, int code, String data) {
        if (callback != null) {
            post(() -> callback.onResult(code, data));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @Override
    public void updateOrientation(int orientation) {
        onEvent(UPDATE_ORIENTATION, orientation);
    }

    @Override
    public void uninit(IOperateCallback callback) {
        session = "";
        uid = 0;
        answer(callback, 0, "uninit");
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public int getGameId() {
        return gameId;
    }
}
