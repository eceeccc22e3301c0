/*
 * Binds single politics list items, parsed from inline JSON, through
 * PoliticsNewsListFragment.Adapter. It checks the row's type label and icon, its progress text and
 * images for each operation status, and its media strip. setUp builds a PoliticsHomeActivity only
 * to give the rows a context. Each call to row makes a fresh adapter holding one item, creates a
 * holder under a new FrameLayout and binds position 0, so no case sees the state of another.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.model.list.PoliticsListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.stubserver.StubHost;
import com.zimeiti.view.MiddleImageSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules a politics list row is drawn by. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsListRowTest {
    private PoliticsHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        StubHost.use();
        activity = Robolectric.buildActivity(PoliticsHomeActivity.class).setup().get();
    }

    private View row(String json) {
        PoliticsNewsListFragment.Adapter adapter = new PoliticsNewsListFragment.Adapter();
        // List.of gives an immutable list, so the item is copied into an ArrayList before it is
        // handed to the adapter.
        adapter.setNewData(new java.util.ArrayList<>(java.util.List.of(JSON.parseObject(json, PoliticsListItem.class))));
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static int resourceOf(ImageView view) {
        // Uses Robolectric's shadow to read which drawable resource the view's drawable was
        // created from, so icons can be compared by resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typeGivesTheLabelAndIcon() {
        // Each case pairs a type value with the label expected before the title. The parallel
        // icons array shows that types 11 to 14 get icons of their own. Every other type,
        // including a null type, falls back to icon12.
        String[][] cases = {{"11", "求助｜ "}, {"12", "咨询｜ "}, {"13", "投诉｜ "}, {"14", "建议｜ "},
                {"1", "问政｜ "}, {"2", "诉求｜ "}, {"3", "信访｜ "}, {"null", "问政｜ "}};
        int[] icons = {R.drawable.politics_type_icon11, R.drawable.politics_type_icon12, R.drawable.politics_type_icon13,
                R.drawable.politics_type_icon14, R.drawable.politics_type_icon12, R.drawable.politics_type_icon12,
                R.drawable.politics_type_icon12, R.drawable.politics_type_icon12};
        for (int i = 0; i < cases.length; i++) {
            TextView title = row("{\"type\":" + cases[i][0] + ",\"title\":\"路灯\"}").findViewById(R.id.titleText);
            assertEquals("I" + cases[i][1] + "路灯", title.getText().toString());
            MiddleImageSpan[] spans = ((Spanned) title.getText()).getSpans(0, 1, MiddleImageSpan.class);
            assertEquals(cases[i][0], icons[i], shadowOf(spans[0].getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void statusGivesTheProgress() {
        // Each case gives an operationStatus with the expected progress title, progress image and
        // status icon. Status 7 expects exactly what status 1 shows.
        Object[][] cases = {{"1", "记者跟进中", R.drawable.politics_progress1, R.drawable.politics_status1_icon},
                {"4", "记者已回复", R.drawable.politics_progress4, R.drawable.politics_status4_icon},
                {"9", "已办结完毕", R.drawable.politics_progress9, R.drawable.politics_status9_icon},
                {"7", "记者跟进中", R.drawable.politics_progress1, R.drawable.politics_status1_icon}};
        for (Object[] c : cases) {
            View row = row("{\"operationStatus\":" + c[0] + "}");
            assertEquals(c[1], ((TextView) row.findViewById(R.id.progressTitle)).getText().toString());
            assertEquals(c[2], resourceOf(row.findViewById(R.id.progressIv)));
            assertEquals(c[3], resourceOf(row.findViewById(R.id.progressIcon)));
        }
    }

    @Test
    public void mediaRowIsHiddenOnlyWhenBothListsAreEmpty() {
        // An empty image list with an empty video list hides the media row, and so does an item
        // with neither list.
        assertEquals(View.GONE, row("{\"interactioninfoImageList\":[],\"interactioninfoVideoList\":[]}")
                .findViewById(R.id.imageRv).getVisibility());
        assertEquals(View.GONE, row("{}").findViewById(R.id.imageRv).getVisibility());
        // Two images and one video give three media items.
        RecyclerView media = row("{\"interactioninfoImageList\":[\"a.png\",\"b.png\"],"
                + "\"interactioninfoVideoList\":[{\"logo\":\"p.png\",\"url\":\"v.mp4\"}]}").findViewById(R.id.imageRv);
        assertEquals(View.VISIBLE, media.getVisibility());
        // Videos come first, then the images.
        PoliticsNewsListFragment.ImageAdapter images = (PoliticsNewsListFragment.ImageAdapter) media.getAdapter();
        assertEquals(3, images.getItemCount());
        // The adapter holds mixed element types: position 0 is the video as a MediaItem and
        // position 1 is the first image as a plain string.
        assertEquals("v.mp4", ((com.dralania.model.list.MediaItem) images.getItem(0)).getUrl());
        assertEquals("a.png", images.getItem(1));
    }
}
