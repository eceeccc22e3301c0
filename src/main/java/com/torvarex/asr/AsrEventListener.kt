package com.torvarex.asr

/**
 * Receives the recogniser's "asr.partial" and "asr.exit" events, with the SDK's params and data.
 */
interface AsrEventListener {
    fun onAsrPartial(params: String?, data: ByteArray?, offset: Int, length: Int)

    fun onAsrExit(params: String?, data: ByteArray?, offset: Int, length: Int)
}
