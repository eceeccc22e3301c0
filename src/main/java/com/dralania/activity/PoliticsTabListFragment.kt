/*
 * Builds a three-tab screen: a RecyclerView row of text tabs above a ViewPager holding three
 * PoliticsNewsListFragment pages, each sorted by a different field. Tapping a tab moves the pager.
 * The pager's page listener then writes the new index into the tab adapter and redraws every tab,
 * so the highlight follows both taps and swipes. The starting page comes from the "INDEX"
 * argument.
 */
package com.dralania.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import kotlinx.android.synthetic.main.fragment_tab_politics_list.*

class PoliticsTabListFragment : BaseFragment() {
    // Filled once in initView, and the pager adapter returns these same instances; their index
    // order must match the tab titles set below.
    private val fragments: ArrayList<Fragment> = arrayListOf()
    private val adapter = Adapter()
    override fun getLayoutResID(): Int {
        return R.layout.fragment_tab_politics_list
    }


    override fun initView() {
        fragments.add(PoliticsNewsListFragment.newInstance("pushTime"))
        fragments.add(PoliticsNewsListFragment.newInstance("completionTime","9"))
        fragments.add(PoliticsNewsListFragment.newInstance("replyTime"))
        // Without an item animator, the full-range refresh in onPageSelected redraws the tabs
        // without running change animations on each switch.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        adapter.setNewData(arrayListOf("最新问政","最新办结","最新回复"))

        // This only moves the pager; the highlight is updated in onPageSelected, so a tap and a
        // swipe share one path.
        adapter.setOnItemClickListener { adapter, view, position ->
            viewpager.currentItem=position
        }
        viewpager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // Pages are never destroyed, so each tab keeps its fragment
            override fun destroyItem(container: View, position: Int, `object`: Any) {

            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

            }

        }

        viewpager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                adapter.selectedIndex = position
                // Every row is refreshed because both the old and new selected tabs must redraw,
                // and convert compares each row's position with selectedIndex.
                adapter.notifyItemRangeChanged(0,adapter.itemCount)
            }

        })
        // A missing argument or key falls back to 0, the first tab, which also matches
        // selectedIndex's default.
        viewpager.currentItem = arguments?.getInt("INDEX")?:0
    }



    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.politics_home_tab) {
        /**
         * Position of the highlighted tab; 0 matches the pager's initial page.
         */
        var selectedIndex = 0
        override fun convert(helper: BaseViewHolder, item: String?) {
            val tab = helper.getView<TextView>(R.id.tab)
            tab.text = item
            // Sets the row's selected state, which drives its selected styling.
            tab.isSelected = selectedIndex == helper.adapterPosition
        }
    }
}
