/*
 * Runs speech recognition for IAsrSearchProvider through an EventManager that init(context,
 * listener) creates and registers. That init must be called before the other methods, because they
 * read its lateinit fields. start picks its parameters from a flag rather than a path, while
 * loadOfflineEngine and unloadOfflineEngine send the offline resource commands separately. Events
 * come back through onEvent, and only partial and exit events reach the listener.
 */
package com.torvarex.module_asr

import android.content.Context

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.torvarex.asr.AsrEventListener
import com.torvarex.asr.IAsrSearchProvider

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

import org.json.JSONObject

class AsrSearchProviderImp : IAsrSearchProvider, EventListener {

    //接收识别回调监听器
    var listener: AsrEventListener? = null
    lateinit var asr: EventManager
    lateinit var context: Context

    lateinit var handler: AsrHandler

    override fun init(context: Context) {}


    override fun init(context: Context, listener: AsrEventListener?) {
        this.handler = AsrHandler(WeakReference(context))
        this.context = context
        this.listener = listener
        asr = EventManagerFactory.create(context, "asr")
        asr.registerListener(this)
    }

    override fun sendCancel() {
        asr.send("asr.cancel", "{}", null, 0, 0)
    }

    override fun release() {
        asr.unregisterListener(this)
        asr.send("asr.kws.unload", null, null, 0, 0)
    }

    /**
     * With enableOffline false, the map holds only accept-audio-volume and the three credentials.
     * With true, it also holds decoder 2. No grammar path is set here; only loadOfflineEngine
     * sends one.
     */
    override fun start(enableOffline: Boolean) {
        // 设置识别参数
        val params = LinkedHashMap<String, Any>()
        if (enableOffline) {
            params["decoder"] = 2
        }
        params["accept-audio-volume"] = false
        params["appid"] = context.resources.getString(R.string.baidu_app_id)
        params["key"] = context.resources.getString(R.string.baidu_api_key)
        params["secret"] = context.resources.getString(R.string.baidu_secret_key)

        AutoCheck(context, handler, false).checkAsr(params)
        val json = JSONObject(params).toString()
        asr.send("asr.start", json, null, 0, 0)
    }

    override fun loadOfflineEngine(asrOfflinePath: String?) {
        // 加载离线资源
        val offlineParams = LinkedHashMap<String, Any>()
        offlineParams["decoder"] = 2
        // A null path is sent as the string "null", because toString on a nullable value returns
        // it.
        offlineParams["grammar"] = asrOfflinePath.toString()
        val paramsJson = JSONObject(offlineParams).toString()
        asr.send("asr.kws.load", paramsJson, null, 0, 0)
    }

    override fun unloadOfflineEngine() {
        // 卸载离线资源
        asr.send("asr.kws.unload", null, null, 0, 0)
    }

    override fun sendStop() {
        asr.send("asr.stop", null, null, 0, 0)
    }

    /**
     * Other event names are ignored, and so are all events while listener is null.
     */
    override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
        if (name == "asr.partial") {
            listener?.onAsrPartial(params, data, offset, length)
        } else if ("asr.exit" == name) {
            listener?.onAsrExit(params, data, offset, length)
        }
    }


}
