/*
 * Connects the MiCommplatform SDK to the Unity host activity it extends. login sends the SDK
 * account's uid and session id to Unity through sdkLoginSuccess. pay turns a parsed info string
 * into a MiBuyInfo and starts payment. exit asks the SDK to confirm and then kills the process.
 * AgreePrivacy passes consent to the SDK before the base class starts Unity, and several hooks are
 * left empty.
 */
package com.privozo.zombies;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MainActivity extends UnityPlayerActivity {
    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //登录
    @Override
    public void login() {
        super.login();
        // Consent is reported again before miLogin because a launch with KEY_PRIVACY already
        // stored starts Unity directly and never runs AgreePrivacy.
        MiCommplatform.getInstance().onUserAgreed(this);
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            // Any result other than 0 is ignored, so Unity gets no event when login fails or is
            // cancelled.
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                // 0: login succeeded
                if (i == 0) {
                    String uid = miAccountInfo.getUid();
                    String sessionid = miAccountInfo.getSessionId();
                    String nickname = miAccountInfo.getNikename();
                    Log.d("Unity", "uid: "+uid+"___nickName:"+nickname);
                    // The keys and values pair by index, so Unity receives JSON such as
                    // {"event":10000099,"ty":<login_type_id>,"unid":<uid>,"sid":<session>}.
                    String[] keys={"unid","sid"};
                    String[] values={uid,sessionid};
                    sdkLoginSuccess(GetLoginTypeId(),keys,values);
                }
            }
        });
    }

    //支付
    public void pay(String info) {
        SelfPayInfo selfPayInfo = new SelfPayInfo();
        selfPayInfo.init(info);
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(selfPayInfo.order_id);
        miBuyInfo.setCpUserInfo(selfPayInfo.ext);
        // amt must be an integer string: "600" parses, but "6.00" or null makes Integer.parseInt
        // throw before the SDK is called.
        miBuyInfo.setAmount(Integer.parseInt(selfPayInfo.amt));
        MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener() {
            // The result code is discarded, so this listener forwards no payment outcome to Unity.
            @Override
            public void finishPayProcess(int i) {
            }
        });
    }

    public void createRole(String info) {
    }

    public void enterServer(String info) {
    }

    public void logout() {
    }

    //支付成功回调
    public void paySuccessCallBack(String info) {
    }

    public void reportRoleData(String info) {
        SelfRoleInfo selfRoleInfo = new SelfRoleInfo();
        selfRoleInfo.init(info);
    }

    public void exit() {
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: the player confirmed leaving the game
                if (code == 10001) {
                    // Only code 10001 ends the process; any other code leaves the game running.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void AgreePrivacy(){
        Log.d("MainActivity", "agreenPrivacy: ");
        MiCommplatform.getInstance().onUserAgreed(this);
        // The SDK is told first, and then the base method creates the Unity player.
        super.AgreePrivacy();
    }
}
