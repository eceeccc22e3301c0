/*
 * Starts the app process: after the parent class's onCreate it sets up MMKV key-value storage,
 * turns off push data collection until privacy consent is stored, starts push, and scales the
 * AutoSize design size by a saved factor. It then builds the API host configuration from string
 * resources, lets a saved HOST_CONFIG JSON replace it whole, and hands the four values to
 * ConfigHolder. Terminate and configuration-change events are forwarded to
 * AppDoSomething.doSomething whenever that hook is set, and Dagger reads the activity injector
 * through activityInjector.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.jiguang.api.utils.JCollectionAuth;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.app.MyRealApplication;
import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.msgpush.AppPush;
import com.tencent.mmkv.MMKV;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import javax.inject.Inject;

import me.jessyan.autosize.AutoSizeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipleDexApplication extends MyRealApplication implements HasActivityInjector {
    /**
     * Filled by Dagger member injection; activityInjector returns it as is, so it stays null until
     * that injection has run.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    @Override
    public void onCreate() {

        super.onCreate();

        // Must run before any MMKV.defaultMMKV() call below, since every saved setting here is
        // read through it.
        MMKV.initialize(this);

        // The consent flag defaults to false, so collection stays disabled until it is stored as
        // true; this has to happen before initJGPush.
        if (!MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            JCollectionAuth.setAuth(this, false);
        }
        AppPush.initJGPush(this);
        // Example: with a saved SIZE_SCALE of 1.2 the design width becomes (int)(375*1.2)=450 dp
        // and the height (int)(666*1.2)=799 dp; the default of 1 leaves AutoSize untouched.
        float scaleValue = MMKV.defaultMMKV().getFloat("SIZE_SCALE", 1);
        if (scaleValue != 1) {  //按保存的缩放比例动态设置设计尺寸
            AutoSizeConfig.getInstance().setDesignWidthInDp((int) (375 * scaleValue));
            AutoSizeConfig.getInstance().setDesignHeightInDp((int) (666 * scaleValue));
        }


        //接口地址配置，优先使用已保存的HOST_CONFIG
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host", super.getResources().getString(R.string.apihost));
            jsonObject.put("tenantId", super.getResources().getString(R.string.tenantid));
            jsonObject.put("appid", super.getResources().getString(R.string.app_id));
            jsonObject.put("sign", super.getResources().getString(R.string.httprequest_encrypt_key));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A saved HOST_CONFIG replaces the resource defaults entirely: a field missing from it
        // becomes "" through optString rather than falling back, and if the string is not valid
        // JSON ConfigHolder is never set.
        String configs = MMKV.defaultMMKV().getString("HOST_CONFIG", jsonObject.toString());
        try {
            jsonObject = new JSONObject(configs);
            String host = jsonObject.optString("host");
            String tenantId = jsonObject.optString("tenantId");
            String appid = jsonObject.optString("appid");
            String sign = jsonObject.optString("sign");
            ConfigHolder.INSTANCE.setValue(host, tenantId, appid, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initUpdate();
    }

    /**
     * Walks the running processes and keeps the name whose pid equals this one; it returns "" when
     * nothing matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }


    private void initUpdate() {
    }

    private void setCustomDialog(Context context, boolean ignoreDialogAutoClose) {
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        // The hook is optional here, so a null doSomething just skips forwarding.
        if (AppDoSomething.doSomething != null)
            AppDoSomething.doSomething.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Pins fontScale to 1.0, so system font-size changes never scale text; the rest of the
        // change stands. Both super and doSomething receive the altered config.
        newConfig.fontScale = 1.0f;
        super.onConfigurationChanged(newConfig);

        if (AppDoSomething.doSomething != null)
            AppDoSomething.doSomething.onConfigurationChanged(newConfig);
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }
}
