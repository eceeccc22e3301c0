/*
 * Callback interface for one detail load; PoliticsItemDetailActivity implements it.
 */
package com.dralania.controller

import com.dralania.model.detail.PoliticsDetailResult

/** Hears the answer of PoliticsListController.getDetail. */
interface PoliticsDetailListener {
    fun getPoliticDetailResult(result: PoliticsDetailResult)

    fun getPoliticDetailError(error: String)
}
