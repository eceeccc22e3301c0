/*
 * Logs AutoCheck error messages on the main thread, only while the context it was built with is
 * still reachable.
 */
package com.torvarex.module_asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck

import java.lang.ref.WeakReference

class AsrHandler(val context: WeakReference<Context>) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 100) {
            if (context.get() == null) {
                return
            }
            // Any message with what 100 must carry an AutoCheck in obj, or this cast throws.
            val autoCheck = msg.obj as AutoCheck
            synchronized(autoCheck) {
                val message = autoCheck.obtainErrorMessage()
                Log.w("APPTAG", message)
            }
        }
    }
}
