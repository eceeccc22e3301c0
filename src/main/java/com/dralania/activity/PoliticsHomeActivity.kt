/*
 * Shows a two-page pager with a tab bar: the first page is a politics tab list and the second is a
 * list of related articles. The ACTION extra is read in onCreate and used twice, once for the
 * INDEX argument of the first page and once to pick the page that opens first. Both fragments are
 * created once, kept in a list and handed to the pager, which never removes them because
 * destroyItem is empty.
 */
package com.dralania.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R

class PoliticsHomeActivity : BaseBackActivity() {
    /**
     * Parallel lists: entry i of fragments and entry i of titles describe the same page, and the
     * adapter reads both by position, so they must be filled in the same order.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * The 138 default only lasts until onCreate, which replaces it with the ACTION extra, or with
     * 1 when the extra is missing.
     */
    private var action = 138

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_home
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = intent.getIntExtra("ACTION", 1)

        findViewById<ImageView>(R.id.backView).setOnClickListener {
            finish()
        }

        titles.add("问政列表")
        titles.add("关联报道")

        fragments.add(PoliticsTabListFragment().apply {
            val bundle = Bundle()
            // Example: ACTION 138 gives INDEX 2, while ACTION 139 or a missing extra (value 1)
            // gives INDEX 0.
            bundle.putInt("INDEX", if (action == 138) 2 else 0)
            arguments = bundle
        })
        fragments.add(PoliticsNewsArticleListFragment())

        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

            // Pages are kept alive instead of being destroyed
            override fun destroyItem(container: View, position: Int, obj: Any) {

            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

            }
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // Selecting the page after setupWithViewPager lets the tab bar follow the selection, so
        // ACTION 139 opens the second tab.
        if (action == 139) {
            findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        }
    }
}
