/*
 * Tests PoliticsNewsListFragment, the lists inside the home's list tab, against the stub host. It
 * covers paging and refresh, recovery after failed requests, replies that arrive after the screen
 * is destroyed, the no-content state with a tap to retry, and taps on a row, a video and an image.
 * It also holds loadMoreUntil and failedRefreshAndLoadMore, which the article list and rank tests
 * call with their own refresh layout, list and loading view. setUp keeps the stub base URL for
 * tests that repoint the app config. tearDown resets the RxJava plugins because one test installs
 * a global error handler that would otherwise stay in place for later tests.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralania.model.list.PoliticsListItem;
import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.view.LoadingView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.stubserver.StubHost;
import com.fenralia.stubserver.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PoliticsNewsListFragmentTest {
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StubHost.use();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Scrolls to the end and back until loaded holds: each arrival at the end asks for the next page. */
    static void loadMoreUntil(RecyclerView list, BooleanSupplier loaded) throws InterruptedException {
        // A one-element array lets the lambda keep a counter. Even turns scroll to the last row
        // and odd turns back to row 0, so every second pass arrives at the end again.
        int[] turn = {0};
        StubHost.await(() -> {
            // loaded is checked before scrolling, so no further page is requested once it holds.
            if (loaded.getAsBoolean()) return true;
            list.scrollToPosition(turn[0]++ % 2 == 0 ? list.getAdapter().getItemCount() - 1 : 0);
            return false;
        });
    }

    /**
     * A refresh and a load-more that fail end their spinners and leave the list shown; the next
     * load-more asks for the failed page again, so the list ends with all of its rows.
     */
    static void failedRefreshAndLoadMore(XSmartRefreshLayout refresh, RecyclerView list, LoadingView state, int all)
            throws InterruptedException {
        // failed counts the requests the stub host refused while failing was on. The refresh and
        // the load-more make two.
        AtomicInteger failed = new AtomicInteger();
        StubHost.failing(failed);
        refresh.autoRefresh();
        // The refresh spinner must stop even though its request failed.
        StubHost.await(() -> !refresh.isRefreshing());
        // Row 19 ends the first page, so this starts the load-more that becomes the second failed
        // request.
        list.scrollToPosition(19);
        StubHost.await(() -> failed.get() == 2);
        // Once failures stop, loading more must reach all rows. Pages are 20 rows, so if the
        // failed page had been skipped the count would stop short of all. The loading view has to
        // stay hidden on every poll, since the list kept its rows.
        StubHost.restore();
        loadMoreUntil(list, () -> {
            assertEquals(View.GONE, state.getVisibility());
            return list.getAdapter().getItemCount() == all;
        });
    }

    /** The home's first list: every item, newest pushed first. */
    private static PoliticsNewsListFragment newestList() {
        PoliticsHomeActivity activity = PoliticsHomeActivityTest.start(null);
        PoliticsTabListFragment tabs = PoliticsHomeActivityTest.tabList(activity);
        // The tab list holds several PoliticsNewsListFragment children, told apart by their
        // orderField argument; the one ordered by pushTime is the newest list. The cast throws if
        // any child is of another class.
        return tabs.getChildFragmentManager().getFragments().stream()
                .map(PoliticsNewsListFragment.class::cast)
                .filter(f -> "pushTime".equals(f.requireArguments().getString("orderField")))
                .findFirst().orElseThrow();
    }

    private static PoliticsNewsListFragment.Adapter adapter(PoliticsNewsListFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        return (PoliticsNewsListFragment.Adapter) list.getAdapter();
    }

    private static List<String> titles(List<PoliticsListItem> items) {
        return items.stream().map(PoliticsListItem::getTitle).collect(Collectors.toList());
    }

    @Test
    public void showsTheServersPagesAndLoadsMoreAndRefreshes() throws Exception {
        // Stub items sorted by pushTime in descending order give the expected order.
        List<String> newest = StubServer.data("politics.json").stream().map(JSONObject.class::cast)
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("pushTime")).reversed())
                .map(o -> o.getString("title")).collect(Collectors.toList());
        PoliticsNewsListFragment fragment = newestList();
        PoliticsNewsListFragment.Adapter adapter = adapter(fragment);
        StubHost.await(() -> adapter.getItemCount() > 0);
        assertEquals(newest.subList(0, 20), titles(adapter.getData()));
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.titleText);
        // The row title begins with the type label, so only its end is compared with the newest
        // title.
        assertTrue(firstTitle.getText().toString().endsWith(newest.get(0)));

        // Scrolling to the end loads page 2, the last one, after the first.
        list.scrollToPosition(19);
        StubHost.await(() -> adapter.getItemCount() > 20);
        assertEquals(newest, titles(adapter.getData()));
        XSmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.refreshLayout);
        // After the last page the refresh layout reports that there is no more data.
        assertTrue(refresh.isNoMoreData());

        // A refresh replaces both pages with page 1, leaving 20 rows.
        refresh.autoRefresh();
        StubHost.await(() -> adapter.getItemCount() == 20);
        assertEquals(newest.subList(0, 20), titles(adapter.getData()));
    }

    @Test
    public void aFailedRefreshOrLoadMoreKeepsTheListAndThatPageLoadsNext() throws Exception {
        PoliticsNewsListFragment fragment = newestList();
        StubHost.await(() -> adapter(fragment).getItemCount() > 0);
        // 28 rows is the full length of this list once both pages are loaded, the same count the
        // image test waits for.
        failedRefreshAndLoadMore(fragment.requireView().findViewById(R.id.refreshLayout),
                fragment.requireView().findViewById(R.id.recyclerView), fragment.loadingView, 28);
    }

    @Test
    public void aReplyAfterLeavingTheListsTouchesNoView() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava sends to its global handler are collected here instead of being
        // thrown, and the test expects the list to stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        CountDownLatch left = new CountDownLatch(1);
        // The stub host holds its replies until left is counted down, so the loads started by the
        // article list and by the first inner list are still open when the activity is destroyed.
        StubHost.holding(left);
        ActivityController<PoliticsHomeActivity> home = PoliticsHomeActivityTest.controller(139);
        // requireView throws unless each fragment has created its view, so both lists are known to
        // be showing before the teardown.
        PoliticsHomeActivityTest.fragment(home.get().getSupportFragmentManager(), PoliticsNewsArticleListFragment.class).requireView();
        PoliticsHomeActivityTest.tabList(home.get()).getChildFragmentManager().getFragments().get(0).requireView();
        // The whole lifecycle is taken down before the held replies are released.
        home.pause().stop().destroy();
        left.countDown();
        // The sleep gives the released replies time to come back before errors is checked.
        Thread.sleep(500);
        StubHost.await(() -> true);
        assertEquals(new ArrayList<>(), errors);
    }

    @Test
    public void showsNoContentOnAnEmptyAnswerAndOnAnErrorAndRetriesOnATap() throws Exception {
        // data returns the array the stub serves, so clearing it makes the first page empty. The
        // finally block restores the items even if an assertion fails.
        JSONArray items = StubServer.data("politics.json");
        List<Object> kept = new ArrayList<>(items);
        items.clear();
        try {
            PoliticsNewsListFragment fragment = newestList();
            StubHost.await(() -> LoadingView.TYPE_NO_CONTENT.equals(fragment.loadingView.getType()));
            assertEquals(0, adapter(fragment).getItemCount());
        } finally {
            items.addAll(kept);
        }

        // With the base URL repointed at nothing/, the load fails, and the loading view shows
        // noContent and stays visible.
        ConfigHolder.INSTANCE.setValue(url + "nothing/", "fenralia", "1", "appfactory");
        PoliticsNewsListFragment fragment = newestList();
        StubHost.await(() -> LoadingView.TYPE_NO_CONTENT.equals(fragment.loadingView.getType()));
        assertEquals(View.VISIBLE, fragment.loadingView.getVisibility());

        // After StubHost.restore, a tap on the loading view retries. The first 20-row page arrives
        // and the loading view is hidden.
        StubHost.restore();
        fragment.loadingView.performClick();
        StubHost.await(() -> adapter(fragment).getItemCount() == 20);
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
    }

    @Test
    public void tapsOpenTheDetailAndTheVideo() throws Exception {
        PoliticsNewsListFragment fragment = newestList();
        PoliticsNewsListFragment.Adapter adapter = adapter(fragment);
        StubHost.await(() -> adapter.getItemCount() > 0);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);

        // Tapping a row starts PoliticsItemDetailActivity with that item's id as the long extra
        // "id".
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(PoliticsItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(adapter.getData().get(0).getId(), detail.getLongExtra("id", 0));

        // Finds the first loaded item whose video list is not null. If no such item were on the
        // first page, get would throw IndexOutOfBoundsException.
        int withVideo = 0;
        while (adapter.getData().get(withVideo).getInteractioninfoVideoList() == null) withVideo++;
        PoliticsListItem item = adapter.getData().get(withVideo);
        list.scrollToPosition(withVideo);
        int position = withVideo;
        // The holder exists only after the scroll is laid out, and the media strip fills after
        // that, hence the two waits.
        StubHost.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView media = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageRv);
        StubHost.await(() -> media.getChildCount() > 0);
        media.getChildAt(0).performClick();
        Intent video = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(BaoLiaoVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        BaoLiaoMeta meta = video.getParcelableExtra("meta");
        // The video reaches the player as a JSON string in the meta's video list. Its ANDROID
        // array's first entry must carry the row's first video url.
        JSONObject played = JSON.parseObject(meta.getVideo().get(0)).getJSONArray("ANDROID").getJSONObject(0);
        assertEquals(item.getInteractioninfoVideoList().get(0).getUrl(), played.getString("url"));
    }

    @Test
    public void anImageBehindTwoVideosOpensTheGalleryAtThatImage() throws Exception {
        // Item 1021 gets its first video appended a second time, so its row shows two videos
        // before its images. The finally block removes the copy so later tests see the original
        // data.
        JSONObject row = StubServer.data("politics.json").stream().map(JSONObject.class::cast)
                .filter(o -> o.getLongValue("id") == 1021).findFirst().orElseThrow();
        JSONArray videos = row.getJSONArray("interactioninfoVideoList");
        videos.add(videos.get(0));
        try {
            PoliticsNewsListFragment fragment = newestList();
            PoliticsNewsListFragment.Adapter adapter = adapter(fragment);
            RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
            // Item 1021 may be on the second page, so pages are loaded until all 28 rows are
            // present.
            loadMoreUntil(list, () -> adapter.getItemCount() == 28);
            int position = titles(adapter.getData()).indexOf(row.getString("title"));
            list.scrollToPosition(position);
            StubHost.await(() -> list.findViewHolderForAdapterPosition(position) != null);
            RecyclerView media = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageRv);
            // Five media children means two videos followed by three images. Child 3 is therefore
            // the second image.
            StubHost.await(() -> media.getChildCount() == 5);
            media.getChildAt(3).performClick();
            Intent gallery = shadowOf(fragment.requireActivity()).getNextStartedActivity();
            // The gallery position counts images only: child 3 minus the two videos in front gives
            // image index 1.
            assertEquals(1, gallery.getIntExtra("position", -1));
        } finally {
            videos.remove(1);
        }
    }
}
