/*
 * Robolectric tests that drive the TTYUYIN adapter through MZSDK and check both sides. On one side
 * are the core events, which PreCoreManager counts and captures under the EV prefix; on the other
 * are the callbacks heard by MZSDK's listener. setUp inits MZSDK with empty params and records
 * every callback name in order along with its latest data. tearDown clears the paid flag and exits
 * the core, so each test starts uninitialised. Most core work is posted to the main looper, so
 * tests call idle before they assert.
 */
package com.evletix.mzsdk.ttyuyin;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.UserExtraData;
import com.rennonix.gamesdk.container.PreCoreManager;
import com.rennonix.gamesdk.container.TTGameSDK;
import com.rennonix.gamesdk.outer.event.PaymentEvent;
import com.rennonix.gamesdk.outer.event.ReportEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTYUYINUserTest {
    private static final String EV = "com.rennonix.gamesdk.event.type.";
    /**
     * heard keeps call order and repeats, while data keeps only the latest value for each callback
     * name.
     */
    private final List<String> heard = new ArrayList<>();
    private final Map<String, Object> data = new HashMap<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MZSDK.getInstance().init(activity, new SDKParams(new HashMap<String, String>()));
        MZSDK.getInstance().setListener((what, d) -> { heard.add(what); data.put(what, d); });
    }

    @After
    public void tearDown() {
        PreCoreManager.setPaid(false);
        TTGameSDK.defaultSDK().exitSDK();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The counts run across tests, so every check compares against a value read earlier in the
     * same test.
     */
    private static int n(String type) {
        return PreCoreManager.count(EV + type);
    }

    /**
     * Constructing the user starts the core init, and idle runs the posted steps so the user is
     * ready when this returns.
     */
    private TTYUYINUser user() {
        TTYUYINUser user = new TTYUYINUser(activity);
        idle();
        return user;
    }

    @Test
    public void initForwardsLifecycle() {
        TTYUYINUser user = user();
        assertTrue(data.get("onInitSuccess") instanceof InitResult);
        assertEquals(2, TTGameSDK.defaultSDK().getOrientation());
        // Before login, resume creates no float button, but pause still sends a destroy. After
        // login and a resume, the create count is two above its starting value.
        int shown = n("createFloatButton"), hidden = n("destroyFloatButton");
        MZSDK.getInstance().onResume();
        MZSDK.getInstance().onPause();
        assertEquals(shown, n("createFloatButton"));
        assertEquals(hidden + 1, n("destroyFloatButton"));
        user.login();
        idle();
        MZSDK.getInstance().onResume();
        assertEquals(shown + 2, n("createFloatButton"));
        MZSDK.getInstance().onPause();
        assertEquals(hidden + 2, n("destroyFloatButton"));
    }

    @Test
    public void loginSendsCoreAccount() throws Exception {
        // Login on the SDK singleton before any user exists fails with a message starting with
        // code 5.
        TTYUYINSDK.getInstance().login();
        assertTrue(((String) data.get("onLoginFail")).startsWith("5: "));
        user().login();
        idle();
        // The success data is Base64 of a JSON object whose "sdk" part carries the core's uid and
        // session and the game id 100223, all as strings.
        JSONObject sdk = new JSONObject(new String(Base64.decode((String) data.get("onLoginSuccess"), Base64.NO_WRAP)))
                .getJSONObject("sdk");
        TTGameSDK core = TTGameSDK.defaultSDK();
        assertNotEquals(0, core.getUid());
        assertEquals(String.valueOf(core.getUid()), sdk.getString("uid"));
        assertFalse(core.getSession().isEmpty());
        assertEquals(core.getSession(), sdk.getString("session"));
        assertEquals("100223", sdk.getString("gameid"));
    }

    @Test
    public void payAnswersReachMzsdk() {
        TTYUYINUser user = user();
        UserExtraData d = new UserExtraData();
        d.setDataType(3);
        d.setServerID(7);
        d.setServerName("s1");
        user.submitExtraData(d);
        heard.clear();
        PayParams pp = new PayParams();
        pp.setPrice(1999);
        pp.setProductId("p1");
        pp.setProductName("Gems");
        pp.setExtension("ext");
        int pays = n("pay");
        // The first pay sends no pay event to the core; the only callback is onLoginSuccess.
        TTYUYINSDK.getInstance().pay(activity, pp);
        idle();
        assertEquals(pays, n("pay"));
        assertEquals("[onLoginSuccess]", heard.toString());
        TTYUYINSDK.getInstance().pay(activity, pp);
        idle();
        // The second pay reaches the core, and while the paid flag is off it fails with a message
        // starting with code 11.
        assertTrue(((String) data.get("onPayFail")).startsWith("11: "));
        PaymentEvent.PaymentParams sent = (PaymentEvent.PaymentParams) PreCoreManager.last(EV + "pay");
        // A price of 1999 arrives as 19.99. The server name and id come from the role data of type
        // 3 submitted above.
        assertEquals(19.99, sent.paymentInfo.getCpFee(), 0);
        assertEquals("s1", sent.paymentInfo.getServerName());
        assertEquals(7, sent.paymentInfo.getServerId());
        Locale locale = Locale.getDefault();
        try {
            // Under a locale that writes decimals with a comma, the fee must still come out as
            // 19.99, so the conversion does not depend on the default locale.
            Locale.setDefault(Locale.GERMANY);
            new TTYUYINSDK().pay(activity, pp);
            idle();
        } finally {
            Locale.setDefault(locale);
        }
        sent = (PaymentEvent.PaymentParams) PreCoreManager.last(EV + "pay");
        assertEquals(19.99, sent.paymentInfo.getCpFee(), 0);
        try {
            // With the paid flag on, the core reports success, and MZSDK receives a PayResult
            // built from the product id, the name and the extension.
            PreCoreManager.setPaid(true);
            TTYUYINSDK.getInstance().pay(activity, pp);
            idle();
        } finally {
            PreCoreManager.setPaid(false);
        }
        assertEquals("PayResult(p1, Gems, ext)", data.get("onPaySuccess").toString());
    }

    @Test
    public void roleDataOfTypes2To4ReachesCore() {
        TTYUYINUser user = user();
        UserExtraData d = new UserExtraData();
        d.setServerName("s1");
        d.setRoleID("r1");
        d.setRoleName("Hero");
        d.setRoleLevel("12");
        // Only data types 2, 3 and 4 send submitRoleInfo; types 0, 1 and 5 send nothing.
        for (int type = 0; type <= 5; type++) {
            int sent = n("submitRoleInfo");
            d.setDataType(type);
            user.submitExtraData(d);
            assertEquals("type " + type, type >= 2 && type <= 4 ? sent + 1 : sent, n("submitRoleInfo"));
        }
        Map<?, ?> m = ((ReportEvent.ReportEventParam) PreCoreManager.last(EV + "submitRoleInfo")).data;
        // Copying into a TreeMap sorts the keys, so the expected string does not depend on the
        // map's own order.
        assertEquals("{level=12, roleID=r1, roleName=Hero, serverName=s1}", new TreeMap<>(m).toString());
    }

    @Test
    public void logoutLogsInAgainOrSwitches() {
        TTYUYINUser user = user();
        user.login();
        idle();
        heard.clear();
        // By default, logout is followed by a fresh login.
        user.logout();
        idle();
        assertEquals("[onLogout, onLoginSuccess]", heard.toString());
        heard.clear();
        // With the metadata value ZMSCREORIEN set to "1", logout is followed by onSwitchAccount
        // with "succ" instead.
        MZSDK.getInstance().getMetaData().putString("ZMSCREORIEN", "1");
        user.logout();
        idle();
        assertEquals("[onLogout, onSwitchAccount]", heard.toString());
        assertEquals("succ", data.get("onSwitchAccount"));
    }

    @Test
    public void exitUninitsAndKills() {
        TTYUYINUser user = user();
        assertEquals(100223, TTGameSDK.defaultSDK().getGameId());
        // exit uninitialises the core, which resets the game id from 100223 to 0, and kills the
        // process, which ShadowProcess records.
        user.exit();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, TTGameSDK.defaultSDK().getGameId());
    }

    @Test
    public void supportsFourMethods() {
        TTYUYINUser user = user();
        // isSupportMethod answers true for these four names and false for pay.
        for (String m : new String[]{"login", "logout", "exit", "submitExtraData"}) {
            assertTrue(m, user.isSupportMethod(m));
        }
        assertFalse(user.isSupportMethod("pay"));
    }
}
