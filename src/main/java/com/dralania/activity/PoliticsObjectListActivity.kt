/*
 * Hosts PoliticsMediaNumberTypeListFragmentV2 in ask_container and hands it this activity's extras
 * as arguments. That way the "catalog" put in by startChoosePoliticsObject reaches the fragment,
 * which sets the result and finishes this activity.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R

/** The politics object chooser: the chosen object comes back as the result of request 12306. */
class PoliticsObjectListActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_ask_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.ask_object_title))
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.ask_container) == null) {
            val fragment = PoliticsMediaNumberTypeListFragmentV2()
            fragment.arguments = intent.extras ?: Bundle()
            // commitNow adds the fragment synchronously, before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.ask_container, fragment).commitNow()
        }
    }

    companion object {
        /**
         * Callers match this code in onActivityResult to read the chosen object.
         */
        const val REQUEST_CODE = 12306

        fun startChoosePoliticsObject(activity: Activity, catalogItem: CatalogItem) {
            activity.startActivityForResult(Intent(activity, PoliticsObjectListActivity::class.java)
                    .putExtra("catalog", catalogItem), REQUEST_CODE)
        }
    }
}
