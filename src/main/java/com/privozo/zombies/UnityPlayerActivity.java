/*
 * Hosts the Unity player and holds back its creation behind a privacy-consent step set by manifest
 * meta-data. onCreate reads the meta-data, then either builds the player at once or shows
 * PrivacyDialog. The dialog's agree button stores KEY_PRIVACY through SPUtils and calls
 * AgreePrivacy, which leads to initUnity. Meanwhile httpGet fetches the agreement and policy links
 * on a background thread into fields that the dialog's link buttons read later. Lifecycle and
 * input events go to mUnityPlayer once it exists, and the helper methods send JSON events to
 * Unity's GameManager object.
 */
package com.privozo.zombies;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.privozo.zombies.utils.SPUtils;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ImmutableMapValue;

public class UnityPlayerActivity extends Activity {
    /**
     * Stays null until initUnity runs, which is why every forwarding method checks for null: the
     * dialog may still be open, or check_privacy_by_other may skip creation.
     */
    protected SelfUnityPlayer mUnityPlayer;
    /**
     * Stays null if the lookup fails, so getMetaString returns "" and getMetaInt returns 0.
     */
    Bundle metaData=null;

    public String packageName;
    private final static int PERMISSON_REQUESTCODE = 0;
    /**
     * These are checked only on API 23 and above, and only when the check_permissions meta-data is
     * 1.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Set by initUnity and cleared only when checkPermissions finds nothing left to request.
     */
    public boolean needCheckPermisson = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, and initUnity sets the content view later.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        initMeta();

        // initMeta has to come first, because it fills packageName and metaData, which these calls
        // read.
        SPUtils.SetSpName(packageName);
        address=getMetaString("address");
        cc=getMetaInt("apptype");
        int check_privacy=getMetaInt("check_privacy");
        int check_privacy_by_other=getMetaInt("check_privacy_by_other");

        // With this flag set, onCreate creates no player, and Unity starts only when initUnity or
        // AgreePrivacy is called later.
        if(check_privacy_by_other==1){
            return;
        }
        // A missing check_privacy reads as 0 and starts Unity immediately. Otherwise a stored
        // KEY_PRIVACY of true skips the dialog.
        if(check_privacy==0){
            initUnity(false);
        }else{
            boolean policy = SPUtils.getBoolean(this, "KEY_PRIVACY", false);
            if(policy){
                initUnity(false);
            }else{
                showPrivacyDialog();
            }
        }

    }

    /**
     * onResume is true when the activity has already resumed, as after the dialog. onResume is
     * then run again so the new player is resumed and the permission check happens, before init is
     * called.
     */
    public void initUnity(Boolean onResume){
        mUnityPlayer = new SelfUnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //initTd
        ThinkingAnalyticsMgr.init(this);
        // This is computed here, not in onCreate, so permission prompts appear only after consent.
        needCheckPermisson = needPermissions();
        if(onResume){
            onResume();
        }
        init();
        Log.d("Unity","initUnity");
    }

    /**
     * address is the server base from meta-data, and cc holds the apptype meta-data value sent as
     * the query parameter.
     */
    public String address;
    public int cc;
    /**
     * Both links are written by the httpGet thread and stay null until its response is parsed.
     */
    public String privacy_policy;
    public String user_agreement;

    public void showPrivacyDialog(){
        // The fetch starts before the dialog so the links are usually ready by the time the user
        // taps. A tap before they arrive shows nothing, because showMessageUrl returns on null.
        httpGet();
        PrivacyDialog.Builder builder = new PrivacyDialog.Builder(this);
        builder.setMessage("我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权力，在您使用前，请务必阅读我们的用户协议和隐私政策，并请点击\"同意\"开始使用我们的服务。如您拒绝，将无法进入游戏。");
        builder.setTitle("提示");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The stored flag makes later launches skip the dialog through the check in
                // onCreate.
                SPUtils.putBoolean(UnityPlayerActivity.this, "KEY_PRIVACY", true);
                AgreePrivacy();
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Nothing is stored on refusal, so the dialog appears again on the next launch.
                finish();
            }
        });
        // The first listener opens the user agreement and the second opens the privacy policy.
        builder.setyinsixieyiButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMessageUrl(user_agreement,"用户协议");

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMessageUrl(privacy_policy,"隐私政策");

            }
        });
        Dialog dialog=builder.create();
        dialog.show();
    }

    /**
     * Subclasses that override this must call super, or Unity is never created.
     */
    public void AgreePrivacy(){
        initUnity(true);
    }

    public void showMessageUrl(String url,String title){
        // Both null and "" return here, so no empty dialog opens.
        if(isStringEmply(url)){
            return;
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setUrl(url);
        builder.setTitle(title);
        builder.setCloseButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog=builder.create();
        dialog.show();
    }

    // Fetches the agreement and privacy policy links (MessagePack response)
    private void httpGet(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // address is used exactly as stored. When the meta-data is absent it is "", new
                // URL throws, and the catch below only logs the error.
                String path =address+"/api/v1/sdk/cfgs/?cc="+cc;
                Log.d("MainActivity", "httpGet: "+path);
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // A non-200 status throws inside the try and is caught below, so every failure
                    // leaves both links unchanged.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(is);
                        org.msgpack.value.Value value=unpacker.unpackValue();
                        // The body must be a MessagePack map; any other top-level value throws
                        // ClassCastException, which is caught below.
                        ImmutableMapValue mapValue = (ImmutableMapValue)value;
                        // The map is turned into JSON text so org.json can read the nested "d"
                        // object; a missing "d" or missing key leaves that link unchanged.
                        String json=mapValue.toJson();
                        JSONObject jsonObject=new JSONObject(json);
                        if(jsonObject.has("d")){
                            JSONObject pr=jsonObject.getJSONObject("d");
                            if(pr.has("user_agreement")){
                                user_agreement=pr.getString("user_agreement");
                            }
                            if(pr.has("privacy_policy")){
                                privacy_policy=pr.getString("privacy_policy");
                            }
                        }
                        is.close();

                    } else {
                        throw new RuntimeException("请求url失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                
            }
        }).start();
    }

    /**
     * Copies the whole stream into memory 1024 bytes at a time until read returns -1, then closes
     * it. For example, 2500 bytes take reads of 1024, 1024 and 452.
     */
    private byte[] read(InputStream inputStream) throws Exception{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();//内存流
        byte[] buffer = new byte[1024];//缓冲大小，如果拷贝文件特别大，建议将缓冲块放大一些
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outStream.toByteArray();
    }

    // Keep the latest intent available through getIntent().
    @Override
    protected void onNewIntent(Intent intent) {
        // Without this, getIntent would keep returning the intent that first launched the
        // activity.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player quits before super.onDestroy tears down the activity.
        if (mUnityPlayer != null)
            mUnityPlayer.quit();

        super.onDestroy();

    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();

    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
        // While the flag stays true, every resume checks again, including the resume after the
        // permission prompt closes.
        if(needCheckPermisson){
            checkPermissions(needPermissions);
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level reaches the player; all other levels are passed only to
        // super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null)
                mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);

    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);

    }

    // Force event injection of multiple-key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE goes straight to Unity. Other key events take normal dispatch and
        // arrive at onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Before the player exists, key and touch events report false, meaning unhandled.
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);

        return false;
    }

    /**
     * Plain strings go to GameManager's AndroidMessage method.
     */
    public void SendMessageToUnity( String strdata)
    {
        UnityPlayer.UnitySendMessage("GameManager","AndroidMessage",strdata);
    }

    /**
     * JSON event payloads go to GameManager's AndroidJsonData method. Every event helper below
     * sends through this method.
     */
    public void SendJsonToUnity(String strdata){
        UnityPlayer.UnitySendMessage("GameManager","AndroidJsonData",strdata);
    }

    /**
     * key and value pair by index, so value must be at least as long as key or an index exception
     * escapes the JSONException catch. A repeated key, or a key named "event" or "ty", overwrites
     * the earlier entry.
     */
    public void sdkLoginSuccess(int type,String[] key, String[] value){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",10000099);
            objs.put("ty",type);
            for(int i=0;i<key.length;i++){
                objs.put(key[i],value[i]);
            }
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void guestLogin(){
        JSONObject objs=new JSONObject();
        try {
            Log.d("Unity", "guestLogin: ");
            objs.put("event",10000090);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the event is sent, a true changeOpenId runs login() on the main thread 300 ms later.
     */
    public void switchAccountSuccess(boolean changeOpenId){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",20000010);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(changeOpenId){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            },300);
        }
    }

    /**
     * Same as switchAccountSuccess, but when go is true it adds resetPolicy 1 to the event.
     */
    public void switchAccountSuccess2(boolean changeOpenId,boolean go){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",20000010);
            if(go){
                objs.put("resetPolicy",1);
            }
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(changeOpenId){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            },300);
        }
    }

    /**
     * Builds {"event":event,"content":con}. With con null, JSONObject.put drops the content key.
     */
    public void SendEvent(int event,String con){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",event);
            objs.put("content",con);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * finish leads to onDestroy, which quits the player.
     */
    public void exitByUnity(){
        finish();
    }

    public void PaySuccess(){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",20000003);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exitPay(){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",20000002);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showGameExit(){
        JSONObject objs=new JSONObject();
        try {
            objs.put("event",20000008);
            SendJsonToUnity(objs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty hook that subclasses fill in; initUnity calls it, and so does checkPermissions once
     * nothing is left to request.
     */
    public void init() {
    }

    /**
     * Empty hook for the SDK login, overridden in MainActivity; it is what switchAccountSuccess
     * calls again after the delay.
     */
    public void login() {
    }

    //thinking
    public void track(String eventName,String json){
        ThinkingAnalyticsMgr.track(eventName,json);
    }
    public void timeEvent(String eventName){
        ThinkingAnalyticsMgr.timeEvent(eventName);
    }
    public void setSuperProperties(String json){
        ThinkingAnalyticsMgr.setSuperProperties(json);
    }
    /**
     * This overload is the analytics login, separate from the SDK login().
     */
    public void login(String openId){
        ThinkingAnalyticsMgr.login(openId);
    }

    public void track2(String eventName,String json){
        ThinkingAnalyticsMgr.track2(eventName,json);
    }
    public void timeEvent2(String eventName){
        ThinkingAnalyticsMgr.timeEvent2(eventName);
    }
    public void setSuperProperties2(String json){
        ThinkingAnalyticsMgr.setSuperProperties2(json);
    }
    public void login2(String openId){
        ThinkingAnalyticsMgr.login2(openId);
    }

    //是否需要动态权限
    public Boolean needPermissions(){
        // Below API 23 permissions are granted at install time, so there is no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object a = appInfo.metaData.get("check_permissions");
                if (a != null) {
                    // The meta-data must be an integer; a string value throws ClassCastException,
                    // which is caught, and the method returns false.
                    int t = (int) a;
                    if (t == 1) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    //没写，默认为不检测
                    return false;
                }
            } else {
                //没写，默认为不检测
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //    需要动态获取权限
    private void checkPermissions(String... permissions) {
        // A non-empty list is requested, and the result arrives in onRequestPermissionsResult. An
        // empty list clears the flag and calls init.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
            needCheckPermisson = false;
            init();
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is requested when it is not granted, or when the system reports that a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    private boolean verifyPermissions(int[] grantResults) {
        // Any one denial makes the result false, and an empty array gives true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // A denial only shows a toast. needCheckPermisson stays true, so the next onResume
            // asks again.
            if (!verifyPermissions(grantResults)) {
                showToast("请先允许权限,否则会影响程序正常使用");
            }
        }
    }

    public void showToast(String str){
        Toast.makeText(this,str, Toast.LENGTH_LONG).show();
    }

    public void initMeta(){
        try{
            // packageName is set before the lookup, so it is available even if the lookup throws.
            packageName = getPackageName();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null&&appInfo.metaData != null) {
                metaData = appInfo.metaData;
            }
        }catch (Exception e){}
    }

    public String getMetaString(String key){
        if(metaData==null){
            return "";
        }
        if(metaData.containsKey(key)){
            // The value must be a String; any other type throws ClassCastException, and this
            // method does not catch it.
            return  (String)metaData.get(key);
        }else{
            return "";
        }
    }

    public int getMetaInt(String key){
        if(metaData==null){
            return 0;
        }
        if(metaData.containsKey(key)){
            // The value must be an Integer. A missing key gives 0, which is also what
            // check_privacy and check_privacy_by_other read as when absent.
            return  (int)metaData.get(key);
        }else{
            return 0;
        }
    }

    public int GetLoginTypeId(){
        // This value becomes the "ty" field of the login event, and it is 0 when the meta-data is
        // absent.
        return getMetaInt("login_type_id");
    }

    public String getUniqueId(){
        return "";
    }

    public static boolean isStringEmply(String str){
        // Only null and "" count as empty; a string of spaces does not.
        if(str==null||str.length()==0){
            return true;
        }else{
            return false;
        }
    }

    public void CopyTextToClipboard(String string){
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(string);
    }
}
