package com.torvarex.module_asr

import android.os.Looper
import android.os.Message
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.torvarex.asr.AsrEventListener
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AsrProvidersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only what the provider passes to its listener, written as "event params", in arrival order.
     */
    private val got = mutableListOf<String>()
    private val listener = object : AsrEventListener {
        override fun onAsrPartial(params: String?, data: ByteArray?, offset: Int, length: Int) { got += "asr.partial $params" }
        override fun onAsrExit(params: String?, data: ByteArray?, offset: Int, length: Int) { got += "asr.exit $params" }
    }

    /** Sits between a provider and the SDK stand-in: keeps what is sent and every event reported. */
    private class Recording(val real: EventManager) : EventManager by real {
        val sent = mutableListOf<String>()
        val events = mutableListOf<String>()
        /**
         * Registered on the real manager at construction, so events records every SDK report
         * independently of the provider's own listener.
         */
        init { real.registerListener(EventListener { name, params, _, _, _ -> events += "$name $params" }) }
        /**
         * Recorded as "unregister" and still passed through, so release order can be checked
         * against the sends.
         */
        override fun unregisterListener(listener: EventListener) { sent += "unregister"; real.unregisterListener(listener) }
        override fun send(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
            sent += "$name $params"
            real.send(name, params, data, offset, length)
        }
        /**
         * Parses the parameters of the most recent asr.start send; it throws if nothing was
         * started.
         */
        fun started() = JSONObject(sent.last { it.startsWith("asr.start ") }.removePrefix("asr.start "))
    }

    @Test
    fun helperStartedAndStoppedSendsItsParamsAndPassesTheResultsOn() {
        val grammar = File.createTempFile("grammar", ".txt").apply { writeText("打开新闻\n") }.path
        val provider = AsrHelperProviderImp()
        provider.init(app, listener)
        // Swapped in after init, so only later sends and unregisters pass through Recording.
        val asr = Recording(provider.asr).also { provider.asr = it }
        provider.start(grammar)
        provider.sendStop()

        val params = asr.started()
        // Compared as strings through toString, so a decoder sent as the number 2 or as "2" both
        // match.
        assertEquals(listOf(app.getString(R.string.baidu_app_id), app.getString(R.string.baidu_api_key),
                app.getString(R.string.baidu_secret_key), grammar, "2", "1068"),
                listOf("appid", "key", "secret", "grammar", "decoder", "lm_id").map { params.get(it).toString() })
        // Equality with the partial and exit subset of the SDK's events, in order, shows the
        // provider forwards those two and nothing else.
        assertEquals(asr.events.filter { it.startsWith("asr.partial ") || it.startsWith("asr.exit ") }, got)
        // The second-last event is the final result for the grammar's one phrase, and the last is
        // the exit with error 0.
        assertTrue(got[got.size - 2].contains("\"final_result\",\"best_result\":\"打开新闻\""))
        assertTrue(got.last().contains("\"error\":0"))
    }

    @Test
    fun onlyPartialAndExitReachTheListenerAndNothingWithoutOne() {
        val provider = AsrCommentProviderImp()
        provider.listener = listener
        // asr.finish is dropped, and with the listener set to null the later exit is dropped
        // without an exception.
        provider.onEvent("asr.finish", "f", null, 0, 0)
        provider.onEvent("asr.partial", "p", null, 0, 0)
        provider.onEvent("asr.exit", "e", null, 0, 0)
        provider.listener = null
        provider.onEvent("asr.exit", "e2", null, 0, 0)
        assertEquals(listOf("asr.partial p", "asr.exit e"), got)
    }

    @Test
    fun releaseUnregistersBeforeTheUnloadEndsTheSession() {
        val provider = AsrSearchProviderImp()
        provider.init(app, listener)
        val asr = Recording(provider.asr).also { provider.asr = it }
        provider.start(false)
        provider.release()
        // drop(1) skips the asr.start send. Unregister has to come before the asr.kws.unload with
        // null params.
        assertEquals(listOf("unregister", "asr.kws.unload null"), asr.sent.drop(1))
        assertTrue(asr.events.last().startsWith("asr.exit"))
        // The SDK still reports an exit after the unload, yet got stays empty because the provider
        // had already unregistered.
        assertEquals(listOf<String>(), got)
    }

    @Test
    fun searchStartSendsTheDecoderOnlyWhenOfflineIsEnabled() {
        val provider = AsrSearchProviderImp()
        provider.init(app, listener)
        val asr = Recording(provider.asr).also { provider.asr = it }
        provider.start(false)
        // With offline off, the start parameters hold exactly these four keys, in the order the
        // JSONObject yields them, and no decoder.
        assertEquals(listOf("accept-audio-volume", "appid", "key", "secret"), asr.started().keys().asSequence().toList())
        provider.sendCancel()
        provider.start(true)
        // Cancelling first ends the online session; starting with offline on then adds decoder 2.
        assertEquals(2, asr.started().getInt("decoder"))
    }

    @Test
    fun nullPathIsSentAsNullAndAutoCheckFindingIsLogged() {
        val provider = AsrCommentProviderImp()
        provider.init(app, listener)
        val asr = Recording(provider.asr).also { provider.asr = it }
        provider.start(null)
        assertEquals("null", asr.started().getString("grammar"))
        shadowOf(Looper.getMainLooper()).idle()
        // Idling delivers AutoCheck's message, which is logged under APPTAG with the null path in
        // its text.
        assertEquals("AutoCheck: grammar file not found: null", ShadowLog.getLogsForTag("APPTAG").last().msg)

        val gone = AsrHandler(WeakReference(null))
        gone.handleMessage(Message.obtain(gone, 100, AutoCheck(app, gone, false)))
        // A handler whose WeakReference is empty logs nothing for a 100 message, so the count
        // stays at the one earlier line.
        assertEquals(1, ShadowLog.getLogsForTag("APPTAG").size)
    }
}
