/*
 * Tests of the consent dialog MainActivity shows at launch, and of the pages its two links open.
 * The link tests run ConfigServer so the activity can fetch the agreement and policy URLs in the
 * background. They wait for privacy_policy, polling at most 50 times at 100 ms, about five
 * seconds, before clicking. Robolectric resets preferences, logs and dialogs between tests, so
 * each test starts without consent.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.privozo.zombies.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog's agree and refuse, and its two agreement links. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void agreeStoresConsentAndStartsThePlayer() {
        MainActivity activity = Host.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("我们非常重视"));
        assertFalse(shadowOf(dialog).isCancelable());

        // Within this one click, agree must close the dialog, store KEY_PRIVACY as true through
        // SPUtils, call onUserAgreed, and create and resume the player.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean(activity, "KEY_PRIVACY", false));
        assertTrue(Host.logs("MiCommplatform").contains("onUserAgreed"));
        assertTrue(shadowOf(activity).getContentView() instanceof SelfUnityPlayer);
        assertTrue(Host.logs("UnityPlayer").contains("resume"));
    }

    @Test
    public void refuseFinishesAndTheNextLaunchAsksAgain() {
        MainActivity activity = Host.launch();
        // Refuse must finish the activity without creating a player and without storing consent,
        // so the second launch shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.mUnityPlayer);
        Host.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linkButtonsOpenTheFetchedPages() throws Exception {
        // The server answers with these two URLs, which the activity keeps in user_agreement and
        // privacy_policy.
        HttpServer server = ConfigServer.start(Host.meta().getString("address"), Host.meta().getInt("apptype"),
                "http://127.0.0.1/agreement", "http://127.0.0.1/privacy");
        try {
            MainActivity activity = Host.launch();
            for (int i = 0; i < 50 && activity.privacy_policy == null; i++) {
                Thread.sleep(100);
            }
            Dialog privacy = ShadowDialog.getLatestDialog();
            // Each link opens a MessageDialog whose WebView loads the fetched URL. loadedUrl reads
            // only the newest dialog, so it is checked right after each click.
            privacy.findViewById(R.id.xieyi).performClick();
            assertEquals("http://127.0.0.1/agreement", loadedUrl());
            privacy.findViewById(R.id.yinsi).performClick();
            assertEquals("http://127.0.0.1/privacy", loadedUrl());
            // The activity's close listener must dismiss the page, since bind itself dismisses
            // nothing.
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedFetchOpensNothing() throws Exception {
        // Three failing sources are tried in turn: a port with nothing listening, a config server
        // started with apptype 4, and a server whose body is a single byte that is not a JSON map.
        HttpServer otherAppType = ConfigServer.start("http://127.0.0.1:0", 4, "a", "b");
        HttpServer notAMap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notAMap.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(42);
            exchange.close();
        });
        notAMap.start();
        try {
            for (String address : new String[]{"http://127.0.0.1:1", "http://127.0.0.1:" + otherAppType.getAddress().getPort(),
                    "http://127.0.0.1:" + notAMap.getAddress().getPort()}) {
                Host.meta().putString("address", address);
                MainActivity activity = Host.launch();
                // A fixed 500 ms wait lets the fetch fail. After it, a link click must open no
                // page, the privacy dialog stays the newest, and user_agreement stays null.
                Thread.sleep(500);
                ShadowDialog.getLatestDialog().findViewById(R.id.xieyi).performClick();
                assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
                assertNull(activity.user_agreement);
            }
        } finally {
            otherAppType.stop(0);
            notAMap.stop(0);
        }
    }

    /**
     * Reads the URL last loaded by the WebView of whichever dialog is newest.
     */
    private static String loadedUrl() {
        return shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
