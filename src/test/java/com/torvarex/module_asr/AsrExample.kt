package com.torvarex.module_asr

import android.os.Looper
import com.torvarex.asr.AsrEventListener
import com.torvarex.asr.IAsrCommentProvider
import com.torvarex.asr.IAsrHelperProvider
import com.torvarex.asr.IAsrSearchProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The caller's part of the speech providers (README); run it by name, it is no test. */
@RunWith(RobolectricTestRunner::class)
class AsrExample {
    /**
     * Only the interface's two events, partial and exit, are printed; the name tells the
     * providers' output apart.
     */
    private fun printing(name: String) = object : AsrEventListener {
        override fun onAsrPartial(params: String?, data: ByteArray?, offset: Int, length: Int) = println("$name partial $params")
        override fun onAsrExit(params: String?, data: ByteArray?, offset: Int, length: Int) = println("$name exit    $params")
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out // AsrHandler logs what AutoCheck found
        val context = RuntimeEnvironment.getApplication()
        // an offline grammar: the speech SDK stand-in hears its first phrase
        val grammar = File.createTempFile("grammar", ".txt").apply { writeText("打开新闻\nplay the live channel\n") }.path

        // The helper is started twice on the loaded grammar, ending once with stop and once with
        // cancel, before the engine is unloaded and released.
        val helper: IAsrHelperProvider = AsrHelperProviderImp()
        helper.init(context, printing("helper"))
        helper.loadOfflineEngine(grammar)
        helper.start(grammar)
        helper.sendStop()
        helper.start(grammar)
        helper.sendCancel()
        helper.unloadOfflineEngine()
        helper.release()

        val search: IAsrSearchProvider = AsrSearchProviderImp()
        search.init(context, printing("search"))
        search.loadOfflineEngine(grammar)
        // true asks for offline recognition, which uses the grammar loaded by the line above.
        search.start(true)
        search.sendStop()
        search.unloadOfflineEngine()
        search.start(false) // online: no microphone here, so nothing is heard
        search.sendStop()
        search.release()

        val comment: IAsrCommentProvider = AsrCommentProviderImp()
        comment.init(context, printing("comment"))
        // A null grammar path is accepted; AsrProvidersTest shows it is sent as the text "null"
        // and reported by AutoCheck.
        comment.start(null)
        comment.sendStop()
        comment.release()

        // Runs the posted main-looper work, such as AutoCheck's log messages, before the example
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
