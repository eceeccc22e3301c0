package com.fenralia.app.newsmodule.fragment.baoliao.api

/** A video stored by the media platform (中台): its source id, address and title. */
class CrmsMode(val contentSourceId: String, val url: String, val title: String)
