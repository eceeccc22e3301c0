/*
 * Opens PoliticsItemDetailActivity for ids served by the stub host. It checks the title, the
 * progress steps and how each step row is drawn according to its place in the list. It also checks
 * the message shown for an id the server does not know. Each test calls open, which waits until
 * the loading view leaves its loading state. It then reads rows through step, which first lays out
 * the step list at a fixed size.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.view.LoadingView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.stubserver.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoliticsItemDetailActivityTest {
    private PoliticsItemDetailActivity activity;

    @Before
    public void host() throws Exception {
        StubHost.use();
    }

    /** Opens the detail of this id and waits until its answer is shown. */
    private void open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliticsItemDetailActivity.class)
                .putExtra("id", id);
        activity = Robolectric.buildActivity(PoliticsItemDetailActivity.class, intent).setup().get();
        LoadingView state = activity.findViewById(R.id.mLoadingView);
        // Waiting for the type to change away from loading covers both outcomes: a shown item and
        // a server error.
        StubHost.await(() -> !"loading".equals(state.getType()));
    }

    private View step(int position) {
        RecyclerView steps = activity.findViewById(R.id.progressRv);
        // The list is measured at 480 pixels wide and at most 2000 high, then laid out by hand, so
        // its row holders exist. Without this, findViewHolderForAdapterPosition can return null
        // and reading itemView would throw.
        steps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        steps.layout(0, 0, 480, steps.getMeasuredHeight());
        return steps.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemAndItsStepsLatestFirst() throws Exception {
        open(1003);
        assertEquals("老旧小区加装电梯进度", text(activity.getWindow().getDecorView(), R.id.detailTitle));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.progressRv)).getAdapter().getItemCount());

        // Steps are listed latest first, so row 0 is the latest. It shows the status icon and has
        // no line above it.
        View first = step(0);
        assertEquals("已办结", text(first, R.id.statusTitle));
        assertEquals("2026-12-08 16:02", text(first, R.id.statusTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.statusIcon).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.topLine).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.bottomLine).getVisibility());

        // A middle row hides the status icon with INVISIBLE, which keeps its space. It draws lines
        // on both sides and takes the dimen25 height.
        View middle = step(1);
        assertEquals("已回复", text(middle, R.id.statusTitle));
        assertEquals(View.INVISIBLE, middle.findViewById(R.id.statusIcon).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.topLine).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.bottomLine).getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.dimen25), middle.getLayoutParams().height);

        // The last of several rows has only the line above. It shows the oval icon and takes the
        // dimen50 height.
        View last = step(2);
        assertEquals("跟进中", text(last, R.id.statusTitle));
        assertEquals(View.VISIBLE, last.findViewById(R.id.topLine).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.ovalIcon).getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.dimen50), last.getLayoutParams().height);
    }

    @Test
    public void aSingleStepIsBothEndsWithoutLines() throws Exception {
        // With a single step the row is both first and last, so neither line shows. Unlike the
        // last of several rows, it hides the oval icon and shows the status icon.
        open(1001);
        View only = step(0);
        assertEquals("跟进中", text(only, R.id.statusTitle));
        assertEquals(View.VISIBLE, only.findViewById(R.id.statusIcon).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.topLine).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.bottomLine).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.ovalIcon).getVisibility());
    }

    @Test
    public void anUnknownItemShowsTheServersError() throws Exception {
        // For an id the stub server does not know, the loading view switches to noContent and
        // shows the server's own message.
        open(9999);
        LoadingView state = activity.findViewById(R.id.mLoadingView);
        assertEquals("noContent", state.getType());
        assertEquals("问政不存在或已删除", state.getTextView().getText().toString());
    }
}
