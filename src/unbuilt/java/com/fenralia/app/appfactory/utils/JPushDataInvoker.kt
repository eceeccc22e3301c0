/*
 * Singleton that reports app start-up with device and push registration ids, and binds or unbinds
 * push ids for the user when a LoginEvent arrives. It registers on the default EventBus in init,
 * so it starts listening as soon as the object is first touched. initDataInvoker must run before
 * any LoginEvent is delivered, because loginState reads the lateinit application context. The
 * start-up map is handed, together with a location permission request, to LocationPermissionAgree.
 * pushLogInvoker is the method that sends such a map to pushLogStartApp.
 */
package com.fenralia.app.appfactory.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.jgpush.IUmPushSdk
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.fenralia.app.user.utils.RxUtils
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * subscribe's Disposable is never kept; results are handled only inside the observer objects.
 */
@SuppressLint("CheckResult")
object JPushDataInvoker {
    /**
     * Reading this before initDataInvoker throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Context

    /**
     * The user id from the last bind request. Logout sends it to unBindJpush, so it stays "" when
     * no bind was made in this process.
     */
    var userId = ""

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The context must be a FragmentActivity, because
     * initPushLogStartAppParams casts it to one.
     */
    fun initDataInvoker(context: Context) {
        // Only the application context is kept, so the activity is not held past its life.
        this.application = context.applicationContext

        // The original context is passed, not the application one, because the permission call
        // needs it as a FragmentActivity.
        initPushLogStartAppParams(context)

    }

    private fun initPushLogStartAppParams(context: Context) {

        val map = mutableMapOf<String, String>()
        //设备id
        val device_flag = DeviceInfo.getDeviceInfo(context).deviceInfo4Server.device_flag
        map["device_id"] = device_flag
        //包名
        val packageName = context.packageName
        // After the package name, system_name is set to "3" when Utility.isHarmonyOs() is true and
        // "2" otherwise.
        map["package_name"] = packageName
        //设备类型
        map["system_name"] = if (Utility.isHarmonyOs()) {
            "3"
        } else {
            "2"
        }
        //用户id
        val userInfo = UserInfo.getUserInfo(context)
        // When logged out, the user_id key is left out of the map entirely.
        if (userInfo.isLogin) {
            val userid = userInfo.userid
            map["user_id"] = userid
        }
        //极光推送id
        val registrationID = JPushInterface.getRegistrationID(context)
        // A null or empty JPush id is skipped, so the key is only present with a value.
        if (registrationID != null && registrationID.isNotEmpty()) {
            map["jpush_register_id"] = registrationID
        }
        //友盟推送id
        val iUmPushSdk = ARouter.getInstance().navigation(IUmPushSdk::class.java)
        // navigation returns null when ARouter has no IUmPushSdk implementation, and the Umeng id
        // is then omitted.
        if(iUmPushSdk != null){
            val registrationId = iUmPushSdk.getRegistrationId(context)
            if (registrationId != null && registrationId.isNotEmpty()) {
                map["umeng_device_id"] = registrationId
            }
        }


        // Throws ClassCastException if the context passed to initDataInvoker is not a
        // FragmentActivity.
        PermissionUtil.invokeLocationPermission(context as FragmentActivity,
            LocationPermissionAgree(context, map))
    }

    internal fun pushLogInvoker(params: MutableMap<String, String>) {
        // Builds log text only, one key=value per line.
        val buffer = StringBuffer()
        params.entries.forEach {
            buffer.append("${it.key}=${it.value}\n")
        }
        Log.d("pushLogInvoker", "params:\n $buffer")
        DataInvokeUtil.getZiMeiTiApi().pushLogStartApp(params).compose(RxUtils.schedulersTransformer())
            .subscribe(PushLogObserver())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        // Each event caches the current JPush id in MMKV under "jPushId", on logout too and even
        // when it is empty.
        val jPushId = JPushInterface.getRegistrationID(application)
        MMKV.defaultMMKV().putString("jPushId", jPushId)
        Log.d("CCC", "初始化 返回 regist_id : $jPushId")
        Log.d("JPushDataInvoker", "loginState")
        val iUmPushSdk: IUmPushSdk? = ARouter.getInstance().navigation(IUmPushSdk::class.java)
        val umengPushId = iUmPushSdk?.getRegistrationId(application)

        val userInfo = UserInfo.getUserInfo(application)
        if (userInfo.isLogin) {
            // With neither push id there is nothing to bind, so no request is sent and userId
            // keeps its old value.
            if (TextUtils.isEmpty(jPushId) && TextUtils.isEmpty(umengPushId)) {
                return
            }
            // userId is stored before the request, so a later logout unbinds this id even if the
            // bind failed.
            userId = userInfo.userid
            val map = mutableMapOf<String, String>()
            map["user_id"] = userId
            if (!TextUtils.isEmpty(jPushId)) {
                map["jpush_id"] = jPushId
            }
            if (!TextUtils.isEmpty(umengPushId)) {
                // TextUtils.isEmpty is true for null, so reaching this line means umengPushId is
                // non-null.
                map["umeng_id"] = umengPushId!!
            }
            val packageName = application.packageName
            map["package_name"] = packageName
            //设备id
            val device_flag = DeviceInfo.getDeviceInfo(application).deviceInfo4Server.device_flag
            map["device_id"] = device_flag
            DataInvokeUtil.getZiMeiTiApi()
                .bindJpush(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(BindJpushObserver())
        } else {
            // Logout unbinds by user id, package and device only; no push ids are sent.
            val map = mutableMapOf<String, String>()
            map["user_id"] = userId
            //包名
            val packageName = application.packageName
            map["package_name"] = packageName
            //设备id
            map["device_id"] = DeviceInfo.getDeviceInfo(application).deviceInfo4Server.device_flag
            DataInvokeUtil.getZiMeiTiApi()
                .unBindJpush(map)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(UnBindJpushObserver())
        }
    }
}
