/*
 * Loads the letter types for the "catid" extra and lists their val texts. On a tap, the tapped
 * item goes both to a callback kept in the companion and into the activity result. startActivity
 * sets that static callback, and it is cleared once used or once the screen finishes, so each
 * stored callback runs at most once.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.model.AppfacLetterResult

import io.reactivex.disposables.Disposable

/**
 * Lists a catalog's letter types (来信类型) from the server. The one tapped goes to the callback
 * given to startActivity and back as the result of request 20 (under Intent.ACTION_ATTACH_DATA).
 */
class AppfacLetterTypeActivity : BaseBackActivity() {
    /**
     * Held so that onDestroy can cancel a load that is still running.
     */
    private var disposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.ask_choose_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.ask_letter_type_title))
        val list = findViewById<ListView>(R.id.ask_list)
        // A missing catid extra is sent as an empty string.
        disposable = DataInvokeUtil.getZiMeiTiApi().getLetterTypes(intent.getStringExtra("catid") ?: "")
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ result ->
                    val items = result.data ?: emptyList()
                    // The labels and the tap handler index the same items list, so row n is
                    // items[n]; when data is null, the list is empty.
                    list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map { it.`val` })
                    list.setOnItemClickListener { _, _, position, _ -> choose(items[position]) }
                }, {
                    // On failure the list stays empty and a toast is the only feedback.
                    ToastUtil.show(this, getString(R.string.ask_load_fail))
                })
    }

    private fun choose(item: AppfacLetterResult.LetterItem) {
        callback?.invoke(item)
        // Cleared right after the call, so a second tap delivers no second item.
        callback = null
        // The same item also goes back through setResult, for callers that match REQUEST_CODE in
        // onActivityResult.
        setResult(Activity.RESULT_OK, Intent().putExtra(Intent.ACTION_ATTACH_DATA, item))
        finish()
    }

    override fun onDestroy() {
        disposable?.dispose()
        // Cleared only when finishing; on a configuration change the recreated activity still
        // needs it. Leaving without a choice drops it uncalled.
        if (isFinishing) callback = null
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 20
        private var callback: ((AppfacLetterResult.LetterItem?) -> Unit)? = null

        fun startActivity(activity: Activity, catalog: ICatalogNav, callback: (AppfacLetterResult.LetterItem?) -> Unit) {
            // A lambda cannot be put in an Intent, so it waits in the companion; a later launch
            // replaces one that was never used.
            this.callback = callback
            activity.startActivityForResult(Intent(activity, AppfacLetterTypeActivity::class.java)
                    .putExtra("catid", catalog.catid), REQUEST_CODE)
        }
    }
}
