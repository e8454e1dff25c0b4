/*
 * Relays the game's analytics to two SDK instances that init creates. The first is configured by
 * the keys ta_app_id and ta_server_url, and the second by the same keys ending in 2. The track and
 * super-property forms first parse the JSON text, and the private overloads share that parsing for
 * both instances. init must run before any other call, because both static fields start null.
 */
package com.privozo.zombies;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Forwards the game's analytics to two instances: the plain calls go to the first, the ...2 forms
 * to the second. Their app ids and server addresses come from the manifest's meta-data.
 */
public class ThinkingAnalyticsMgr {
    /**
     * Set only by init and never cleared; every public method calls straight through one of these
     * two fields.
     */
    private static ThinkingAnalyticsSDK instance;
    private static ThinkingAnalyticsSDK instance2;

    public static void init(UnityPlayerActivity activity) {
        instance = ThinkingAnalyticsSDK.sharedInstance(activity,
                activity.getMetaString("ta_app_id"), activity.getMetaString("ta_server_url"));
        instance2 = ThinkingAnalyticsSDK.sharedInstance(activity,
                activity.getMetaString("ta_app_id2"), activity.getMetaString("ta_server_url2"));
    }

    public static void track(String eventName, String json) {
        track(instance, eventName, json);
    }

    public static void timeEvent(String eventName) {
        instance.timeEvent(eventName);
    }

    public static void setSuperProperties(String json) {
        setSuperProperties(instance, json);
    }

    public static void login(String openId) {
        instance.login(openId);
    }

    public static void track2(String eventName, String json) {
        track(instance2, eventName, json);
    }

    public static void timeEvent2(String eventName) {
        instance2.timeEvent(eventName);
    }

    public static void setSuperProperties2(String json) {
        setSuperProperties(instance2, json);
    }

    public static void login2(String openId) {
        instance2.login(openId);
    }

    private static void track(ThinkingAnalyticsSDK sdk, String eventName, String json) {
        try {
            // new JSONObject throws for malformed text and for text that is not an object, such as
            // "[]". The exception is printed and the call is dropped, so the event is not sent at
            // all rather than sent without properties.
            sdk.track(eventName, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void setSuperProperties(ThinkingAnalyticsSDK sdk, String json) {
        try {
            sdk.setSuperProperties(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
