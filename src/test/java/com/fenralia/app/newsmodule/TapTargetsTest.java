/*
 * Opens the screens that taps in the politics lists lead to, with the extras those taps supply.
 * The taps are started from a bare Activity `list`, and `opened` builds whatever NewsItemActivity
 * the tap started. The base URL from StubHost is used to build the file and video URLs, and
 * article content is loaded from the server before it is checked.
 */
package com.fenralia.app.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.LoadingView;
import com.fenralia.app.newsmodule.activity.NewsItemActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.stubserver.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Collections;

/** The screens the politics lists' taps open, started with the extras the lists give. */
@RunWith(RobolectricTestRunner.class)
public class TapTargetsTest {
    /**
     * Base URL returned by `StubHost.use()`. The file, poster and video URLs below are built on
     * it.
     */
    private String host;
    private Activity list;

    @Before
    public void host() throws Exception {
        host = StubHost.use();
        // A plain activity standing for the list. Its shadow records the activity a tap starts.
        list = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The news item screen that OpenItemNewsHandle started from the list. */
    private NewsItemActivity opened() {
        // Takes the next started activity, so each test may open only one screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsItemActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsItemActivity.class, intent).setup().get();
    }

    @Test
    public void aVideoTapPlaysItsUrlOverItsPoster() {
        BaoLiaoMeta meta = new BaoLiaoMeta();
        // `video` holds JSON text with a poster and an `ANDROID` array. The screen plays the first
        // `ANDROID` entry's url.
        meta.setVideo(Collections.singletonList("{\"poster\":\"" + host + "files/poster.png\",\"ANDROID\":[{\"url\":\""
                + host + "files/video.mp4\",\"relativeUrl\":\"\",\"image\":\"\",\"title\":\"\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoVideoDetailActivity.class)
                .putExtra("meta", meta);
        BaoLiaoVideoDetailActivity screen = Robolectric.buildActivity(BaoLiaoVideoDetailActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals(host + "files/video.mp4", video.getVideoPath());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.posterIv).getVisibility());

        // Calling the prepared listener directly starts playback and hides the poster. Until then
        // the poster is visible.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, screen.findViewById(R.id.posterIv).getVisibility());
    }

    @Test
    public void anImageTapOpensTheGalleryAtThatImage() {
        ArticleItem images = new ArticleItem();
        images.setType(2);
        // Two images. The trailing argument 1 opens the gallery on the second one, shown as 2/2
        // (1-based position over count).
        images.setImage("[{\"src\":\"" + host + "files/image.png\",\"info\":\"\"},{\"src\":\"" + host + "files/poster.png\",\"info\":\"\"}]");
        NewsItemClickUtils.OpenItemNewsHandle(list, 2, images, new CatalogItem(), 1);
        NewsItemActivity screen = opened();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.galleryPager)).getCurrentItem());
        // `trim` ignores any spacing around the counter text.
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.galleryInfo)).getText().toString().trim());
    }

    @Test
    public void anArticleTapShowsThatArticle() throws Exception {
        ArticleItem article = new ArticleItem();
        article.setId(2002);
        article.setType(1);
        NewsItemClickUtils.OpenItemNewsHandle(list, 1, article, new CatalogItem());
        NewsItemActivity screen = opened();
        TextView content = screen.findViewById(R.id.articleContent);
        // The article body arrives from the server, so the check waits until the content text is
        // non-empty.
        StubHost.await(() -> content.length() > 0);
        assertEquals("关联报道：公交站台缺少遮雨棚有了新进展",
                ((TextView) screen.findViewById(R.id.articleTitle)).getText().toString());
        assertEquals(true, content.getText().toString().contains("公交站台缺少遮雨棚"));
    }

    @Test
    public void anUnknownArticleShowsTheServersError() throws Exception {
        ArticleItem article = new ArticleItem();
        // Id 1 has no article on the server. The loading view switches to `noContent` and shows
        // the server's message.
        article.setId(1);
        NewsItemClickUtils.OpenItemNewsHandle(list, 1, article, new CatalogItem());
        LoadingView state = opened().findViewById(R.id.mLoadingView);
        StubHost.await(() -> "noContent".equals(state.getType()));
        assertEquals("文章不存在或已删除", state.getTextView().getText().toString());
    }
}
