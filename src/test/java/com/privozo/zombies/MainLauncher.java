package com.privozo.zombies;

import android.os.Bundle;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Android's part (mvn -q test -Dtest=MainLauncher). It runs the config server
 * stand-in on the manifest's address, launches MainActivity, and prints Android's log and what the
 * privacy dialog shows. The plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Bundle meta = Host.meta();
        String address = meta.getString("address");
        HttpServer server = ConfigServer.start(address, meta.getInt("apptype"),
                address + "/user_agreement.html", address + "/privacy_policy.html");
        try {
            MainActivity activity = Host.launch();
            for (int i = 0; i < 50 && activity.privacy_policy == null; i++) {
                Thread.sleep(100);
            }
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            System.out.println("Dialog: " + title.getText() + "\n" + message.getText());
            System.out.println("Links: " + activity.user_agreement + " " + activity.privacy_policy);
        } finally {
            server.stop(0);
        }
    }
}
