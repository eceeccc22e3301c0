package com.dralania.activity

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.model.news.CatalogItem

/**
 * The detail of one politics item, opened by its id. Only the start is here so far: the screen
 * itself (loading the item and showing its steps) is still to be made.
 */
class PoliticsItemDetailActivity : AppCompatActivity() {
    companion object {
        fun startActivity(id: Long, context: Context, isFromPush: Boolean, shareUrl: String?, authorId: String?,
                          catalogItem: CatalogItem) {
            val intent = Intent(context, PoliticsItemDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isFromPush", isFromPush)
            intent.putExtra("shareUrl", shareUrl)
            intent.putExtra("authorId", authorId)
            intent.putExtra("catalogItem", catalogItem)
            context.startActivity(intent)
        }
    }
}
