/*
 * Records the user reading Chinese sentences and has the SingEngine evaluator score each recording
 * against the sentence on the selected ViewPager page. onCreate builds one page per sentence and,
 * once RECORD_AUDIO is granted, initEngine creates the engine on a worker thread; the listener's
 * onReady then marks it usable and dismisses the progress dialog. Pressing the record button
 * starts both the engine and AudioRecoderUtils, whose decibel updates drive the recording dialog;
 * releasing it stops both and shows a loading dialog. Real-time and final results are posted to
 * the main thread and handed to the adapter for the page at mCurrentPosition, which the
 * page-change listener keeps in step with mCurrentSentence.
 */
package com.brinolix.cn_eval;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.xs.SingEngine;
import com.xs.impl.OnRealTimeResultListener;
import com.brinolix.cn_eval.adapter.CNSentencePagerAdapter;
import com.brinolix.cn_eval.config.TestData;
import com.brinolix.cn_eval.dialog.AudioRecoderDialog;
import com.brinolix.cn_eval.entity.SentenceEntity;
import com.brinolix.cn_eval.utils.AudioRecoderUtils;
import com.brinolix.cn_eval.utils.DialogUtils;
import com.brinolix.cn_eval.views.BtnView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 中文评测页面
 * 用于中文训练
 */

public class CnSentActivity extends AppCompatActivity implements AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnClickListener,View.OnTouchListener{

    private static final String TAG = "CnWordActivity";
    private Toolbar mToolbar;
    private ProgressDialog mProgressDialog;  //初始化的时候显示出来, 避免初始化之前开始录音

    //录音
    private AudioRecoderUtils mRecoderUtils ;   //录音的工具类
    private AudioRecoderDialog mRecoderDialog ; //录音时显示的的Dialog
    //语音评测ViewPagers
    private CNSentencePagerAdapter mSentencePagerNewAdapter ;
    /**
     * Holds one inflated page per sentence, in the same order as sSentenceEntities, so a page
     * index is also an index into that array; onPageSelected and the result callbacks rely on that
     * match.
     */
    private List<View> mViewList = new ArrayList<>();

    //按钮
    private BtnView mWordView ; //开始录音按钮
    private BtnView mReplayView ; //回放录音按钮

    //语音引擎部分
    private Boolean mInitSingEngine = false;
    /**
     * Assigned on the initEngine worker thread and null until then, which is why stop, onClick and
     * onDestroy check it before use.
     */
    private SingEngine mSingEngine = null;
    /**
     * Loaded once for the class; initUI reads element 0, so the array must hold at least one
     * sentence.
     */
    private static final SentenceEntity[] sSentenceEntities = TestData.getCNSentenceTestDatas() ;
    private SentenceEntity mCurrentSentence ;      //这个表示当前选中的数据，如果有新增的用户数据，那么需要修改这里
    /**
     * Read by the result callbacks to choose the page that shows a result; it is read when the
     * posted Runnable runs, so it names whatever page is selected at that moment.
     */
    private int mCurrentPosition = 0 ;
    private int isRealTime = 0 ;//是否实时话


    /**
     * Each handler that touches views or dialogs posts its work with runOnUiThread so it runs on
     * the main thread; handlers with empty bodies ignore their event.
     */
    private OnRealTimeResultListener listener = new OnRealTimeResultListener() {


        @Override
        public void onBegin() {

        }

        @Override
        public void onRealTimeEval(final JSONObject jsonObject) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands each partial result to the adapter together with the selected page
                    // index.
                    mSentencePagerNewAdapter.setRealTimeString(mCurrentPosition,jsonObject);
                }
            });

        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int length) {

        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onPlayCompeleted() {

        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        @Override
        public void onResult(final JSONObject result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the loading dialog that onTouch opened on ACTION_UP, then lets the
                    // adapter show the final result on the selected page.
                    DialogUtils.closeLoadingDialog();
                    mSentencePagerNewAdapter.setResultFromServerCallback(mCurrentPosition,result) ;
                }
            });
        }

        @Override
        public void onEnd(int errCode, String msg) {
            // errCode and msg are not inspected; the loading dialog is closed whatever the
            // outcome.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //结束
                    DialogUtils.closeLoadingDialog();
                }
            });

        }

        @Override
        public void onRecordLengthOut() {

        }

        @Override
        public void onFrontVadTimeOut() {

        }

        @Override
        public void onBackVadTimeOut() {

        }

        @Override
        public void onReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onReady");
                    // This is the only place the flag is set. If engine creation throws, it stays
                    // false and start() refuses to run.
                    mInitSingEngine = true;
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                }
            });
        }


    } ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cn_sent);

        // This is android.widget.Toolbar and it is never installed as the action bar, so icon,
        // title and back handling are all set directly on it.
        mToolbar = findViewById(R.id.toolbar) ;
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        mToolbar.setTitle("中文句子");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CnSentActivity.this.finish() ;
            }
        });
        // initUI only wires views and creates no engine, so nothing reaches the engine until the
        // user presses the record button.
        initUI() ;

        //为了方便，把等待初始化的提示框放出来
        mProgressDialog = new ProgressDialog(this);

        // Without RECORD_AUDIO no engine is created here; the request uses code 1, and doNext
        // creates the engine once that request is granted.
        if (ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            initEngine();
        }

    }

    /**
     * 初始化界面
     */
    private void initUI() {
        mRecoderUtils = new AudioRecoderUtils() ;
        //录音回调
        mRecoderUtils.setOnAudioStatusUpdateListener(this);
        mRecoderDialog = new AudioRecoderDialog(this) ;
        mRecoderDialog.setShowAlpha(0.98f);
        //单词录音按钮
        mWordView = findViewById(R.id.bt_word) ;
        // Recording follows touch events rather than clicks so that pressing starts it and
        // releasing stops it, see onTouch.
        mWordView.setOnTouchListener(this);
        mReplayView = findViewById(R.id.bt_replay) ;
        //回放监听
        mReplayView.setOnClickListener(this);
        //中文的viewpager
        ViewPager vp = findViewById(R.id.viewPager1);
        LayoutInflater inflater = getLayoutInflater();
        //每个句子一页
        for(SentenceEntity sentence : sSentenceEntities){
            View v = inflater.inflate(R.layout.item_cn_sentences_new_pager, null);
            mViewList.add(v);
        }
        //中文句子新的适配器
        mSentencePagerNewAdapter = new CNSentencePagerAdapter(this, mViewList,sSentenceEntities) ;
        vp.setAdapter(mSentencePagerNewAdapter);
        // Keeps up to two pages on each side of the selected one attached instead of the default
        // one.
        vp.setOffscreenPageLimit(2);
        vp.setCurrentItem(0);
        // The selection is set by hand because the page-change listener is added afterwards and
        // would not hear about page 0.
        mCurrentSentence = sSentenceEntities[0] ;
        mCurrentPosition = 0 ;
        vp.addOnPageChangeListener(new MyOnPageChangeListener());
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Matches the code 1 passed in onCreate; other codes are ignored. An empty grantResults,
        // which Android delivers when the request is interrupted, counts as a denial.
        if (requestCode == 1) {
            // Permission has been granted. Start to record audio.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                initEngine();

            } else {
                // Permission request was denied.
                Toast.makeText(this, "没有录音权限，请先开启", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 初始化本地引擎
     *
     */
    private void initEngine() {
        // Closed either by onReady on success or by the catch block below on failure.
        mProgressDialog.show();
        // Engine creation runs off the main thread; the listener is attached before createEngine
        // so that its onReady can reach this activity.
        new Thread() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(CnSentActivity.this);
                    mSingEngine.setListener(listener);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    //配置离线的接入方
                    mSingEngine.setOffLineSource(OffLineSourceEnum.SOURCE_CH);
                    JSONObject newInitCfg = mSingEngine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY");
                    mSingEngine.setNewCfg(newInitCfg);
                    mSingEngine.createEngine();

                } catch (Exception e) {
                    // On failure onReady never fires, so mInitSingEngine stays false: close the
                    // progress dialog here and say that evaluation is unavailable.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(CnSentActivity.this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }


    //录音监听接口
    @Override
    public void onUpdate(double db) {
        // Called by AudioRecoderUtils while recording; the decibel value is truncated for the
        // dialog, so 42.7 becomes level 42.
        if (null != mRecoderDialog ) {
            mRecoderDialog.setLevel((int)db) ;
        }


    }

    @Override
    public void onClick(View v) {
        // Only the replay button registers this listener; playback is skipped while the engine
        // object does not exist yet.
        switch (v.getId()){
            case R.id.bt_replay:
                if (mSingEngine != null) {
                    mSingEngine.playback();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            // start() may return early without an engine, yet recording and the listening dialog
            // still go ahead, only without evaluation.
            case MotionEvent.ACTION_DOWN:  //开始录音
                mWordView.setIconBackgroundResource(R.drawable.circle_button_press);
                start(); //开始录音
                mRecoderUtils.startRecord();
                mRecoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0); //正在聆听
                // Consuming ACTION_DOWN is what makes the later ACTION_UP arrive at this view.
                return true;

            case MotionEvent.ACTION_UP:
                mWordView.setIconBackgroundResource(R.drawable.circle_button_normal);
                // stop() runs even if start() returned early; it only checks that the engine
                // object exists.
                stop() ;
                mRecoderUtils.stopRecord() ;
                mRecoderDialog.dismiss();
                // Shown only with a ready engine, whose onResult or onEnd closes it.
                if (mInitSingEngine) DialogUtils.showLoadingDialog(CnSentActivity.this, "请稍后...");
                return true;
            // Any other action, such as ACTION_MOVE, is left unconsumed.
            default:
                return false ;
        }
    }




    /**
     * 开始测试引擎
     */
    private void start() {
        // Any exception while building the config or starting the engine is caught and printed, so
        // the touch handler carries on as if evaluation had started.
        try {
            if (!mInitSingEngine) {
                Toast.makeText(this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // refText is the sentence of the selected page; rank, symbol and feedback are sent as
            // fixed values, and buildStartJson combines cfg with the user id guest.
            JSONObject cfg = new JSONObject();
            cfg.put("coreType", "cn.sent.score");
            cfg.put("refText", mCurrentSentence.oldSent);
            cfg.put("rank", 100);
            cfg.put("symbol", 1);
            cfg.put("feedback", 1);
            JSONObject newStartCfg = mSingEngine.buildStartJson("guest", cfg);
            mSingEngine.setStartCfg(newStartCfg);
            mSingEngine.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing until the worker thread has assigned mSingEngine.
     */
    private void stop() {
        if (mSingEngine != null) {
            mSingEngine.stop();
        }
    }


    /**
     * Keeps mCurrentPosition and mCurrentSentence matched to the visible page; only onPageSelected
     * has a body.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // 不管是向左还是向右滑动，当前的position对应的就是要评测的文本
            mCurrentPosition = position ;
            // position indexes sSentenceEntities directly, relying on one page per array element.
            mCurrentSentence = sSentenceEntities[position] ;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deleteSafe is called only when the engine object was created.
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
        }
    }

}
