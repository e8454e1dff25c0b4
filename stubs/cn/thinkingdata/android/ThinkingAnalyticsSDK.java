/*
 * Stand-in for the analytics SDK, which no registry here serves. It holds only the members that
 * ThinkingAnalyticsMgr calls, and logs under the tag "ThinkingAnalytics" its app id
 * and what it got. It sends nothing.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private final String appId;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        Log.d(TAG, appId + " sharedInstance: " + serverUrl);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(appId, serverUrl);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, appId + " track " + eventName + ": " + properties);
    }

    public void timeEvent(String eventName) {
        Log.d(TAG, appId + " timeEvent " + eventName);
    }

    public void setSuperProperties(JSONObject superProperties) {
        Log.d(TAG, appId + " setSuperProperties: " + superProperties);
    }

    public void login(String accountId) {
        Log.d(TAG, appId + " login " + accountId);
    }
}
