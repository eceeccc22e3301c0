/*
 * Shows a half-screen live audio detail page and drives AudioLivePlayService by sending intents
 * with an integer "Action" extra. onCreate registers two receivers, requests the article detail,
 * and opens the program table. AudioDetailCallBack pulls a stream URL out of the article's audio
 * JSON in sendPlayCMD, and the program-list fetch reports back through ProgramListCallBack, which
 * calls showStreamLine again. Picking a program in handleItem either requests a replay URL, which
 * LivePlayBackUrlReciver plays through reHear, or returns to the live stream through
 * changeLinePlay. The flags isPlay, isPause, isComplete, isFirst and isAutoPlay are shared by
 * toggle, togglePauseAudio, updateCurrentTime, audioComplete and finish, and finish reads them to
 * decide whether playback keeps running.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.torvarex.collect.AcquisitionManager;
import com.eventTrack.ReportManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;
import com.fenralia.app.newsmodule.view.BaseSpiderView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioLiveDetailActivityHalf extends BaseAudioActivityHalf implements LiveReplayBroadcast.LiveReplayHandle, AudioLiveBroadcast.AudioLiveBroad, LiveReplayBroadcast.ToggleHandle {
    AudioDetailCallBack audioDetailCallBack;
    NewsDetailInvoker newsDetailInvoker;
    VideoLiveProgramListInvoker liveProgramListInvoker;
    ProgramListCallBack programListCallBack;
    AudioLiveProgramTable audioLiveProgramTable;
    View programView;
    private Animation showAnimation;
    /**
     * Has three states that showStreamLine and openProgramList branch on: null means the list has
     * not been fetched, empty means the fetch returned nothing or failed, and non-empty means the
     * table has data.
     */
    List<LiveProgramListReciver.ProgramWeekItem> programListItems;
    private boolean firstOpen = true;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    /**
     * Start and end of the selected replay window in epoch milliseconds, set by handleItem. Both
     * fields are 0 while the live stream is selected.
     */
    long startLong = 0;
    long endLong = 0;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    protected void onCreate(Bundle savedInstanceState) {
        // Empties both running-task lists before this instance is added as the audio activity.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);

        // hasChatRoom returns false in this class, so this branch always runs here. It turns
        // streamLineBtn into a 27x31 dp program-list icon and pins the seek bar at 100 with
        // dragging off, so the bar only shows the elapsed-time text that updateCurrentTime writes.
        if (!hasChatRoom()) {
            ViewGroup.LayoutParams layoutParams = streamLineBtn.getLayoutParams();
            layoutParams.width = dp2px(this, 27).intValue();
            layoutParams.height = dp2px(this, 31).intValue();
            streamLineBtn.setLayoutParams(layoutParams);
            streamLineBtn.setText("");
            streamLineBtn.setBackgroundResource(R.drawable.icon_program);
            loopModeBtn.setVisibility(View.GONE);
            seekbar.setProgress(100);
            seekbar.updateText("00:00:00");
            seekbar.setEnableDrag(false);
        }

        loopModeBtn.setVisibility(View.GONE);

        initBroad();
        audioDetailCallBack = new AudioDetailCallBack();
        newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack);
        // "Audio_ID" defaults to -1, so the branch also runs when no id has been stored. When the
        // stored id differs from this article, action 6 goes to both the VOD and the live player,
        // and with auto-play on the VOD player is stopped as well.
        if (MMKV.defaultMMKV().decodeLong("Audio_ID", -1) != articleItem.getId()) {
            KillMusicUtils.audioVodAction(AudioLiveDetailActivityHalf.this, 6);
            KillMusicUtils.audioLiveAction(AudioLiveDetailActivityHalf.this, 6);
            if (isAutoPlay) {
                KillMusicUtils.stopAudioVod(AudioLiveDetailActivityHalf.this);
            }
        }
        // Must run after newsDetailInvoker is built, because getAudioDetail calls it directly.
        getAudioDetail();

        // handleItem relies on this invoker and its callback to request replay URLs.
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        onPageStart();
        // Opens the program table right away. On this first pass programListItems is null, so this
        // attaches the fragment and starts the list fetch.
        showStreamLine();
    }

    @Override
    protected void bindAudioService() {
        // BIND_AUTO_CREATE creates the service if it is not running. audioServiceConnect is the
        // connection that supplies serviceBinder.
        bindService(new Intent(this, AudioLivePlayService.class), audioServiceConnect, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void toggle() {

        // The first press when auto-play was off turns auto-play on, clears isFirst and starts the
        // stored url. Every later press goes to togglePauseAudio.
        if (isFirst & !isAutoPlay) {
            isAutoPlay = true;
            isFirst = false;
            isComplete = true;
            startPlay(url, articleItem, cdnEncrypt);
        } else {
            togglePauseAudio();
        }
    }

    /**
     * Called after payment with the unlocked audio JSON, which then goes through the same play
     * path as free content.
     */
    protected void onPaidAudio(String audioStr) {
        articleItem.setAudio(audioStr);
        sendPlayCMD();
    }

    /**
     * Reads cdnConfigEncrypt and uses the first entry of the ANDROID array, or of the PC array
     * when ANDROID is absent. For example {"ANDROID":[{"url":"a"}],"PC":[{"url":"b"}]} sets url to
     * "a". Any exception, such as unparseable JSON, is logged and ends in an error toast.
     */
    protected void sendPlayCMD() {
        try {
            JSONObject audioJson = new JSONObject(articleItem.getAudio());
            JSONArray array = null;
            cdnEncrypt = audioJson.optString("cdnConfigEncrypt");
            if (audioJson.has("ANDROID")) {
                array = audioJson.optJSONArray("ANDROID");
            } else if (audioJson.has("PC")) {
                array = audioJson.optJSONArray("PC");
            }
            // An empty array leaves url unchanged and plays nothing.
            if (array.length() > 0) {
                url = array.optJSONObject(0).optString("url");
                playWithKinds(url, articleItem, cdnEncrypt);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            ToastUtil.show(this, R.string.noraml_newserror);
        }
    }


    @Override
    void openProgramList() {
        // When the list has not been fetched yet, a loading toast is shown before the table opens.
        // An empty list only shows the no-programs toast.
        initAnimation();
        if (programListItems == null) {
            ToastUtil.showCustomView(this, R.string.isinvoke_audioprogramlist);
            initProgramList();
            openProgramTable();
        } else {
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
            } else {
                openProgramTable();
            }
        }
    }

    /**
     * Loads the animation only once and reuses it afterwards.
     */
    void initAnimation() {
        if (showAnimation != null) {
            return;
        }
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_audio_program_animation);
    }

    @Override
    public void onCollectionStatus(String id, boolean collected) {
        // After the base handling, the icon is set to follow the collected flag. onCollectionOk
        // below does the same after a collect action.
        super.onCollectionStatus(id, collected);
        if (collected) {
            check_collect.setImageResource(R.drawable.icon_audio_collected);
        } else {
            check_collect.setImageResource(R.drawable.icon_audio_collect);
        }
    }

    @Override
    public void onCollectionOk(String id, boolean collected, String info) {
        super.onCollectionOk(id, collected, info);

        if (collected) {
            check_collect.setImageResource(R.drawable.icon_audio_collected);
        } else {
            check_collect.setImageResource(R.drawable.icon_audio_collect);
        }
    }

    /**
     * 打开该页
     */
    void openProgramTable() {
        // Only the first call does anything. It attaches the program
        // table and fetches the program list, and every later call is a no-op. That is also why
        // showStreamLine, when called again from the list callbacks, never triggers a second
        // fetch.
        if (firstOpen) {
            firstOpen = false;
            Bundle dataBundle = new Bundle();
            dataBundle.putParcelable("data", articleItem);
            audioLiveProgramTable.setArguments(dataBundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.layout_program, audioLiveProgramTable);
            fragmentTransaction.show(audioLiveProgramTable);
            fragmentTransaction.commitNowAllowingStateLoss();
            getProgramList();
        }
    }

    /**
     * Does its work only while programView is null. It resets programListItems to null, creates a
     * table fragment with fullScreen false, and inflates the popup view with no parent. Later
     * calls change nothing.
     */
    protected void initProgramList() {

        if (programView == null) {
            programListItems = null;
            audioLiveProgramTable = new AudioLiveProgramTable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fullScreen", false);
            audioLiveProgramTable.setArguments(bundle);
            programView = LayoutInflater.from(this).inflate(R.layout.aappfactory_audioliveprogram_popwin_half, null);
        }
    }

    protected LiveReplayBroadcast liveReplayBroadcast;
    AudioLiveBroadcast broadcast;

    /**
     * The replay receiver is registered on LocalBroadcastManager for PlayAction and ToggleAction,
     * which lead to handleItem and toggle. AudioLiveBroadcast is registered on the context for
     * three actions. Both registed flags are set so that finish and onDestroy unregister each
     * receiver only once.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter liveReplayFilter = new IntentFilter();
        liveReplayFilter.addAction("PlayAction");
        liveReplayFilter.addAction("ToggleAction");
        liveReplayBroadcast.registed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast, liveReplayFilter);
        liveReplayBroadcast.liveReplayHandle = this;
        liveReplayBroadcast.setToggleHandle(this);
        IntentFilter audioLiveFilter = new IntentFilter();
        audioLiveFilter.addAction("AudioLive_UpdateTime");
        audioLiveFilter.addAction("AudioLiveComplete");
        audioLiveFilter.addAction("toggle_live_audio");
        broadcast = new AudioLiveBroadcast();
        broadcast.registed = true;
        // This receiver is registered on the context rather than locally, so it must be removed
        // with the context's unregisterReceiver, as finish and onDestroy do.
        registerReceiver(broadcast, audioLiveFilter);
        broadcast.audioLiveBroadHanlder = this;
        Intent playService = new Intent();
        playService.putExtra("Action", 65284);
        playService.setClass(this, AudioLivePlayService.class);
        startService(playService);
    }

    @Override
    public void onBackPressed() {
        // While the program popup is attached to a parent, back closes it and cancels the show
        // animation. Otherwise back behaves normally.
        if (programView != null && programView.getParent() != null) {
            showAnimation.cancel();
            ((ViewGroup) programView.getParent()).removeView(programView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected List<View> getPaidViews() {
        // The seek bar is the only view listed for paid-content handling.
        ArrayList<View> viewItems = new ArrayList<>();
        viewItems.add(seekbar);
        return viewItems;
    }

    /**
     * Does nothing once isFinish is set. catID stays empty when there is no catalog. The two
     * invoker methods take the user id and the catalog id in different argument positions, and
     * either result arrives in AudioDetailCallBack.
     */
    protected void getAudioDetail() {
        if (isFinish) {
            return;
        }
        String catID = "";
        if (catalogItem != null) {
            catID = catalogItem.getCatid();
        }
        UserInfo info = UserInfo.getUserInfo(getBaseContext());
        if (info.isLogin()) {
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), catID, info.getUserid());
        } else {
            newsDetailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), info.getUserid(), catID);

        }
    }

    /**
     * Empty hook. It is called before articleItem is replaced, so an override still sees the old
     * item next to the fetched one.
     */
    protected void onAudioDetailCallBack(ArticleItemReciver reciver) {

    }

    /**
     * The callback and invoker are built on the first call and reused by every later fetch.
     */
    protected void getProgramList() {
        if (programListCallBack == null) {
            programListCallBack = new ProgramListCallBack();
            liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
        }
        liveProgramListInvoker.getLiveVideoProgramList(articleItem);
    }

    /**
     * For a REPLAY item, the article id is stored as REPLAY_ID and an auth code is derived from
     * cdnEncrypt with the configured CDN key and iv; it stays empty when EncrptMode returns null.
     * A playback URL is then requested for the program's time window. A LIVE item clears the
     * window and REPLAY_ID and forces auto-play. Other states do nothing, and exceptions such as a
     * date that fails to parse are swallowed.
     */
    @Override
    public void handleItem(ProgramListItem programListItem) {
        try {
            String decryptId = "";
            if (ProgramListItem.GuideItemState.REPLAY == ProgramListItem.getItemState(programListItem)) {
                MMKV.defaultMMKV().putString("REPLAY_ID", articleItem.getId() + "");
                Date start = DateParse.parseDate(programListItem.getStarttime(), null);
                Date end = DateParse.parseDate(programListItem.getEndtime(), null);
                AuthMode authMode;
                authMode = URLAuth.EncrptMode(cdnEncrypt, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key,
                        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                if (authMode != null)
                    decryptId = authMode.getCode();
                // The request is asynchronous, and its result arrives in LivePlayBackUrlReciver.
                // The field url is still the live stream URL at this point.
                liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(url, decryptId, start.getTime(), end.getTime());
                startLong = start.getTime();
                endLong = end.getTime();
                titleView.setText(programListItem.getName());
            } else if (ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(programListItem)) {
                startLong = 0;
                endLong = 0;
                MMKV.defaultMMKV().putString("REPLAY_ID", "");
                isAutoPlay = true;
                changeLinePlay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With auto-play off, nothing plays yet. The toggle button becomes clickable, so the first
     * press goes through toggle.
     */
    protected void playWithKinds(final String urlString, final ArticleItem articleItem, final String cdnEncryptString) {
        if (isAutoPlay) {
            startPlay(urlString, articleItem, cdnEncryptString);
        } else {
            togglePauseBtn.setClickable(true);
        }
    }

    /**
     * Stops the current audio, then posts the real start on iv_back so the service gets the play
     * request 1000 ms after the stop, with isCMD false.
     */
    public void startPlay(final String urlString, final ArticleItem articleItem, final String cdnEncryptString) {
        KillMusicUtils.stopAudioPlay(this);
        iv_back.postDelayed(() -> startPlay(urlString, articleItem, cdnEncryptString, false), 1000);
    }

    /**
     * Sets the playing flags before the service answers, then sends action 1 with the url, the
     * article, the CDN values and the catalog. isCMD travels under the ACTION_ATTACH_DATA key:
     * reHear passes true and the delayed path passes false.
     */
    public void startPlay(final String urlString, final ArticleItem articleItem, final String cdnEncryptString, boolean isCMD) {
        getDeatils = true;
        isPlay = true;
        isComplete = false;
        Intent playAction = new Intent();
        playAction.putExtra(Intent.ACTION_ATTACH_DATA, isCMD);
        playAction.putExtra("Action", 1);
        playAction.putExtra("url", urlString);
        playAction.putExtra("data", articleItem);
        playAction.putExtra("cdnEncrypt", cdnEncryptString);
        playAction.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        playAction.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        playAction.putExtra("catalog", catalogItem);
        playAction.setClass(this, AudioLivePlayService.class);
        startService(playAction);
        updateToggleDrawable();
    }

    /**
     * Sends action 5, then re-reads the live URL from the article JSON. handleItem has already set
     * isAutoPlay, so playWithKinds starts it at once.
     */
    protected void changeLinePlay() {
        Intent playAction = new Intent();
        playAction.putExtra("Action", 5);
        playAction.setClass(this, AudioLivePlayService.class);
        startService(playAction);
        sendPlayCMD();

    }

    /**
     * Same action 5 step, but it plays the replay URL directly with isCMD true. The one-second
     * wait has already happened in LivePlayBackUrlReciver.
     */
    protected void reHear(String playback) {
        Intent playAction = new Intent();
        playAction.putExtra("Action", 5);
        playAction.setClass(this, AudioLivePlayService.class);
        startService(playAction);
        startPlay(playback, articleItem, cdnEncrypt, true);
    }

    /**
     * While playing, it marks the player paused and sends action 2. Otherwise it sends action 3 to
     * resume, or, after completion, re-sends the full play command through sendPlayCMD.
     * updateToggleDrawable then redraws the button from the new flags.
     */
    @Override
    void togglePauseAudio() {
        if (catalogItem != null && catalogItem.getTitle() != null)
            ReportManager.getInstance().listen_radio_live(catalogItem.getId() + "", catalogItem.getTitle().toString(), catalogItem.getTitle().toString());
        Intent playAction = new Intent();
        playAction.setClass(this, AudioLivePlayService.class);
        if (isPlay) {
            isPause = true;
            isPlay = false;
            playAction.putExtra("Action", 2);
        } else {
            isPause = false;
            isPlay = true;
            if (!isComplete) {
                playAction.putExtra("Action", 3);
            } else {
                sendPlayCMD();
            }
        }
        startService(playAction);
        updateToggleDrawable();
    }

    /**
     * Set on a user pause so that updateCurrentTime does not flip isPlay back to true while late
     * time updates still arrive.
     */
    boolean isPause = false;

    /**
     * Every time update marks the player as playing unless the user paused. The "time" extra is in
     * milliseconds and is cut to whole seconds, so 3725400 becomes 3725 before Tools formats it
     * for the seek bar text.
     */
    public void updateCurrentTime(Intent intent) {
        if (!isPause) {
            isPlay = true;
        }
        if (!hasChatRoom()) {
            String seconds = (int) (intent.getLongExtra("time", 0) / 1000) + "";
            String time = Tools.convertTimeFormat(Integer.valueOf(seconds));
            seekbar.updateText(time);
        }
        // Clearing isFirst here means toggle pauses or resumes instead of starting a fresh stream.
        if (fromAudioWinUtils) {
            isFirst = false;
        }


    }

    /**
     * isComplete makes the next togglePauseAudio restart through sendPlayCMD instead of sending a
     * resume.
     */
    public void audioComplete(Intent intent) {
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    public void togglePauseAudio(Intent intent) {
        togglePauseAudio();
    }


    /**
     * On a phone, audio that is still playing keeps running and the floating window is shown. On a
     * tablet, or when nothing is playing, live audio stops, REPLAY_ID is cleared and the window is
     * hidden. After that the invokers are released and the receivers unregistered; clearing
     * registed keeps onDestroy from unregistering them a second time.
     */
    @Override
    public void finish() {
        super.finish();
        if (isPlay) {
            if (!DeviceInfo.getDeviceInfo(this).isPad()) {
                sendShowFloaWinMsg();
            } else {
                KillMusicUtils.stopAudioLive(AudioLiveDetailActivityHalf.this);
                if (articleItem != null) {
                    MMKV.defaultMMKV().putString("REPLAY_ID", "");
                }
                sendHideFloaWinMsg();
            }
        } else {
            KillMusicUtils.stopAudioLive(AudioLiveDetailActivityHalf.this);
            if (articleItem != null) {
                MMKV.defaultMMKV().putString("REPLAY_ID", "");
            }
            sendHideFloaWinMsg();
        }
        KillMusicUtils.audioLiveAction(AudioLiveDetailActivityHalf.this, 6);
        if (liveProgramListInvoker != null) {
            liveProgramListInvoker.destory();
        }
        liveProgramListInvoker = null;
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;

        if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
            liveReplayBroadcast.registed = false;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        if (broadcast != null && broadcast.registed) {
            unregisterReceiver(broadcast);
            broadcast.registed = false;
            // Action 65283 is sent only when the global receiver was still registered.
            KillMusicUtils.audioLiveAction(AudioLiveDetailActivityHalf.this, 65283);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy without finish, such as a configuration change, still lets go of the receivers.
        if (liveReplayBroadcast != null && liveReplayBroadcast.registed) {
            liveReplayBroadcast.registed = false;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        if (broadcast != null && broadcast.registed) {
            broadcast.registed = false;
            unregisterReceiver(broadcast);
        }
        if (catalogItem != null) {
            ReportManager.getInstance().quit_radio_live(catalogItem.getCatname());
        }
    }


    /**
     * Returns false in this class, which is what makes onCreate use the compact program button and
     * updateCurrentTime write the seek bar text.
     */
    public boolean hasChatRoom() {
        return false;
    }

    /**
     * Works like openProgramList without the loading toast. When the list callbacks call it with a
     * non-empty list, openProgramTable has already run once, so nothing is attached or fetched
     * again.
     */
    @Override
    protected void showStreamLine() {
        initAnimation();
        if (programListItems == null) {
            initProgramList();
            openProgramTable();
        } else {
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(this, R.string.no_audioprogramlist);
            } else {
                openProgramTable();
            }
        }
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        super.onClick(v);
    }

    class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver> {

        @Override
        public void success(LiveProgramListReciver reciver) {
            programListItems = reciver.programListItems;
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            if (programListItems.size() == 0) {
                ToastUtil.showCustomView(AudioLiveDetailActivityHalf.this, R.string.no_audioprogramlist);
            } else {
                if (audioLiveProgramTable != null) {
                    audioLiveProgramTable.success(reciver);
                }
                showStreamLine();


            }

        }

        @Override
        public void fault(Object t) {
            // Replaces the list only when it is still null, so a list loaded earlier survives a
            // failed fetch. showStreamLine then shows the no-programs toast for an empty list.
            if (programListItems == null) {
                programListItems = new ArrayList<>();
            }
            Log.d(TAG, "get audio live programlist failed:" + t);
            showStreamLine();
        }
    }

    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver reciver) {
            // Nothing is shown when state is false. A successful answer needs a non-empty
            // data.url; audio is stopped, and reHear runs 1000 ms later with that URL.
            Log.d(TAG, "LivePlayBackUrlReciver success");
            if (reciver.state) {
                JSONObject jsonObject = reciver.orginData.optJSONObject("data");
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                    // This local url shadows the field, so the field keeps the live URL for the
                    // next replay request.
                    String url = jsonObject.optString("url");
                    KillMusicUtils.stopAudioPlay(AudioLiveDetailActivityHalf.this);
                    iv_back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reHear(url);
                        }
                    }, 1000);

                } else {
                    ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.getplaybackurlerror);
                }
            }
        }

        @Override
        public void fault(Object t) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.getplaybackurlerror);
        }
    }

    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver reciver) {
            if (reciver.state) {
                onAudioDetailCallBack(reciver);
                // From here on, articleItem is the fetched item, so the fields below show its
                // details.
                articleItem = reciver.articleItem;
                // An empty summary hides the description area.
                if (TextUtils.isEmpty(articleItem.getSummary())) {
                    setCl_lyaoutVisiable(View.GONE);
                } else {
                    setCl_lyaoutVisiable(View.VISIBLE);
                    audioDes.setText(articleItem.getSummary());
                }
                tvPlayCount.setText(articleItem.getHitCount_format() + "播放");
                if (TextUtils.isEmpty(articleItem.getAuthor())) {
                    tvAuthor.setVisibility(View.GONE);
                } else {
                    tvAuthor.setVisibility(View.VISIBLE);
                    tvAuthor.setText(articleItem.getAuthor());
                }
                tvPublishData.setText(articleItem.getPublishdate_format());
                isGetDeatils = true;
                if (articleItem.getSpider() != null) {
                    BaseSpiderView baseSpiderView = findViewById(R.id.spiderView);
                    baseSpiderView.setDate(articleItem);
                }
                Glide.with(AudioLiveDetailActivityHalf.this).load(articleItem.getLogo()).into(logoView);
                refreshBottomStyle(reciver.articleItem, 1);
                UserRecommend.addItemKeyWord(articleItem, AudioLiveDetailActivityHalf.this);
                // When the server config has cancelSupport set to 0, the item's isSupport is
                // forced to 0.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport == 0) {
                    articleItem.setIsSupport(0);
                }
                // Items without a goods id are free: the paid view is updated and playback starts.
                // Otherwise the pay helper decides what to show, and playback waits for
                // onPaidAudio.
                if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                    normalPayUtil.showPaidView();

                    sendPlayCMD();
                } else {
                    normalPayUtil.judgeShowPayView(articleItem);
                }

                // isPlay is set to the opposite of the service state so that togglePauseAudio
                // flips it back. For example, a service that is playing gives isPlay false; the
                // toggle then sets it to true and, if playback has not completed, sends resume, so
                // the page matches the running stream.
                if (continuePlay) {
                    isPlay = !serviceBinder.isPlay();
                    isFirst = false;
                    togglePauseBtn.setClickable(true);
                    togglePauseAudio();
                }

                AudioIDs = articleItem.getId();
                // Sends "1" for study content and "0" for everything else.
                Addintegral.addintegral(AudioLiveDetailActivityHalf.this, 2, "1".equals(articleItem.getMovie().getIsStudyContent()) ? "1" : "0");

                getComponentData();
                tv_comment.setText(articleItem.getCommentCount() + "");
            } else {
                isGetDeatils = true;
                ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.noraml_newserror);
            }
            // Runs for both outcomes. When state is false, the report below uses the article item
            // the page was opened with.
            broccoliLayout.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            /**
             * 电台 直播页面统计
             */
            ReportManager.getInstance().view_radio_page(articleItem.getId() + "", articleItem.getTitle(), "radio_channel", articleItem.getReferName());
        }

        @Override
        public void fault(Object t) {
            // Only a toast is shown, and the loading and error views stay as they were.
            ToastUtil.show(AudioLiveDetailActivityHalf.this, R.string.noraml_newserror);
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5, so truncating the result rounds it. At
     * density 3.0, 27 dp gives 81.5, which intValue turns into 81.
     */
    private Float dp2px(Context context, int dpValue) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        return dpValue * displayMetrics.density + 0.5f;
    }

    /**
     * Shows the error view with a retry action. A tap reloads the detail when a network is
     * available and opens the network dialog otherwise.
     */
    @Override
    public void noNetwork() {
        mErrorView.setVisibility(View.VISIBLE);
        emptyTipsText.setText("网络请求失败，请点击重试");
        mErrorView.setOnClickListener(v -> {
            AutoTrackerAgent.onViewClick(v);
            if (hasNetWork) {
                getAudioDetail();
            } else {
                showNetWorDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //阅读进入
        //阅读进入：1、进入到文章    页面后上报读报
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readEnter(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, articleItem.getId() + "", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }
}
