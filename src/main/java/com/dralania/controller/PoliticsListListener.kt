/*
 * Callback interface for one list-page load, receiving the parsed page or an error message.
 */
package com.dralania.controller

import com.dralania.model.list.PoliticListListResult

/** Hears the answer of PoliticsListController.getPoliticList. */
interface PoliticsListListener {
    fun getPoliticListResult(result: PoliticListListResult)

    fun getPoliticListError(error: String)
}
