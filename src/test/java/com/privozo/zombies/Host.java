/*
 * Shared helpers for the Robolectric tests. meta returns the application's live meta-data bundle,
 * and launch runs MainActivity through setup's create, start and resume. The log helpers collect
 * message texts by tag. toGame narrows the UnityPlayer log to the UnitySendMessage calls made on
 * GameManager.
 */
package com.privozo.zombies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the manifest's meta-data, a launch as Android does it, and the logs. */
class Host {

    static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        // The tests rely on edits to this bundle, such as putInt or remove, reaching the next
        // activity they launch.
        return shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches past the consent gate, with the player started. */
    static MainActivity launchPlayer() {
        // Per LaunchTest's gate test, check_privacy 0 skips the consent step, so the player starts
        // within setup.
        meta().putInt("check_privacy", 0);
        return launch();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> toGame(String method) {
        List<String> messages = new ArrayList<>();
        for (String message : logs("UnityPlayer")) {
            // Example: the line "GameManager.AndroidMessage: hello" with method AndroidMessage
            // yields "hello".
            if (message.startsWith("GameManager." + method + ": ")) {
                messages.add(message.substring(("GameManager." + method + ": ").length()));
            }
        }
        return messages;
    }
}
