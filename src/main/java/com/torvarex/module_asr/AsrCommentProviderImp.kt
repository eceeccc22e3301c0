/*
 * Wraps a speech-recognition EventManager behind IAsrCommentProvider. init(context, listener)
 * creates the manager and registers this object for its callbacks. start builds a parameter map
 * and sends it as JSON, and sendStop, sendCancel and release send other commands to the same
 * manager. Results come back through onEvent. The lateinit fields are set only by the two-argument
 * init, so it must run before any other call.
 */
package com.torvarex.module_asr

import android.content.Context

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.torvarex.asr.AsrEventListener
import com.torvarex.asr.IAsrCommentProvider

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

import org.json.JSONObject

class AsrCommentProviderImp : IAsrCommentProvider, EventListener {

    var listener: AsrEventListener? = null
    lateinit var asr: EventManager
    lateinit var context: Context

    lateinit var handler: AsrHandler

    /**
     * Sets nothing, so a later call to start, sendStop, sendCancel or release throws if only this
     * overload was used.
     */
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

    override fun start(asrOfflinePath: String?) {
        // 设置识别参数
        val params = LinkedHashMap<String, Any>()
        params["pid"] = 1536
        params["decoder"] = 2
        // A null path becomes the text "null" here, because toString on a nullable value returns
        // that string.
        params["grammar"] = asrOfflinePath.toString()
        params["accept-audio-volume"] = false
        params["nlu"] = "enable-all"
        params["appid"] = context.resources.getString(R.string.baidu_app_id)
        params["key"] = context.resources.getString(R.string.baidu_api_key)
        params["secret"] = context.resources.getString(R.string.baidu_secret_key)
        // The check receives the same map that is serialized on the next line, plus the handler
        // that logs its error messages on the main thread.
        AutoCheck(context, handler, false).checkAsr(params)
        val json = JSONObject(params).toString()
        asr.send("asr.start", json, null, 0, 0)
    }

    override fun sendStop() {
        asr.send("asr.stop", null, null, 0, 0)
    }

    /**
     * Only asr.partial and asr.exit are passed on. Any other event name is dropped, and nothing is
     * delivered while listener is null.
     */
    override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
        if (name == "asr.partial") {
            listener?.onAsrPartial(params, data, offset, length)
        } else if ("asr.exit" == name) {
            listener?.onAsrExit(params, data, offset, length)
        }
    }


}
