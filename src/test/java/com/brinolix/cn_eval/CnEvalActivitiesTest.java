/*
 * Drives the word and sentence screens on Robolectric with a faked microphone. speak sets what
 * ShadowAudioRecord returns. hold presses the record button and waits until all of it has been
 * read, and touch sends the release. text finds a ViewPager page by the text of its title view and
 * reads another view on it. The tests check shown scores and partial results, a denied permission,
 * and which page a late result reaches.
 */
package com.brinolix.cn_eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CnEvalActivitiesTest {

    /**
     * Volatile because the audio source writes it from the recording thread while waitFor reads it
     * on the test thread.
     */
    private static volatile int sHeard;
    private static int sSpoken;

    /** What the microphone hears: a 200 ms square-wave burst at each level, 200 ms apart, then quiet. */
    private static void speak(final int... levels) {
        // Each level takes 6400 samples, 3200 of burst and 3200 of quiet, so speak(8000, 4000) is
        // done after 12800.
        sSpoken = levels.length * 6400;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The count of samples read once this call is filled, compared by hold with
                // sSpoken.
                sHeard = sample + size;
                for (int i = 0; i < size; i++, sample++) {
                    int burst = sample / 3200;
                    // Trace for speak(8000, 4000): sample 7000 is in burst 2, the even slot for
                    // levels[1], so 4000. Sample 4000 is in burst 1, which is odd, so 0, as is any
                    // burst past the levels.
                    int level = burst % 2 == 0 && burst / 2 < levels.length ? levels[burst / 2] : 0;
                    // The sign flips each sample, giving a square wave of that amplitude.
                    data[offset + i] = (short) (sample % 2 == 0 ? level : -level);
                }
                return size;
            }
        });
    }

    private static <T extends Activity> T openReady(Class<T> type) throws InterruptedException {
        // The permission is granted before setup so that the activity starts its engine.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        T activity = Robolectric.buildActivity(type).setup().get();
        // Waits until the dialog the activity showed on start is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Runs the main looper until the condition holds: the engine calls back from its own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This allows at most 1000 rounds of 10 ms, about 10 s, before assertTrue fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Holds the record button while the engine hears what was spoken. */
    private static void hold(Activity activity) throws InterruptedException {
        // Reset so that a count left from an earlier hold can't end the wait at once.
        sHeard = 0;
        touch(activity, MotionEvent.ACTION_DOWN);
        waitFor(() -> sHeard >= sSpoken);
    }

    private static void touch(Activity activity, int action) {
        activity.findViewById(R.id.bt_word).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewPager1);
    }

    private static String text(Activity activity, String page, int textId, int id) {
        ViewPager pager = pager(activity);
        // Only pages the ViewPager has created are searched, and the title view picks the page,
        // since child order need not match page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            if (page.equals(((TextView) view.findViewById(textId)).getText().toString())) {
                return ((TextView) view.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no page shows " + page);
    }

    @Test
    public void wordScreenScoresTheCharactersOfTheSelectedWord() throws InterruptedException {
        CnWordActivity activity = openReady(CnWordActivity.class);
        speak(8000, 4000);
        pager(activity).setCurrentItem(1);
        hold(activity);
        touch(activity, MotionEvent.ACTION_UP);

        waitFor(() -> !text(activity, "学习", R.id.tv_word, R.id.tv_score).isEmpty());
        // The totals asserted here and below match the truncated mean of the character scores:
        // (100 + 50) / 2 = 75, and 250 / 6 = 41.
        assertEquals("总分 75", text(activity, "学习", R.id.tv_word, R.id.tv_score));
        assertEquals("学 100  习 50", text(activity, "学习", R.id.tv_word, R.id.tv_details));
    }

    @Test
    public void sentenceScreenShowsThePartialResultThenTheScore() throws InterruptedException {
        CnSentActivity activity = openReady(CnSentActivity.class);
        speak(8000, 8000, 4000);
        // The button is still held, so only the partial result can show.
        hold(activity);

        waitFor(() -> text(activity, "今天天气很好。", R.id.tv_sentence, R.id.tv_realtime).equals("今 100  天 100  天 50"));
        assertEquals("", text(activity, "今天天气很好。", R.id.tv_sentence, R.id.tv_score));

        touch(activity, MotionEvent.ACTION_UP);
        waitFor(() -> !text(activity, "今天天气很好。", R.id.tv_sentence, R.id.tv_score).isEmpty());
        assertEquals("总分 41", text(activity, "今天天气很好。", R.id.tv_sentence, R.id.tv_score));
        // Characters past the spoken bursts score 0.
        assertEquals("今 100  天 100  天 50  气 0  很 0  好 0",
                text(activity, "今天天气很好。", R.id.tv_sentence, R.id.tv_details));
    }

    @Test
    public void deniedPermissionStartsNoEngineAndAPressIsRefusedWithoutWaiting() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(CnWordActivity.class, CnSentActivity.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("没有录音权限，请先开启", ShadowToast.getTextOfLatestToast());
            // No dialog shows, since the denied permission started no engine.
            assertNull(ShadowDialog.getLatestDialog());

            touch(activity, MotionEvent.ACTION_DOWN);
            // Without an engine, a press is refused with a toast at once instead of recording.
            assertEquals("引擎初始化失败", ShadowToast.getTextOfLatestToast());
            touch(activity, MotionEvent.ACTION_UP);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void resultArrivingAfterAPageChangeLandsOnTheNewPage() throws InterruptedException {
        CnWordActivity activity = openReady(CnWordActivity.class);
        speak(8000, 8000);
        hold(activity);
        touch(activity, MotionEvent.ACTION_UP);
        // The page changes after release but before the result arrives.
        pager(activity).setCurrentItem(1);

        waitFor(() -> !text(activity, "学习", R.id.tv_word, R.id.tv_score).isEmpty());
        assertEquals("你 100  好 100", text(activity, "学习", R.id.tv_word, R.id.tv_details));
        // The page that was spoken on keeps its score empty.
        assertEquals("", text(activity, "你好", R.id.tv_word, R.id.tv_score));
    }
}
