/*
 * Drives PoliticsHomeActivity under Robolectric against the stub host. It checks the two tabs and
 * which page the outer and inner pagers open on for each ACTION extra. It also checks that the
 * list tab's strip stays in step with its inner pager. The static helpers controller, start,
 * fragment and tabList are reused by the other politics tests to reach the same activity and
 * fragments. setUp calls StubHost.use before any activity is built.
 */
package com.dralania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.newsmodule.R;
import com.fenralia.stubserver.StubHost;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PoliticsHomeActivityTest {
    @Before
    public void setUp() throws Exception {
        StubHost.use();
    }

    /**
     * Builds the activity through create, start and resume. The intent carries ACTION only when
     * action is non-null, so null gives the default home. The controller itself is returned so a
     * caller can later pause, stop and destroy the activity.
     */
    static ActivityController<PoliticsHomeActivity> controller(Integer action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliticsHomeActivity.class);
        if (action != null) intent.putExtra("ACTION", action);
        return Robolectric.buildActivity(PoliticsHomeActivity.class, intent).setup();
    }

    static PoliticsHomeActivity start(Integer action) {
        return controller(action).get();
    }

    /** The home's (or a tab list's) fragment of this class. */
    static <T> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first attached fragment that is an instance of type. When none is attached,
        // orElseThrow throws NoSuchElementException, so the test fails at this point instead of on
        // a null later.
        return manager.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    static PoliticsTabListFragment tabList(PoliticsHomeActivity activity) {
        return fragment(activity.getSupportFragmentManager(), PoliticsTabListFragment.class);
    }

    @Test
    public void showsTwoTabsAndOpensTheListsAtTheActionsPage() {
        PoliticsHomeActivity plain = start(null);
        TabLayout tabs = plain.findViewById(R.id.mTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("问政列表", tabs.getTabAt(0).getText().toString());
        assertEquals("关联报道", tabs.getTabAt(1).getText().toString());
        // Without ACTION both the outer pager and the inner pager start on page 0.
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, innerPager(plain).getCurrentItem());

        // 138: the list tab opens on its third list; 139: the home opens on the related articles.
        assertEquals(2, innerPager(start(138)).getCurrentItem());
        PoliticsHomeActivity articles = start(139);
        assertEquals(1, ((ViewPager) articles.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, innerPager(articles).getCurrentItem());

        // The back view finishes the activity instead of switching tabs.
        plain.findViewById(R.id.backView).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void tabStripFollowsThePager() throws Exception {
        PoliticsHomeActivity activity = start(138);
        PoliticsTabListFragment fragment = tabList(activity);
        RecyclerView strip = fragment.requireView().findViewById(R.id.recyclerView);
        // The strip is filled asynchronously, so the test waits for all three children before
        // checking that ACTION 138 highlighted the third.
        StubHost.await(() -> strip.getChildCount() == 3);
        assertSelected(strip, 2);

        // Moving the inner pager in code must move the highlight, which checks the pager-to-strip
        // direction; the tap below checks strip-to-pager.
        innerPager(activity).setCurrentItem(1);
        StubHost.await(() -> strip.getChildAt(1).isSelected());
        assertSelected(strip, 1);

        // A tap on a tab moves the pager, and the highlight follows.
        strip.getChildAt(0).performClick();
        StubHost.await(() -> strip.getChildAt(0).isSelected());
        assertEquals(0, innerPager(activity).getCurrentItem());
        assertSelected(strip, 0);
    }

    private static ViewPager innerPager(PoliticsHomeActivity activity) {
        // Both pagers use the id viewpager, so the search starts from the list tab's own view to
        // reach the inner one rather than the outer.
        return tabList(activity).requireView().findViewById(R.id.viewpager);
    }

    /**
     * Checks the three labels in order and that only the tab at selected reports isSelected; the
     * message "tab i" names the failing tab.
     */
    private static void assertSelected(RecyclerView strip, int selected) {
        String[] labels = {"最新问政", "最新办结", "最新回复"};
        for (int i = 0; i < 3; i++) {
            TextView tab = strip.getChildAt(i).findViewById(R.id.tab);
            assertEquals(labels[i], tab.getText().toString());
            assertEquals("tab " + i, i == selected, tab.isSelected());
        }
    }
}
