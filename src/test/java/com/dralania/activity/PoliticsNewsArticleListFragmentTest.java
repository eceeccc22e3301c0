/*
 * Checks PoliticsNewsArticleListFragment, the related-articles page that the home opens with
 * ACTION 139. It covers pages of 20 rows, loading more up to the end, refreshing back to the first
 * page, failed requests and the no-content state. setUp keeps the stub host's base URL so a test
 * can point the app config at a path where requests fail. Expected titles come from the stub's own
 * politics_articles.json, sorted by publishDate with the newest first.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralania.model.list.PoliticsRelevanceArticle;
import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.model.view.LoadingView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.stubserver.StubHost;
import com.fenralia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PoliticsNewsArticleListFragmentTest {
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StubHost.use();
    }

    /**
     * Each call starts a new home on the related-articles page and returns its article fragment.
     */
    private static PoliticsNewsArticleListFragment articles() {
        PoliticsHomeActivity activity = PoliticsHomeActivityTest.start(139);
        return PoliticsHomeActivityTest.fragment(activity.getSupportFragmentManager(), PoliticsNewsArticleListFragment.class);
    }

    private static RecyclerView.Adapter<?> adapter(PoliticsNewsArticleListFragment fragment) {
        return ((RecyclerView) fragment.requireView().findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<String> titles(PoliticsNewsArticleListFragment fragment) {
        return ((PoliticsNewsArticleListFragment.Adapter) adapter(fragment)).getData().stream()
                .map(PoliticsRelevanceArticle::getTitle).collect(Collectors.toList());
    }

    @Test
    public void showsTheServersPagesAndLoadsMoreAndRefreshes() throws Exception {
        // The stub records, sorted by publishDate in descending order, give the order in which the
        // list is expected to show them.
        List<String> newest = StubServer.data("politics_articles.json").stream().map(JSONObject.class::cast)
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("publishDate")).reversed())
                .map(o -> o.getString("title")).collect(Collectors.toList());
        PoliticsNewsArticleListFragment fragment = articles();
        StubHost.await(() -> adapter(fragment).getItemCount() > 0);
        // The first page holds exactly the 20 newest articles, and the loading view is gone.
        assertEquals(newest.subList(0, 20), titles(fragment));
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        assertEquals(newest.get(0), ((TextView) list.getChildAt(0).findViewById(R.id.articleTitle)).getText().toString());

        // Row 19 is the last of the first page. Reaching it loads the next page, after which every
        // record in the stub file is shown and no more data is reported.
        list.scrollToPosition(19);
        StubHost.await(() -> adapter(fragment).getItemCount() > 20);
        assertEquals(newest, titles(fragment));
        XSmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.isNoMoreData());

        // A refresh drops both pages and loads page 1 again, leaving 20 rows.
        refresh.autoRefresh();
        StubHost.await(() -> adapter(fragment).getItemCount() == 20);
        assertEquals(newest.subList(0, 20), titles(fragment));
    }

    @Test
    public void aFailedRefreshOrLoadMoreKeepsTheListAndThatPageLoadsNext() throws Exception {
        PoliticsNewsArticleListFragment fragment = articles();
        StubHost.await(() -> adapter(fragment).getItemCount() > 0);
        // Uses the shared helper from the news list test; the expected total is the size of the
        // stub file.
        PoliticsNewsListFragmentTest.failedRefreshAndLoadMore(fragment.requireView().findViewById(R.id.refreshLayout),
                fragment.requireView().findViewById(R.id.recyclerView), fragment.loadingView,
                StubServer.data("politics_articles.json").size());
    }

    @Test
    public void showsNoContentOnAnEmptyAnswerAndOnAnError() throws Exception {
        // data returns the array the stub serves, so clearing it makes the answer empty. The
        // finally block puts the records back so later tests see the full set even if the wait
        // fails.
        JSONArray records = StubServer.data("politics_articles.json");
        List<Object> kept = new ArrayList<>(records);
        records.clear();
        try {
            PoliticsNewsArticleListFragment fragment = articles();
            StubHost.await(() -> LoadingView.TYPE_NO_CONTENT.equals(fragment.loadingView.getType()));
        } finally {
            records.addAll(kept);
        }

        // Points the configured base URL at the nothing/ path under the stub host, so the request
        // fails. That error also ends in noContent, and the list stays empty.
        ConfigHolder.INSTANCE.setValue(url + "nothing/", "fenralia", "1", "appfactory");
        PoliticsNewsArticleListFragment fragment = articles();
        StubHost.await(() -> LoadingView.TYPE_NO_CONTENT.equals(fragment.loadingView.getType()));
        assertEquals(0, adapter(fragment).getItemCount());
    }
}
