/*
 * Robolectric tests of PopActivity's program guide popup, backed by the stub server. The test
 * class subscribes itself to the default EventBus in setUp and unregisters in tearDown, keeping
 * each ProgramClick and OnProgramClose posted in between. open launches the popup with an article,
 * a channel name, an optional living program and a day window, then waits until the program list
 * loads or fails. page and state lay out one day's list and read a row's label.
 */
package com.torvarex.project.shanshipin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.stubserver.StubHost;
import com.flyco.tablayout.SlidingTabLayout;
import com.torvarex.project.shanshipin.bean.OnProgramClose;
import com.torvarex.project.shanshipin.bean.ProgramClick;
import com.torvarex.project.shanshipin.fragment.ProgramListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopActivityTest {
    /**
     * Holds the most recently opened popup; tearDown destroys it unless a test already has.
     */
    private ActivityController<PopActivity> controller;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ProgramClick click) {
        events.add(click);
    }

    @Subscribe
    public void on(OnProgramClose close) {
        events.add(close);
    }

    @Before
    public void setUp() throws Exception {
        StubHost.use();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Tests that destroy the popup themselves would otherwise have it destroyed twice.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    private PopActivity open(long id, ProgramListItem living) throws Exception {
        ArticleItem item = new ArticleItem();
        item.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class)
                .putExtra("articleItem", item).putExtra("channelName", "城市之声").putExtra("livingItem", living)
                .putExtra("hashCode", 7).putExtra("before_days", 2).putExtra("next_days", 1);
        controller = Robolectric.buildActivity(PopActivity.class, intent).setup();
        PopActivity activity = controller.get();
        // Any of three outcomes ends the wait: the loading label hidden, the pager adapter set, or
        // a toast shown. That way empty and failed answers also return.
        StubHost.await(() -> activity.findViewById(R.id.isLoadingProgramList).getVisibility() == View.GONE
                || activity.getPagerAdapter() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static RecyclerView page(PopActivity activity, int index) {
        // requireView throws if that day's fragment has no view yet. The 1000x3000 layout attaches
        // enough rows for findViewHolderForAdapterPosition.
        RecyclerView list = activity.getMFragments().get(index).requireView().findViewById(R.id.programList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static String state(RecyclerView list, int row) {
        // Throws a NullPointerException if the row is not attached after page's layout.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text_state)).getText().toString();
    }

    @Test
    public void showsTheWindowOfDaysStartingOnTodayWithTheServersPrograms() throws Exception {
        PopActivity activity = open(9001, null);
        SlidingTabLayout tabs = activity.findViewById(R.id.slidingTabLayout);
        assertEquals(4, tabs.getChildCount());
        assertEquals("今日", ((TextView) tabs.getChildAt(2)).getText().toString());
        // With no living program, the tab strip, the pager and the date list all select today,
        // index 2.
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager_pop)).getCurrentItem());
        assertEquals(2, activity.getDataAdapter().getSelectPosition());
        assertEquals("城市之声", ((TextView) activity.findViewById(R.id.text_channel_name)).getText().toString());

        RecyclerView today = page(activity, 2);
        // The server's guide for today holds seven programs.
        assertEquals(7, today.getAdapter().getItemCount());
        List<ProgramListItem> programs = activity.getProgramListItems().get(2).programList;
        for (int row = 0; row < programs.size(); row++) {
            ProgramListItem.GuideItemState itemState = ProgramListItem.getItemState(programs.get(row));
            // Past programs read "去回看", the running one "直播", and any other "未开始".
            String expected = itemState == ProgramListItem.GuideItemState.REPLAY ? "去回看"
                    : itemState == ProgramListItem.GuideItemState.LIVE ? "直播" : "未开始";
            assertEquals(expected, state(today, row));
        }
    }

    @Test
    public void theLiveProgramsDayWinsAndDatesAndPagesMoveTogether() throws Exception {
        open(9001, null);
        // The first popup is opened only to fetch yesterday's first program, then destroyed before
        // reopening with that program as the living item.
        ProgramListItem yesterdays = controller.get().getProgramListItems().get(1).programList.get(0);
        controller.pause().stop().destroy();
        PopActivity activity = open(9001, yesterdays);
        ViewPager pager = activity.findViewById(R.id.viewPager_pop);
        assertEquals(1, pager.getCurrentItem());
        // The living program's day (1) wins over today, and its row shows "播放中" instead of its
        // state label.
        assertEquals("播放中", state(page(activity, 1), 0));

        RecyclerView dates = activity.findViewById(R.id.recyclerView);
        dates.measure(0, 0);
        dates.layout(0, 0, 1000, 200);
        // A date click moves the pager and the date selection. Setting the pager moves the date
        // selection and the tab, so all three stay in step either way.
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, activity.getDataAdapter().getSelectPosition());
        pager.setCurrentItem(3);
        assertEquals(3, activity.getDataAdapter().getSelectPosition());
        assertEquals(3, ((SlidingTabLayout) activity.findViewById(R.id.slidingTabLayout)).getCurrentTab());
    }

    @Test
    public void emptyAndFailedAnswersAreShown() throws Exception {
        // An empty ProgramListItem passed to itemUpdate shows the "暂无节目单" toast.
        open(9002, null).itemUpdate(new ProgramListItem());
        assertEquals("暂无节目单", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // Points the app at a host on port 1, where the test expects the program request to fail
        // and the loading label to stay visible with the failure text.
        ConfigHolder.INSTANCE.setValue("http://127.0.0.1:1/", "", "", "");
        PopActivity activity = open(9001, null);
        StubHost.await(() -> "节目单获取失败".equals(((TextView) activity.findViewById(R.id.isLoadingProgramList)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.isLoadingProgramList).getVisibility());
    }

    @Test
    public void tappingAPastProgramPostsProgramClickAndClosesThePopup() throws Exception {
        PopActivity activity = open(9001, null);
        // Row 0 of day 1 is yesterday's first program, a past one. Tapping it posts ProgramClick
        // with that program and hashCode 7, then finishes the popup.
        page(activity, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProgramClick click = (ProgramClick) events.get(0);
        assertEquals(activity.getProgramListItems().get(1).programList.get(0).getStarttime(), click.getItem().getStarttime());
        assertEquals(7, click.getHashCode());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // OnProgramClose is posted only when the popup is destroyed, after ProgramClick.
        assertTrue(events.get(1) instanceof OnProgramClose);
    }
}
