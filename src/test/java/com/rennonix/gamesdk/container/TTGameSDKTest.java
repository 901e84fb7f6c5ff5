/*
 * Robolectric tests of the public calls on the TTGameSDK singleton: init with the configured game
 * id, login, pay, logout, exit, reports, orientation and float buttons, plus the same flow through
 * the TTSDKV2 facade. Callback codes are collected in got in order. Core events are read back from
 * PreCoreManager by their short type name. down exits the SDK whenever a test left it initialised,
 * so the next test starts fresh.
 */
package com.rennonix.gamesdk.container;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.TTSDKV2;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.event.AppEvent;
import com.rennonix.gamesdk.outer.event.EventDispatcherAgent;
import com.rennonix.gamesdk.outer.event.ReportEvent;
import com.rennonix.gamesdk.outer.model.GameParamInfo;
import com.rennonix.gamesdk.outer.model.PaymentInfo;
import com.rennonix.gamesdk.outer.util.Log;
import com.rennonix.gamesdk.preload.PreLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTGameSDKTest {
    private final TTGameSDK sdk = TTGameSDK.defaultSDK();
    private final List<Integer> got = new ArrayList<>();
    /**
     * Records only the result code of each answer, in the order the answers arrive.
     */
    private final IOperateCallback cb = (code, data) -> got.add(code);
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object last(String type) {
        return PreCoreManager.last("com.rennonix.gamesdk.event.type." + type);
    }

    private static int count(String type) {
        return PreCoreManager.count("com.rennonix.gamesdk.event.type." + type);
    }

    @SuppressWarnings("unchecked")
    private static String report(String type) {
        // Sorts the reported map by key, for example "{level=7, roleID=r1, ...}", so comparisons
        // ignore map order.
        return new TreeMap<>(((ReportEvent.ReportEventParam) last(type)).data).toString();
    }

    /**
     * Inits, runs the posted work and then clears got, so a test sees only the codes from its own
     * calls.
     */
    private void init() {
        sdk.initSDK(act, 1, Log.LogLevel.DEBUG, false, new GameParamInfo(), cb);
        idle();
        got.clear();
    }

    @After
    public void down() {
        if (sdk.isInit) {
            sdk.exitSDK();
            idle();
        }
    }

    @Test
    public void init0TakesConfigId() {
        GameParamInfo info = new GameParamInfo();
        // The configured game id, 100223, is written into the given GameParamInfo and the SDK
        // before idle runs. A second initSDK also answers 0.
        sdk.initSDK(act, 1, Log.LogLevel.DEBUG, false, info, cb);
        assertEquals(100223, info.getGameId());
        assertEquals(100223, sdk.getGameId());
        idle();
        sdk.initSDK(act, 1, Log.LogLevel.DEBUG, false, new GameParamInfo(), cb);
        assertEquals(Arrays.asList(0, 0), got);
    }

    @Test
    public void broadcastCallsEachInOrder() {
        EventDispatcherAgent agent = EventDispatcherAgent.defaultAgent();
        for (int i = 0; i < 3; i++) {
            int n = i;
            // Three listeners on one type run in the order they were added. Removing them all
            // afterwards keeps the shared agent empty for other tests.
            agent.addEventListener(this, "t", (type, data) -> got.add(n));
        }
        agent.broadcast("t", null);
        agent.removeAllEventListeners();
        assertEquals(Arrays.asList(0, 1, 2), got);
    }

    @Test
    public void login() {
        // Before init, login answers -1 at once.
        sdk.login(act, cb, "u1");
        assertEquals(Arrays.asList(-1), got);
        init();
        int active = count("report_active");
        sdk.login(act, cb, "u1");
        idle();
        // uid and session are derived by PreCoreManager from the user string and the game id. A
        // successful login also sends one report_active.
        long uid = PreCoreManager.uidFor("u1", 100223);
        assertEquals(Arrays.asList(0), got);
        assertEquals("true " + uid + " 100223", sdk.isLogin() + " " + sdk.getUid() + " " + sdk.getGameId());
        assertEquals(PreCoreManager.sessionFor("u1", 100223, uid), sdk.getSession());
        assertEquals(active + 1, count("report_active"));
    }

    @Test
    public void pay() {
        init();
        try {
            // While the paid flag is off, the core answers CODE_UNPAID.
            sdk.pay(new PaymentInfo(), act, cb);
            idle();
            // The flag is shared, so the finally block turns it off again for later tests.
            PreCoreManager.setPaid(true);
            sdk.pay(new PaymentInfo(), act, cb);
            idle();
            assertEquals(Arrays.asList(PreCoreManager.CODE_UNPAID, 0), got);
        } finally {
            PreCoreManager.setPaid(false);
        }
    }

    @Test
    public void logout() {
        sdk.setLogoutNotifyListener(cb);
        // Before init, the logout listener is told -110100 at once.
        sdk.logout();
        assertEquals(Arrays.asList(-110100), got);
        init();
        // Login and the logout listener both use cb, so the two 0 codes come from the login answer
        // and the logout notice.
        sdk.login(act, cb, "u1");
        sdk.logout();
        idle();
        assertEquals(Arrays.asList(0, 0), got);
        assertFalse(sdk.isLogin());
    }

    @Test
    public void exit() throws Exception {
        init();
        PreLoader loader = PreLoader.getInstance();
        // Exit uninitialises, replaces the PreLoader singleton and writes "sdk exit!" into the
        // per-game log under logs/100223, flushed to disk by the time it is read.
        sdk.exitSDK(act, cb);
        idle();
        assertFalse(sdk.isInit);
        assertNotSame(loader, PreLoader.getInstance());
        File log = new File(act.getFilesDir(), "ttgamesdk/logs/100223/ttgamesdk.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("sdk exit!"));
        // After exit, got holds 0 and then -1, the same -1 that login gives before init.
        sdk.getWdjUserInfo(cb);
        sdk.login(act, cb, "u1");
        idle();
        assertEquals(Arrays.asList(0, -1), got);
        init();
        // exitSDK without arguments also uninitialises.
        sdk.exitSDK();
        idle();
        assertFalse(sdk.isInit);
    }

    @Test
    public void reports() {
        // Before init, submitExtendData(null) is ignored; once initialised, the same call throws.
        sdk.submitExtendData(null);
        init();
        sdk.submitGameRoleInfo("s1", "r1", "n1", 7);
        assertEquals("{level=7, roleID=r1, roleName=n1, serverName=s1}", report("submitRoleInfo"));
        try {
            sdk.submitExtendData(null);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void otherCallsReachCore() {
        sdk.setOrientation(2);
        init();
        // Orientation 2 is passed on unchanged.
        sdk.setOrientation(2);
        assertEquals(2, PreCoreManager.last(PreCoreManager.UPDATE_ORIENTATION));
        // Any other value, such as 5, reaches UPDATE_ORIENTATION as 1, while the setOrientation
        // event keeps the raw 5.
        sdk.setOrientation(5);
        assertEquals(1, PreCoreManager.last(PreCoreManager.UPDATE_ORIENTATION));
        assertEquals(5, ((AppEvent.OrientationParams) last("setOrientation")).orientation);
        // Destroys count double in this sum, so the expected rise of 3 is one create plus one
        // destroy.
        int floats = count("createFloatButton") + 2 * count("destroyFloatButton");
        sdk.createFloatButton(act);
        sdk.destroyFloatButton(act);
        assertEquals(floats + 3, count("createFloatButton") + 2 * count("destroyFloatButton"));
        sdk.enterSDKUI(act, "p", cb);
        sdk.getWdjUserInfo(cb);
        idle();
        assertEquals(Arrays.asList(0, 0), got);
    }

    @Test
    public void sameCallsThroughTTSDKV2() {
        TTSDKV2 v2 = TTSDKV2.getInstance();
        SdkCallback<String> scb = new SdkCallback<String>() {
            @Override
            protected boolean onResult(int code, String data) {
                return got.add(code);
            }
        };
        // getDevicesId reads Settings.Secure ANDROID_ID, so setting it here fixes the expected
        // value.
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        assertEquals("dev1", v2.getDevicesId());
        v2.setLogoutListener(scb);
        v2.init(act, null, false, 1, scb);
        v2.login(act, "TT", scb);
        idle();
        long uid = PreCoreManager.uidFor("TT", 100223);
        assertEquals("true " + uid + " 100223", v2.isLogin() + " " + v2.getUid() + " " + v2.getGameId());
        assertEquals(PreCoreManager.sessionFor("TT", 100223, uid), v2.getSession());
        // pay answers CODE_UNPAID, and submitExtendData reports the given map unchanged.
        v2.pay(act, new PayInfo(), scb);
        v2.submitExtendData(act, Collections.singletonMap("k", "v"));
        assertEquals("{k=v}", report("submitExtendData"));
        v2.logout(act);
        idle();
        assertFalse(v2.isLogin());
        v2.uninit(act, scb);
        idle();
        // The codes, in order, are init, login, pay, logout and uninit. After uninit, getGameId
        // reads "0" as a string.
        assertEquals(Arrays.asList(0, 0, PreCoreManager.CODE_UNPAID, 0, 0), got);
        assertEquals("0", v2.getGameId());
    }
}
