/*
 * Drives the channel adapter end to end under Robolectric. MZSDK is initialised with app id, key,
 * channel and screen params, then a TTYUYINUser and TTYUYINSDK run login, role submission, pay,
 * logout and exit in that order. Each step is followed by idle(). That lets work posted to the
 * main looper, and the listener output it triggers, finish before the next step prints its header.
 * After the role step the example reads back what the core recorded, and at the end it checks
 * whether exit ended the process.
 */
package com.evletix.mzsdk.ttyuyin;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.UserExtraData;
import com.rennonix.gamesdk.container.PreCoreManager;
import com.rennonix.gamesdk.outer.event.ReportEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game under Robolectric going through the channel adapter: init, login, role data, pay,
 * logout and exit, printing each result that reaches MZSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("MZ_APPID", "1001");
        params.put("MZ_APPKEY", "demo-key");
        params.put("MZ_CHANNEL", "7");
        params.put("screen", "0");
        MZSDK mz = MZSDK.getInstance();
        mz.init(game, new SDKParams(params));
        // Login success data arrives as Base64 text and is decoded with NO_WRAP before printing;
        // all other results print as they are. The cast assumes onLoginSuccess always carries a
        // String.
        mz.setListener((what, data) -> System.out.println("MZSDK hears " + what + ": "
                + (what.equals("onLoginSuccess") ? new String(Base64.decode((String) data, Base64.NO_WRAP)) : data)));

        System.out.println("-- init");
        TTYUYINUser user = new TTYUYINUser(game);
        idle();
        System.out.println("-- login");
        user.login();
        idle();
        System.out.println("-- role data (enter game)");
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setServerID(12);
        role.setServerName("S12");
        role.setRoleID("r-42");
        role.setRoleName("Hero");
        role.setRoleLevel("30");
        user.submitExtraData(role);
        idle();
        // Prints the data field of what PreCoreManager.last gives for the submitRoleInfo event
        // type, cast to ReportEventParam, so the role fields above can be compared with what came
        // out the other side.
        System.out.println("the SDK core got: " + ((ReportEvent.ReportEventParam) PreCoreManager.last(
                "com.rennonix.gamesdk.event.type.submitRoleInfo")).data);
        System.out.println("-- pay");
        PayParams pay = new PayParams();
        pay.setPrice(1999);
        pay.setOrderID("order-1");
        pay.setProductId("gem-60");
        pay.setProductName("60 gems");
        pay.setRoleName("Hero");
        TTYUYINSDK.getInstance().pay(game, pay);
        idle();
        System.out.println("-- logout");
        user.logout();
        idle();
        System.out.println("-- exit");
        user.exit();
        idle();
        // Under Robolectric, ShadowProcess records a kill instead of ending the JVM, so this line
        // shows whether exit tried to end the process.
        System.out.println("process ended: " + ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Runs everything currently queued on the main looper; callbacks the SDK posts there only fire
     * when this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
