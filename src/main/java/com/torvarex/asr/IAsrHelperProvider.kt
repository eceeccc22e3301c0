/*
 * A speech recognition service found through ARouter, reporting to init's AsrEventListener; it
 * also loads and unloads an offline engine by path.
 */
package com.torvarex.asr

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IAsrHelperProvider : IProvider {
    fun init(context: Context, listener: AsrEventListener?)

    fun start(asrOfflinePath: String?)

    fun sendStop()

    fun sendCancel()

    fun loadOfflineEngine(asrOfflinePath: String?)

    fun unloadOfflineEngine()

    fun release()
}
