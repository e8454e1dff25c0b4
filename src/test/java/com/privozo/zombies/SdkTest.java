/*
 * Tests of MainActivity's calls into the game center SDK and the analytics manager. Results are
 * read from the MiCommplatform, ThinkingAnalytics and UnityPlayer log tags. MiCommplatform is a
 * single shared instance whose account a test may set.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

/** The game's calls into the game center SDK and analytics. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @After
    public void signOut() {
        // Clearing the shared account after each test keeps the next test signed out, whatever
        // order the tests run in.
        MiCommplatform.getInstance().account = null;
    }

    @Test
    public void loginSendsTheAccountToTheGame() throws Exception {
        MainActivity activity = Host.launchPlayer();
        // With no account, sign-in fails and nothing reaches the game.
        activity.login();
        assertEquals(Collections.emptyList(), Host.toGame("AndroidJsonData"));

        // With an account set, one AndroidJsonData message must carry event 10000099 and ty 9,
        // with the uid as unid and the session as sid.
        MiCommplatform.getInstance().account = new MiAccountInfo("u7", "s7", "Ann");
        activity.login();
        JSONObject login = new JSONObject(Host.toGame("AndroidJsonData").get(0));
        assertEquals(10000099, login.getInt("event"));
        assertEquals(9, login.getInt("ty"));
        assertEquals("u7", login.getString("unid"));
        assertEquals("s7", login.getString("sid"));
    }

    @Test
    public void payHandsTheOrderOnAndADecimalAmountPlacesNone() {
        MainActivity activity = Host.launchPlayer();
        // The whole amount 6 is passed on. "6.00" must make pay throw NumberFormatException before
        // the SDK is reached, so only order o-1 is logged.
        activity.pay("{\"order_id\":\"o-1\",\"ext\":\"x\",\"amt\":\"6\"}");
        try {
            activity.pay("{\"order_id\":\"o-2\",\"ext\":\"x\",\"amt\":\"6.00\"}");
            fail();
        } catch (NumberFormatException expected) {
        }
        assertEquals(Arrays.asList("miUniPay: order o-1, user info x, amount 6, unpaid"), Host.logs("MiCommplatform"));
    }

    @Test
    public void roleReportReadsTheRoleFields() {
        SelfRoleInfo role = new SelfRoleInfo();
        // role_level is a JSON number here and still comes back as the string "12". Text that is
        // not JSON leaves the fields null.
        role.init("{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":12,\"server_id\":\"3\",\"server_name\":\"East\"}");
        assertEquals(Arrays.asList("r1", "Ann", "12", "3", "East"),
                Arrays.asList(role.role_id, role.role_name, role.role_level, role.server_id, role.server_name));
        SelfRoleInfo broken = new SelfRoleInfo();
        broken.init("{role");
        assertNull(broken.role_id);
    }

    @Test
    public void exitEndsTheProcessAndExitByUnityTheActivity() {
        MainActivity activity = Host.launchPlayer();
        // exit must kill the process, as ShadowProcess records, while exitByUnity must finish the
        // activity.
        activity.exit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        activity.exitByUnity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analyticsReachTheirInstancesAndMalformedJsonNothing() {
        MainActivity activity = Host.launchPlayer();
        // Both instances first log their creation with their server URLs, and then each call logs
        // on the instance it targets. The malformed track and the array given as super properties
        // must log nothing, because parsing fails before the SDK is called.
        activity.track("level_up", "{\"level\":3}");
        activity.track2("level_up", "{\"level\":4}");
        activity.setSuperProperties("{\"channel\":\"mi\"}");
        activity.timeEvent2("battle");
        activity.login("open-1");
        activity.login2("open-2");
        activity.track("broken", "{level");
        activity.setSuperProperties2("[]");
        assertEquals(Arrays.asList("zombies-analytics sharedInstance: http://127.0.0.1:18081",
                "zombies-analytics-2 sharedInstance: http://127.0.0.1:18082",
                "zombies-analytics track level_up: {\"level\":3}",
                "zombies-analytics-2 track level_up: {\"level\":4}",
                "zombies-analytics setSuperProperties: {\"channel\":\"mi\"}",
                "zombies-analytics-2 timeEvent battle",
                "zombies-analytics login open-1",
                "zombies-analytics-2 login open-2"),
                Host.logs("ThinkingAnalytics"));
    }
}
