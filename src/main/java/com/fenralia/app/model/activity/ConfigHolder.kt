package com.fenralia.app.model.activity

/**
 * The API host configuration chosen at start; the network layer reads its base URL and tenant here.
 */
object ConfigHolder {
    var host: String = ""
        private set
    var tenantId: String = ""
        private set
    var appid: String = ""
        private set
    var sign: String = ""
        private set

    fun setValue(host: String, tenantId: String, appid: String, sign: String) {
        this.host = host
        this.tenantId = tenantId
        this.appid = appid
        this.sign = sign
    }
}
