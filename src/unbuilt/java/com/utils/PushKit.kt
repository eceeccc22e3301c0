/*
 * Reports a click on a push notification to the server. pushClickCallBack builds a string map from
 * the click key, the device flag, the package name, the system code, and, when present, the user
 * id and the two push services' registration ids. It then asks for location permission. Each
 * callback path optionally adds a location code and hands the map to invoke. invoke posts the map
 * through the API and ignores the outcome.
 */
package com.utils

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.jgpush.IUmPushSdk
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 推送相关功能
 */
object PushKit {
    /**
     * 点击推送通知以后的回调
     * */
    fun pushClickCallBack(context: Context, unique_key: String) {
        // This map is filled synchronously here, then captured and sent later by the asynchronous
        // permission and location callbacks.
        val maps: MutableMap<String, String> = hashMapOf()
        //点击推送消息的唯一标识
        maps["unique_key"] = unique_key

        //设备ID
        val deviceInfo = DeviceInfo.getDeviceInfo(context).deviceInfo4Server
        //本机的唯一标识flag
        maps["device_id"] = deviceInfo.device_flag //设备唯一标识

        //包名
        maps["package_name"] = context.packageName

        //系统标识 2.ANDROID 3.HARMONY_OS
        val systemName = if (Utility.isHarmonyOs()) "3" else "2"
        // "3" when Utility.isHarmonyOs() is true, otherwise "2".
        maps["system_name"] = systemName

        val userInfo = UserInfo.getUserInfo(context)
        // Logged-out users are reported with no user_id key.
        if (userInfo.isLogin()) {
            maps["user_id"] = userInfo.userid //用户id
        }

        //极光推送的key 如果有就传 没有则不传
        val jPushId = JPushInterface.getRegistrationID(context)
        // The key is added only when the registration id is neither null nor empty.
        if (!jPushId.isNullOrEmpty() && jPushId.isNotEmpty()) {
            maps["jpush_register_id"] = jPushId //极光推送的key
        }

        //友盟推送的key 如果有就传 没有则不传
        (ARouter.getInstance().navigation(IUmPushSdk::class.java))?.let { umPushSdk ->
            val umDeviceId = umPushSdk.getRegistrationId(context)
            // The same rule applies here, and the whole block is skipped when ARouter returns no
            // IUmPushSdk.
            if (!umDeviceId.isNullOrEmpty() && umDeviceId.isNotEmpty()) {
                maps["umeng_device_id"] = umDeviceId //友盟推送的key
            }
        }

        //获取定位权限
        PermissionUtil.getLocation(context, object : ILocation {
            override fun success(context: Context?, permission: String?) {
                // With no location module, the map is sent immediately, and the safe call below
                // then does nothing, so the report goes out once.
                val locationKit = ARouter.getInstance().navigation(ILocation::class.java)
                // Without a location module the click is reported with no location_code.
                if (locationKit == null) invoke(maps)
                // For example, longitude 120.1, latitude 30.2, name A, city code 330100 gives
                // "120.1-30.2-A-330100-<epoch seconds>". A null location sends the map without
                // location_code.
                locationKit?.getLocation(context) { location ->
                    if (location != null) {
                        //定位主键  [经度，纬度-地址名称-城市code-获取时间(时间戳秒)]
                        maps["location_code"] =
                            location.longitude.toString() + "-" + location.latitude + "-" + location.name + "-" + location.cityCode + "-" + System.currentTimeMillis() / 1000
                    }

                    //点击推送消息后回调
                    invoke(maps)
                }
            }

            // A denied permission still sends the report, without location_code.
            override fun failed(context: Context?, permission: String?) {
                //点击推送消息后回调
                invoke(maps)
            }
        })
    }

    //点击推送消息后回调
    private fun invoke(maps: MutableMap<String, String>) {
        // All observer methods are empty, so success, errors and the subscription are discarded.
        DataInvokeUtil.getZiMeiTiApi().pushClick(maps)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }
}
