package com.dralania.controller

/** Fetches the politics lists for a screen and tells the listener. */
interface IPoliticListController {
    fun getPoliticList(
        operationStatus: String,
        pageNumber: Int, orderField: String,
        authorId: String?,
        listListener: PoliticsListListener?,
        navId: String?,
        title: String?,
        politic_type: Int
    )
}
