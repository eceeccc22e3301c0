/*
 * Checks PoliticsRankActivity against the stub host. It covers the first page of 20 items with the
 * most read first, loading the rest, opening a detail, failure and retry, and the styling of the
 * top three rows. The Before method opens the activity and waits for its first rows, so every test
 * starts with a filled list. row measures and lays out the list at 480 by 2000 pixels each time,
 * so the holder at the asked position exists before it is read.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.view.LoadingView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.stubserver.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PoliticsRankActivityTest {
    private PoliticsRankActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        StubHost.use();
        activity = Robolectric.buildActivity(PoliticsRankActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        StubHost.await(() -> list.getAdapter().getItemCount() > 0);
    }

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheMostReadFirstTwentyAPageAndATapOpensThatItemsDetail() throws Exception {
        PoliticsRankActivity.Adapter adapter = (PoliticsRankActivity.Adapter) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Ids 1017 and 1011 are expected first and second. The first row's time is shown as year,
        // month and day separated by slashes.
        assertEquals(1017, adapter.getData().get(0).getId());
        assertEquals(1011, adapter.getData().get(1).getId());
        assertEquals("2026/11/01", ((TextView) row(0).findViewById(R.id.timeText)).getText().toString());

        XSmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // onLoadMore is called directly instead of scrolling. The second page brings the total to
        // 28 and sets no-more-data.
        activity.onLoadMore(refresh);
        StubHost.await(() -> adapter.getData().size() == 28);
        assertTrue(refresh.isNoMoreData());

        row(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoliticsItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1017, opened.getLongExtra("id", 0));
        // The started intent is passed to a real detail activity, which must show that item's
        // title and its two steps.
        PoliticsItemDetailActivity detail = Robolectric.buildActivity(PoliticsItemDetailActivity.class, opened).setup().get();
        RecyclerView steps = detail.findViewById(R.id.progressRv);
        StubHost.await(() -> steps.getAdapter().getItemCount() == 2);
        assertEquals("物业费上涨", ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
    }

    @Test
    public void aFailedRefreshOrLoadMoreKeepsTheListAndThatPageLoadsNext() throws Exception {
        // Uses the shared paging helper with the 28 rows this list has once fully loaded.
        PoliticsNewsListFragmentTest.failedRefreshAndLoadMore(activity.findViewById(R.id.refreshLayout), list,
                activity.findViewById(R.id.mLoadingView), 28);
    }

    @Test
    public void aFailedFirstLoadShowsNoContentAndATapRetries() throws Exception {
        // With failing on from the start, the new activity's first load ends in noContent. After
        // restore, a tap on the loading view retries and shows the 20-row first page.
        StubHost.failing(new AtomicInteger());
        PoliticsRankActivity failed = Robolectric.buildActivity(PoliticsRankActivity.class).setup().get();
        LoadingView state = failed.findViewById(R.id.mLoadingView);
        StubHost.await(() -> LoadingView.TYPE_NO_CONTENT.equals(state.getType()));
        StubHost.restore();
        state.performClick();
        StubHost.await(() -> ((RecyclerView) failed.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void onlyTheFirstThreeRowsAreStyledAsTopRanks() {
        // Rows 0 to 2 show ranks 1 to 3 in white, over a background, with the hot tag visible.
        for (int i = 0; i < 3; i++) {
            TextView index = row(i).findViewById(R.id.rankIndex);
            assertEquals(String.valueOf(i + 1), index.getText().toString());
            assertEquals(Color.WHITE, index.getCurrentTextColor());
            assertNotNull(index.getBackground());
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.hotTag).getVisibility());
        }
        // The fourth row, the first after the top three, draws its number in #101828 with no
        // background and no hot tag.
        TextView fourth = row(3).findViewById(R.id.rankIndex);
        assertEquals("4", fourth.getText().toString());
        assertEquals(Color.parseColor("#101828"), fourth.getCurrentTextColor());
        assertNull(fourth.getBackground());
        assertEquals(View.GONE, row(3).findViewById(R.id.hotTag).getVisibility());
    }
}
