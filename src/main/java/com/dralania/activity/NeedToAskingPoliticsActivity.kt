package com.dralania.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dralania.fragment.NeedToAskingPoliticsFragment
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R

/**
 * The ask-politics form on a screen of its own. The extras (catalog, title, targetDepartment,
 * needInvokeContentListApi) are the form's arguments; the button below it submits the form.
 */
class NeedToAskingPoliticsActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_ask_container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getParcelableExtra<CatalogItem>("catalog")?.title ?: getString(R.string.ask_screen_title))
        var fragment = supportFragmentManager.findFragmentById(R.id.ask_container) as NeedToAskingPoliticsFragment?
        if (fragment == null) {
            fragment = NeedToAskingPoliticsFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(R.id.ask_container, fragment).commitNow()
        }
        findViewById<View>(R.id.ask_submit).apply {
            visibility = View.VISIBLE
            setOnClickListener { fragment.onSubmit() }
        }
    }

    /** Results of what the form started with this activity (picker, letter type) go on to it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
