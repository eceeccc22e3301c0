/*
 * A speech recognition service found through ARouter; start takes only a flag for offline use,
 * while the offline engine's path goes to loadOfflineEngine.
 */
package com.torvarex.asr

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IAsrSearchProvider : IProvider {
    fun init(context: Context, listener: AsrEventListener?)

    fun start(enableOffline: Boolean)

    fun sendStop()

    fun sendCancel()

    fun loadOfflineEngine(asrOfflinePath: String?)

    fun unloadOfflineEngine()

    fun release()
}
