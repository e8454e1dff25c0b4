/*
 * Robolectric tests of MainActivity that launch it with the manifest meta-data adjusted in place
 * through Host. Each test reads the results from the log lines written by the UnityPlayer and
 * MiCommplatform classes. The tests cover which flags and stored consent let the activity create
 * its player. They also check that callbacks and input are forwarded in order, and what the game
 * receives through UnitySendMessage.
 */
package com.privozo.zombies;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The launch gate, the player's lifecycle and input, events to the game, copy. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLaunchGateStartsThePlayerOnlyPastConsent() {
        // check_privacy_by_other 1 must leave mUnityPlayer null. Setting it back to 0 lets the
        // next launch reach the player.
        Host.meta().putInt("check_privacy_by_other", 1);
        assertNull(Host.launch().mUnityPlayer);
        Host.meta().putInt("check_privacy_by_other", 0);
        assertTrue(shadowOf(Host.launchPlayer()).getContentView() instanceof SelfUnityPlayer);
        // With check_privacy 1, a KEY_PRIVACY of true stored in the file com.privozo.zombies is
        // enough to start the player. commit writes it synchronously before the launch reads it.
        Host.meta().putInt("check_privacy", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.privozo.zombies", Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_PRIVACY", true).commit();
        assertTrue(shadowOf(Host.launch()).getContentView() instanceof SelfUnityPlayer);
        // No launch in this test may have opened any dialog, the consent dialog included.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        Host.meta().putInt("check_privacy", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.setup().get();
        // The three memory calls together must produce exactly two lowMemory entries, at the third
        // and fourth places in the log.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        // This key event, the back key and the touch below must log three injectEvent lines in
        // total. onKeyDown and onTouchEvent must both return true.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0)));
        controller.pause().stop().destroy();

        List<String> log = Host.logs("UnityPlayer");
        // setup has to create and resume the player before any forwarded call.
        // configurationChanged logs the orientation, which is 0 for an empty Configuration.
        assertEquals(Arrays.asList("created", "resume", "lowMemory", "lowMemory", "configurationChanged: 0",
                "windowFocusChanged: true"), log.subList(0, 6));
        assertEquals(3, log.stream().filter(m -> m.startsWith("injectEvent")).count());
        // Teardown must end the log with pause and then quit.
        assertEquals(Arrays.asList("pause", "quit"), log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void eventsReachTheGameManagerAndASwitchLogsInAgain() throws Exception {
        MainActivity activity = Host.launchPlayer();
        activity.SendMessageToUnity("hello");
        activity.SendEvent(7, "gift");
        // Expected to send a second AndroidJsonData message whose event is 20000010 and whose
        // resetPolicy is 1.
        activity.switchAccountSuccess2(false, true);
        assertEquals(Arrays.asList("hello"), Host.toGame("AndroidMessage"));
        JSONObject event = new JSONObject(Host.toGame("AndroidJsonData").get(0));
        assertEquals(7, event.getInt("event"));
        assertEquals("gift", event.getString("content"));
        JSONObject reset = new JSONObject(Host.toGame("AndroidJsonData").get(1));
        assertEquals(20000010, reset.getInt("event"));
        assertEquals(1, reset.getInt("resetPolicy"));

        // switchAccountSuccess(true) sends one more message at once and posts a sign-in on the
        // main looper 300 ms later. At 299 ms MiCommplatform has logged nothing; at 300 ms its
        // second line is the miLogin call.
        activity.switchAccountSuccess(true);
        assertEquals(3, Host.toGame("AndroidJsonData").size());
        ShadowLooper.idleMainLooper(299, MILLISECONDS);
        assertTrue(Host.logs("MiCommplatform").isEmpty());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(Host.logs("MiCommplatform").get(1).startsWith("miLogin"));
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        MainActivity activity = Host.launchPlayer();
        activity.CopyTextToClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getText().toString());
    }
}
