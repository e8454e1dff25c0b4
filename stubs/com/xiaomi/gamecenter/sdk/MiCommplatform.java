/*
 * Stand-in for the game center SDK's sign-in, billing and exit service, which is not rebuilt here.
 * It holds only the members that MainActivity calls and logs under the tag "MiCommplatform".
 * Sign-in answers 0 with the account in {@link #account} (a test or a try sets it), and only after
 * onUserAgreed; billing always answers unpaid; exit answers 10001, as a player who confirms leaving.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final int FAILED = -1;
    private static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform instance = new MiCommplatform();

    /** The signed-in account; null answers sign-in with a failure. */
    public MiAccountInfo account;
    private boolean agreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
        Log.d(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (agreed && account != null) {
            Log.d(TAG, "miLogin: " + account.getUid());
            listener.finishLoginProcess(0, account);
        } else {
            Log.d(TAG, "miLogin: failed, agreed " + agreed);
            listener.finishLoginProcess(FAILED, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.d(TAG, "miUniPay: " + buyInfo + ", unpaid");
        listener.finishPayProcess(FAILED);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.d(TAG, "miAppExit");
        listener.onExit(EXIT_CONFIRMED);
    }
}
