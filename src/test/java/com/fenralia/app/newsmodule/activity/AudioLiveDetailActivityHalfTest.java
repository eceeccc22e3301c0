/*
 * Robolectric tests for the half-screen live audio detail screen, run against the stub server.
 * Each test uses a Robolectric-built AudioLivePlayService in place of a real one. setUp clears the
 * running-activity record, points the app at the stub host, gives every media source a fixed
 * duration and records the float-window local broadcasts. open launches the screen with a list
 * item and waits for its detail and program answers. forward then lets the delayed starts run,
 * hands each queued service intent to that one service and returns the last play command, and
 * playing reads the service binder's state.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.stubserver.StubHost;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioLiveDetailActivityHalfTest {
    private Application app;
    private String host;
    private ServiceController<AudioLivePlayService> service;
    /**
     * Float-window actions in the order they arrive over the whole test, so the finish test can
     * read index 0 for the playing case and index 1 for the idle case.
     */
    private final List<String> localActions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Emptied before each test so the screen opened here starts from an empty AudioActivity
        // record.
        VideoAudioActivityRunningTask.AudioActivity.clear();
        // The returned base URL prefixes every expected stream address, for example host +
        // "audio/live/9001.wav".
        host = StubHost.use();
        // Every data source reports a 600,000 ms duration and a zero preparation delay, so
        // playback is prepared at once when the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        service = Robolectric.buildService(AudioLivePlayService.class).create();
        // Binding to the service's ComponentName returns this controller's binder, so the
        // activity's bound calls, forward() and playing() all reach the same service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioLivePlayService.class), service.get().onBind(null));
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localActions.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("show_audio_float_window");
        filter.addAction("hide_audio_float_window");
        // Registered on the local manager, so only LocalBroadcastManager sends of these two
        // actions are recorded, not system broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(recorder, filter);
    }

    /** Opens the screen as a list does, with the list's item. */
    private AudioLiveDetailActivityHalf open(long id, boolean autoPlay) throws Exception {
        ArticleItem item = new ArticleItem();
        item.setId(id);
        // The formatted hit count that the screen shows with "播放" appended, as the first test
        // asserts.
        item.setHitCount_format("1.2万");
        item.setSummary("城市之声全天直播");
        // The screen reads the item from "data" and whether to start playing from "isAutoPlay".
        Intent intent = new Intent(app, AudioLiveDetailActivityHalf.class).putExtra("data", item).putExtra("isAutoPlay", autoPlay);
        ActivityController<AudioLiveDetailActivityHalf> controller = Robolectric.buildActivity(AudioLiveDetailActivityHalf.class, intent).setup();
        AudioLiveDetailActivityHalf activity = controller.get();
        // Pumps the main looper for up to five seconds until both the detail flag and the program
        // list are set from the server's answers.
        StubHost.await(() -> activity.isGetDeatils && activity.programListItems != null);
        return activity;
    }

    /** Lets the delayed starts run and hands every command the app sent on to the service; the last play command. */
    private Intent forward() {
        // 1100 ms of looper time lets start commands posted with a delay of up to that long be
        // sent before the queue is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent play = null;
        // Robolectric queues startService intents instead of delivering them, so this loop pops
        // them in send order and runs each as a command on the bound service.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The last intent with Action 1 is kept as the play command, and the result stays null
            // when none was sent, which the paid-item test relies on.
            if (intent.getIntExtra("Action", 0) == 1) play = intent;
            service.withIntent(intent).startCommand(0, 0);
        }
        // A second idle runs whatever the service and activity posted while handling the forwarded
        // commands.
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    private boolean playing() {
        // Reads the play state from the binder rather than the activity, so it reflects what the
        // service itself is doing.
        return ((AudioLivePlayService.AudioBinder) service.get().onBind(null)).isPlay();
    }

    @Test
    public void freeLiveItemShowsItsDetailPlaysItsAndroidLineAndToggles() throws Exception {
        AudioLiveDetailActivityHalf activity = open(9001, true);
        assertEquals("1.2万播放", ((TextView) activity.findViewById(R.id.tvPlayCount)).getText().toString());
        // The description, title and comment count are not in the item passed in, so they can only
        // come from the server's detail answer for id 9001.
        assertEquals("城市之声全天直播：新闻、路况与音乐。", ((TextView) activity.findViewById(R.id.audioDes)).getText().toString());
        assertEquals("城市之声 FM98.6", activity.articleItem.getTitle());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
        RecyclerView days = activity.findViewById(R.id.recyclerView);
        days.measure(0, 0);
        // A 300-pixel width leaves only a few day cells attached, so a bound holder at size() - 2
        // shows the list was scrolled to today, which sits second-last with one later day after
        // it.
        days.layout(0, 0, 300, 200);
        assertNotNull("today, marked, is in view", days.findViewHolderForAdapterPosition(activity.programListItems.size() - 2));
        Intent play = forward();
        assertEquals(host + "audio/live/9001.wav", play.getStringExtra("url"));
        // ACTION_ATTACH_DATA is used as a boolean extra, false for the live line and true for a
        // replay. The default of true makes a missing extra fail here.
        assertFalse(play.getBooleanExtra(Intent.ACTION_ATTACH_DATA, true));
        assertTrue(playing());
        // The default of -1 tells a missing "Audio_ID" apart from the saved 9001.
        assertEquals(9001, MMKV.defaultMMKV().decodeLong("Audio_ID", -1));
        assertTrue(activity.togglePauseBtn.isClickable());

        // Each click only sends a command, and the forward() after it delivers that command so the
        // binder's state changes: first to paused, then back to playing.
        activity.findViewById(R.id.togglePauseBtn).performClick();
        forward();
        assertFalse(playing());
        activity.findViewById(R.id.togglePauseBtn).performClick();
        forward();
        assertTrue(playing());

        activity.check_collect.performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemWithoutAndroidLinePlaysItsPcLine() throws Exception {
        AudioLiveDetailActivityHalf activity = open(9002, true);
        assertEquals(host + "audio/live/9002-pc.wav", forward().getStringExtra("url"));
        // 9002's detail has no Android line, so the pc address is played and spiderView is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spiderView).getVisibility());
    }

    @Test
    public void pastProgramReplaysItsPlaybackAndLiveProgramReturnsToTheLine() throws Exception {
        AudioLiveDetailActivityHalf activity = open(9001, true);
        forward();
        RecyclerView days = activity.findViewById(R.id.recyclerView);
        RecyclerView programs = activity.findViewById(R.id.programList);
        days.measure(0, 0);
        // The wide layout keeps day cell 0, the earliest past day, attached so it can be clicked
        // to switch programList to that day.
        days.layout(0, 0, 1000, 200);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        programs.measure(0, 0);
        programs.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder first = programs.findViewHolderForAdapterPosition(0);
        assertEquals("去回看", ((TextView) first.itemView.findViewById(R.id.text_state)).getText().toString());
        first.itemView.performClick();
        // The replay address arrives through a request, so the test waits for a start intent to be
        // queued before forwarding.
        StubHost.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent replay = forward();
        assertTrue(replay.getStringExtra("url").startsWith(host + "audio/playback.wav?start="));
        assertTrue(replay.getBooleanExtra(Intent.ACTION_ATTACH_DATA, false));
        assertEquals("夜间音乐", activity.titleView.getText().toString());
        // The replay marker is stored as the string "9001", unlike "Audio_ID", which is stored as
        // a long.
        assertEquals("9001", MMKV.defaultMMKV().getString("REPLAY_ID", ""));

        ProgramListItem live = activity.programListItems.get(activity.programListItems.size() - 2).programList.stream()
                .filter(p -> ProgramListItem.getItemState(p) == ProgramListItem.GuideItemState.LIVE).findFirst().get();
        // The LIVE program is sent through the "PlayAction" local broadcast with "data" holding
        // the item, and the screen is expected to react to it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("PlayAction").putExtra("data", live));
        Intent line = forward();
        assertEquals(host + "audio/live/9001.wav", line.getStringExtra("url"));
        assertFalse(line.getBooleanExtra(Intent.ACTION_ATTACH_DATA, true));
        // The default "x" tells a cleared marker ("") apart from a missing key.
        assertEquals("", MMKV.defaultMMKV().getString("REPLAY_ID", "x"));
        assertTrue(playing());
    }

    @Test
    public void paidItemShowsThePayViewAndDoesNotPlay() throws Exception {
        AudioLiveDetailActivityHalf activity = open(9003, true);
        // No play command at all is sent for the paid item 9003, even with autoplay on.
        assertNull(forward());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payView).getVisibility());
        assertEquals(View.GONE, activity.seekbar.getVisibility());
        assertFalse(activity.togglePauseBtn.isClickable());
    }

    @Test
    public void finishWhilePlayingHandsOffAndOtherwiseStops() throws Exception {
        AudioLiveDetailActivityHalf playingActivity = open(9001, true);
        forward();
        // Finishing while playing leaves the service running and stopService uncalled, and
        // broadcasts show_audio_float_window instead.
        playingActivity.finish();
        forward();
        assertTrue(playing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("show_audio_float_window", localActions.get(0));

        // Sends an Action 5 command straight to the service, bypassing any activity, before the
        // second screen opens.
        service.withIntent(new Intent().putExtra("Action", 5)).startCommand(0, 0);
        AudioLiveDetailActivityHalf idle = open(9001, false);
        forward();
        // Opened with autoplay off, so after forwarding the activity's own isPlay stays false.
        assertFalse(idle.isPlay);
        idle.finish();
        forward();
        // Finishing while idle calls stopService and broadcasts hide_audio_float_window, the
        // second recorded action.
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals("hide_audio_float_window", localActions.get(1));
    }
}
