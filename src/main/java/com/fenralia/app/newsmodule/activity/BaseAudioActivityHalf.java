/*
 * Runs the half-screen audio player. onCreate reads the item, its catalog and the play flags from
 * the intent, finds the views and wires their clicks, checks the network, then lets the subclass
 * bind the audio service; audioServiceConnect keeps the binder in serviceBinder until the service
 * disconnects. Clicks go to the subclass's toggle and openProgramList, or close the screen, and
 * the collect button flips a flag kept in MMKV under "COLLECT_" plus the item's id. The play
 * button stays unclickable until updateToggleDrawable first runs. Local broadcasts show or hide
 * the floating player window.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.NormalPayUtil;
import com.tencent.mmkv.MMKV;
import com.utils.seek.TextSeekBar;

import java.util.List;

/**
 * The half-screen audio player. Opened with the item in "data" and its catalog in "catalog";
 * "isAutoPlay" (default true) plays once the item is loaded, "continuePlay" and
 * "fromAudioWinUtils" take over audio that already plays.
 */
public abstract class BaseAudioActivityHalf extends AppCompatActivity implements View.OnClickListener {
    /**
     * getClass() is resolved at run time, so this holds the concrete subclass's name, not this
     * base class's.
     */
    protected final String TAG = getClass().getSimpleName();
    protected TextView streamLineBtn;
    protected TextView loopModeBtn;
    protected TextSeekBar seekbar;
    protected ImageView check_collect;
    protected ImageView togglePauseBtn;
    protected ImageView iv_back;
    protected TextView titleView;
    protected ImageView logoView;
    protected TextView audioDes;
    protected TextView tvPlayCount;
    protected TextView tvAuthor;
    protected TextView tvPublishData;
    protected TextView tv_comment;
    protected View broccoliLayout;
    protected View mErrorView;
    protected TextView emptyTipsText;
    private View cl_layout;

    protected ArticleItem articleItem;
    protected CatalogItem catalogItem;
    protected String url;
    protected String cdnEncrypt;
    protected boolean isAutoPlay;
    protected boolean isFirst = true;
    protected boolean isComplete;
    protected boolean isPlay;
    /**
     * Set only in finish(), before super.finish(), so it already reads true while the activity is
     * closing.
     */
    protected boolean isFinish;
    protected boolean getDeatils;
    protected boolean isGetDeatils;
    protected boolean fromAudioWinUtils;
    protected boolean continuePlay;
    /**
     * Set once in onCreate from the active network and not updated again in this class.
     */
    protected boolean hasNetWork;
    protected long AudioIDs;
    /**
     * Holds the binder only between connect and disconnect, and is null outside that window.
     */
    protected AudioLivePlayService.AudioBinder serviceBinder;
    protected NormalPayUtil normalPayUtil;

    /**
     * onDestroy unbinds this same connection object; the connection itself only stores or clears
     * the binder.
     */
    protected ServiceConnection audioServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (AudioLivePlayService.AudioBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_half);
        Intent intent = getIntent();
        // Both extras are read as Parcelables; initView reads articleItem's title at once, so
        // "data" must be present.
        articleItem = intent.getParcelableExtra("data");
        catalogItem = intent.getParcelableExtra("catalog");
        // Autoplay is on when the extra is missing, and the two take-over flags are off.
        isAutoPlay = intent.getBooleanExtra("isAutoPlay", true);
        continuePlay = intent.getBooleanExtra("continuePlay", false);
        fromAudioWinUtils = intent.getBooleanExtra("fromAudioWinUtils", false);
        // initView runs before the network check, so noNetwork, which a subclass may override,
        // finds the views already set.
        initView();
        // getActiveNetworkInfo gives null when no network is active; that case and a network that
        // is not connected both count as none.
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        hasNetWork = network != null && network.isConnected();
        if (!hasNetWork) {
            noNetwork();
        }
        // Binding is left to the subclass and happens even without a network.
        bindAudioService();
    }

    /**
     * Must run after setContentView; each id looked up here must exist in activity_audio_half, or
     * the listener loop below meets a null view.
     */
    protected void initView() {
        streamLineBtn = findViewById(R.id.streamLineBtn);
        loopModeBtn = findViewById(R.id.loopModeBtn);
        seekbar = findViewById(R.id.seekbar);
        check_collect = findViewById(R.id.check_collect);
        togglePauseBtn = findViewById(R.id.togglePauseBtn);
        iv_back = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.titleView);
        logoView = findViewById(R.id.logoView);
        audioDes = findViewById(R.id.audioDes);
        tvPlayCount = findViewById(R.id.tvPlayCount);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvPublishData = findViewById(R.id.tvPublishData);
        tv_comment = findViewById(R.id.tv_comment);
        broccoliLayout = findViewById(R.id.broccoliLayout);
        mErrorView = findViewById(R.id.mErrorView);
        emptyTipsText = findViewById(R.id.emptyTipsText);
        cl_layout = findViewById(R.id.cl_layout);
        // Only these four views get this activity as their click listener; loopModeBtn gets none
        // here.
        for (View view : new View[]{streamLineBtn, check_collect, togglePauseBtn, iv_back}) {
            view.setOnClickListener(this);
        }
        // Nothing can be played until the item's audio is known.
        togglePauseBtn.setClickable(false);
        titleView.setText(articleItem.getTitle());
        // getPaidViews is called here, inside onCreate, so a subclass must answer it once its
        // views are found; onPaidAudio is passed as a method reference, so a subclass's override
        // is the one called.
        normalPayUtil = new NormalPayUtil(findViewById(R.id.payView), getPaidViews(), this::onPaidAudio);
    }

    protected abstract void bindAudioService();

    public abstract void toggle();

    abstract void togglePauseAudio();

    abstract void openProgramList();

    protected abstract void showStreamLine();

    /** The views shown only once the item may be played. */
    protected abstract List<View> getPaidViews();

    /** The audio of an item that has been paid for. */
    protected void onPaidAudio(String audioStr) {
    }

    @Override
    public void onClick(View v) {
        // The ids dispatched here match the four views wired in initView.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.togglePauseBtn) {
            toggle();
        } else if (id == R.id.streamLineBtn) {
            openProgramList();
        } else if (id == R.id.check_collect) {
            // The new state is the opposite of the stored one, where a stored "1" means collected.
            boolean collected = !isCollected();
            // Uncollecting writes an empty string rather than removing the key, and isCollected
            // treats anything but "1" as not collected. For example, a collected item 42 has
            // COLLECT_42 = "1", and a second tap writes "".
            MMKV.defaultMMKV().putString("COLLECT_" + articleItem.getId(), collected ? "1" : "");
            // The toast text is chosen by the new state: the collected string or the cancelled
            // one.
            onCollectionOk(articleItem.getId() + "", collected, getString(collected ? R.string.audio_collected : R.string.audio_collect_cancelled));
        }
    }

    private boolean isCollected() {
        // A missing key yields the default "", so an item never touched reads as not collected.
        return "1".equals(MMKV.defaultMMKV().getString("COLLECT_" + articleItem.getId(), ""));
    }

    /** The saved collection state of the item, shown as it loads. */
    public void onCollectionStatus(String id, boolean collected) {
    }

    /** The collection changed by the user. */
    public void onCollectionOk(String id, boolean collected, String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    /** Shows the loaded item's bottom bar: its comments and collection. */
    protected void refreshBottomStyle(ArticleItem item, int type) {
        // The count is turned into text by concatenation, since setText with a bare int would be
        // read as a string resource id.
        tv_comment.setText(item.getCommentCount() + "");
        // The state comes only from the local MMKV flag, so it reflects collections made through
        // this screen on this device.
        onCollectionStatus(item.getId() + "", isCollected());
    }

    /** Loads what is shown below the item; this player shows nothing below it. */
    protected void getComponentData() {
    }

    /** Statistics hook for the page start. */
    protected void onPageStart() {
    }

    public void noNetwork() {
    }

    public void showNetWorDialog() {
        // The dialog only informs: OK has no listener and just closes it.
        new AlertDialog.Builder(this).setMessage(R.string.audio_no_network).setPositiveButton(android.R.string.ok, null).show();
    }

    protected void setCl_lyaoutVisiable(int visibility) {
        cl_layout.setVisibility(visibility);
    }

    /** Shows play or pause; from the first command sent on, the button toggles. */
    protected void updateToggleDrawable() {
        // The button stays clickable from here on; initView had turned it off.
        togglePauseBtn.setClickable(true);
        // isPlay selects the icon: pause while playing, play otherwise.
        togglePauseBtn.setImageResource(isPlay ? R.drawable.icon_audio_pause : R.drawable.icon_audio_play);
    }

    /** Hands the playing item to the floating player window. */
    protected void sendShowFloaWinMsg() {
        // The item travels as the "data" extra, and LocalBroadcastManager delivers the message
        // only inside this app's process.
        Intent intent = new Intent("show_audio_float_window");
        intent.putExtra("data", articleItem);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    protected void sendHideFloaWinMsg() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("hide_audio_float_window"));
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds audioServiceConnect, so bindAudioService must have bound it; otherwise
        // unbindService throws IllegalArgumentException.
        unbindService(audioServiceConnect);
    }
}
