/*
 * Shows a program schedule that slides up from the bottom, with one page per day and a horizontal
 * date strip and tab row kept in step with a ViewPager. onCreate reads the article, channel name,
 * live program and hash code from the intent, then asks the invoker for the programs around the
 * current day. On success the callback passes the day list to setPopData, which rebuilds the
 * titles and fragments and picks the starting page. EventBus subscriptions run from registration
 * in onCreate until unregistration in onDestroy: a program click closes the screen, and item
 * updates go to the fragment of the visible page.
 */
package com.torvarex.project.shanshipin.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.bean.OnProgramClose
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.torvarex.project.shanshipin.fragment.ProgramListFragment
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.flyco.tablayout.SlidingTabLayout
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopActivity : AppCompatActivity(){
    var articleItem: ArticleItem? = null
    var channelName: String? = null
    var livingItem: ProgramListItem? = null
    /**
     * Passed unchanged to every ProgramListFragment created in setPopData.
     */
    var hashCode: Int = 0
    /**
     * The day list the page-building loop reads; it is refilled from each ProgramListChanged
     * event.
     */
    private val data= ArrayList<ProgramWeekItem>()
    var layoutManager: CenterLayoutManager? = null
    var pagerAdapter:MyPagerAdapter ? = null
    var programListCallBack = ProgramListCallBack()
    var liveProgramListInvoker =
        VideoLiveProgramListInvoker(programListCallBack)

    var dataAdapter= ProgramDataAdapter(R.layout.item_program_data2)
    /**
     * Buffer that the callback fills and hands to setPopData as the event's data, so it and data
     * hold the same items after each load.
     */
    var programListItems:ArrayList<ProgramWeekItem> = ArrayList()

    /**
     * mFragments and mTitles are parallel lists indexed by day position, and MyPagerAdapter reads
     * them directly.
     */
    val mFragments = ArrayList<Fragment>()
    val mTitles = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out)
        // Registered before any request starts, so ProgramClick and item events are received from
        // the start.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_pop)
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#00000000"))
        articleItem = intent.getParcelableExtra("articleItem")
        channelName = intent.getStringExtra("channelName")
        livingItem = intent.getSerializableExtra("livingItem") as ProgramListItem?
        hashCode = intent.getIntExtra("hashCode", 0)
        initView()
        getProgramList()
        findViewById<TextView>(R.id.text_channel_name).text = channelName
    }

    fun getProgramList() {
        intent.getStringExtra("vid")
        // Missing extras default to 0, which requests no extra days on that side.
        val before = intent.getIntExtra("before_days", 0)
        val after = intent.getIntExtra("next_days", 0)
        liveProgramListInvoker.getLiveVideoProgramListByDays(articleItem, before, after)
    }

    fun initView() {
        val tintColor = DefaultBgUtil.getTintColor(this)
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textSelectColor = Color.parseColor("#FF2970FF")
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorColor = tintColor
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textUnselectColor = Color.parseColor("#FF475467")
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorWidth = 15F
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorCornerRadius = 0.6f
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorHeight = 0F
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setTextsize(15F)
        // Tapping the area above the schedule closes the screen.
        findViewById<View>(R.id.top_view).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun setPopData(event: ProgramListChanged) {
        // The date strip is a horizontal RecyclerView that snaps one cell at a time, and its cells
        // match the pages by index.
        layoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        dataAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        dataAdapter.setNewData(event.data)
        // The lists are cleared before refilling, so a later load replaces the pages instead of
        // appending to them.
        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        // Stays 0, the first day, when neither today nor the live program's day is in the list.
        var index = 0
        val sdf = SimpleDateFormat("yyyyMMdd",Locale.CHINA)
        // The live program's start time in the same yyyyMMdd form as each day's date, or empty
        // when no live item was passed.
        val livingDate =   if (livingItem == null) { "" } else { sdf.format(livingItem!!.startLong) }
        // Start on today's page, or on the day of the program that is currently live
        for (i in data.indices) {
            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                // Today only becomes the start page when there is no live program.
                if (livingDate.isEmpty()) {
                    index = i
                }
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            mFragments.add(ProgramListFragment.getInstance(data[i].programList, event.articleItem,hashCode));
            // The live day wins whatever its position: with seven days, today at 3 and the live
            // program on day 2, index ends as 2; with no live item it ends as 3.
            if (data[i].date == livingDate) {
                index = i
            }
        }
        // The adapter is created and linked to the tabs only once; later loads just notify it,
        // because it reads the refilled lists.
        if (pagerAdapter == null){
            pagerAdapter  = MyPagerAdapter(supportFragmentManager);
            findViewById<ViewPager>(R.id.viewPager_pop).adapter = pagerAdapter;
            findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewPager_pop));
        }else{
            pagerAdapter!!.notifyDataSetChanged();
        }
        // Every day page is kept alive while swiping between them.
        findViewById<ViewPager>(R.id.viewPager_pop).offscreenPageLimit = mFragments.size
        findViewById<ViewPager>(R.id.viewPager_pop).setCurrentItem(index, true)
        (mFragments[index] as ProgramListFragment).itemUpdate(livingItem)
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab = index
        // A swipe highlights the matching date cell and scrolls the strip to it.
        findViewById<ViewPager>(R.id.viewPager_pop).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                dataAdapter?.selectPosition = position
                dataAdapter?.notifyDataSetChanged()
                layoutManager?.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recyclerView), RecyclerView.State(), position)
            }
        })
        // The first highlight is set here, because the page-change listener only handles later
        // page changes.
        dataAdapter.selectPosition = index
        dataAdapter.notifyDataSetChanged()
        layoutManager?.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recyclerView), RecyclerView.State(), index)
        dataAdapter.setOnItemClickListener { _, _, position ->
            if (position == dataAdapter.selectPosition) return@setOnItemClickListener
            dataAdapter.selectPosition = position
            dataAdapter.notifyDataSetChanged()
            layoutManager?.smoothScrollToPosition(findViewById<RecyclerView>(R.id.recyclerView), RecyclerView.State(), position)
            // The tab layout is linked to the pager, so setting the tab moves the page to the
            // tapped date.
            findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab = position
        }

    }

    /**
     * Maps week codes "0" to "5" to Sunday to Friday labels; any other value, including an
     * unexpected one, gives Saturday.
     */
    fun getWeek(week: String): String {
        return when (week) {
            "0" -> {
                "周日"
            }
            "1" -> {
                "周一"
            }
            "2" -> {
                "周二"
            }
            "3" -> {
                "周三"
            }
            "4" -> {
                "周四"
            }
            "5" -> {
                "周五"
            }
            else -> {
                "周六"
            }
        }
    }


    /**
     * A program click anywhere closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programChanged: ProgramClick) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveProgramListInvoker.destory()
        // Posted while this screen is still registered, so other subscribers learn the schedule
        // closed before it stops listening.
        EventBus.getDefault().post(OnProgramClose())
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        super.finish()
    }
    /**
     * Forwards a changed program only to the fragment of the page now showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemUpdate(item: ProgramListItem?) {
        // No page yet while the list loads or when it is empty.
        (mFragments.getOrNull(findViewById<ViewPager>(R.id.viewPager_pop).currentItem) as ProgramListFragment?)?.itemUpdate(item)
    }

    inner class ProgramListCallBack : DataInvokeCallBack<LiveProgramListReciver> {
        override fun success(data: LiveProgramListReciver) {
            // The loading text is hidden only on success; on failure it is kept and shows the
            // error text.
            findViewById<TextView>(R.id.isLoadingProgramList).visibility = View.GONE
            programListItems.clear()
            programListItems.addAll(data.programListItems)
            if (programListItems == null) programListItems = ArrayList()
            // An empty result shows a toast and builds no pages.
            if(programListItems!!.isEmpty()){
                ToastUtil.showCustomView(this@PopActivity, R.string.no_audioprogramlist)
                return
            }
           // Requires the articleItem extra to be present, or this throws.
           setPopData(ProgramListChanged(programListItems, articleItem!!))
        }

        override fun fault(obj: Any) {
            if (programListItems == null) programListItems = ArrayList()
            // The loading label is reused to show that the request failed, and the cause is
            // logged.
            findViewById<TextView>(R.id.isLoadingProgramList).text = "节目单获取失败"
            Log.d("TAG", "get audio live programlist failed:$obj")
        }
    }

    /**
     * Reads mFragments and mTitles live, so count, pages and titles follow whatever setPopData
     * last built.
     */
    inner class MyPagerAdapter( fm: FragmentManager?) :FragmentPagerAdapter(fm!!){
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

}
