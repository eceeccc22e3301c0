/*
 * Records the user reading single Chinese characters or words and scores each recording with
 * SingEngine against the entry on the selected ViewPager page. onCreate builds one page per entry
 * and, after RECORD_AUDIO is granted, initEngine creates the engine on a worker thread whose
 * onReady callback enables evaluation and dismisses the progress dialog. Holding the record button
 * starts the engine and AudioRecoderUtils together; releasing stops both and shows a loading
 * dialog that onResult or onEnd closes. Final results go to the adapter for the page at
 * mCurrentPosition, which the page-change listener keeps in step with mCurrentWord; real-time
 * results are ignored.
 */
package com.brinolix.cn_eval;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.brinolix.cn_eval.adapter.CNWordPagerAdapter;
import com.brinolix.cn_eval.config.TestData;
import com.brinolix.cn_eval.dialog.AudioRecoderDialog;
import com.brinolix.cn_eval.entity.CNWordsEntity;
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

public class CnWordActivity extends AppCompatActivity implements View.OnTouchListener,AudioRecoderUtils.OnAudioStatusUpdateListener, View.OnClickListener{

    private static final String TAG = "CnWordActivity";
    private Toolbar mToolbar;       //标题栏
    private ProgressDialog mProgressDialog;  //等待引擎准备

    //录音
    private AudioRecoderUtils mRecoderUtils ;   //录音的工具类
    private AudioRecoderDialog mRecoderDialog ; //录音时显示的的Dialog

    //语音评测ViewPagers
    private CNWordPagerAdapter mWordPagerNewAdapter ;
    /**
     * Read on the main thread when a result arrives, so a result lands on the page selected at
     * that moment.
     */
    private int mCurrentPosition = 0 ;
    /**
     * One inflated page per word entry, in array order, so a page index also indexes
     * sWordsInfoEntities.
     */
    private List<View> mViewList = new ArrayList<>();

    //按钮
    private BtnView mWordView ; //开始录音按钮
    private BtnView mReplayView ; //回放录音按钮
    //语音引擎部分
    private Boolean mInitSingEngine = false;
    /**
     * Null until the initEngine worker assigns it, hence the null checks in stop, onClick and
     * onDestroy.
     */
    private SingEngine mSingEngine = null;
    /**
     * initUI reads element 0, so this array must not be empty.
     */
    private static final CNWordsEntity[] sWordsInfoEntities = TestData.getCNWordsInfoTestDatas() ;
    private CNWordsEntity mCurrentWord = null ;


    /**
     * Handlers that touch the UI post their work with runOnUiThread; the empty ones ignore their
     * event.
     */
    private OnRealTimeResultListener listener = new OnRealTimeResultListener() {

        @Override
        public void onBegin() {

        }

        @Override
        public void onRealTimeEval(JSONObject jsonObject) {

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
            // Closes the loading dialog shown on ACTION_UP before the adapter renders the result
            // on the selected page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.closeLoadingDialog();
                    mWordPagerNewAdapter.setResultFromServerCallback(mCurrentPosition,result) ;
                }
            });
        }

        @Override
        public void onEnd(int errCode, String msg) {
            // Closes the loading dialog regardless of errCode, so it also goes away when no
            // onResult arrives.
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
                    // This is the only place the flag is set. A failed engine creation leaves
                    // start() refusing to run.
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
        // requestWindowFeature has to come before setContentView, which is why it runs here first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cn_word);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back);
        mToolbar.setTitle("中文字词");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CnWordActivity.this.finish();
            }
        });
        // Views are wired before the progress dialog and engine exist; nothing reaches the engine
        // until the record button is pressed.
        initUI() ;
        //为了方便，把等待初始化的提示框放出来
        mProgressDialog = new ProgressDialog(this);

        // Without the permission the engine waits for doNext, which matches request code 1 and
        // then calls initEngine.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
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
        mRecoderDialog = new AudioRecoderDialog(this);
        mRecoderDialog.setShowAlpha(0.98f);
        //单词录音按钮
        mWordView = findViewById(R.id.bt_word) ;
        mWordView.setOnTouchListener(this);
        mReplayView = findViewById(R.id.bt_replay) ;
        //回放监听
        mReplayView.setOnClickListener(this);
        //中文的viewpager
        ViewPager vp = findViewById(R.id.viewPager1);
        LayoutInflater inflater = getLayoutInflater();
        //每个字词一页
        for (CNWordsEntity wordsEntity : sWordsInfoEntities) {
            // Inflated with a null parent; the adapter receives these views in the same order as
            // the entries.
            View v = inflater.inflate(R.layout.item_cn_words_pager_new, null);
            mViewList.add(v);
        }
        mWordPagerNewAdapter = new CNWordPagerAdapter(this, mViewList,sWordsInfoEntities) ;
        vp.setAdapter(mWordPagerNewAdapter);
        // Keeps up to two neighbouring pages on each side attached rather than the default one.
        vp.setOffscreenPageLimit(2);
        vp.setCurrentItem(0);
        // Set here because the page-change listener is registered only afterwards and never
        // reports page 0.
        mCurrentWord = sWordsInfoEntities[0] ;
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
        // A code other than 1 is ignored; an empty grantResults from an interrupted request is
        // treated as denied.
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
     * 初始化引擎
     */
    private void initEngine() {
        // Dismissed later by onReady on success or by the catch block below on failure.
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread; the listener is set before createEngine so
                    // onReady reaches this activity.
                    mSingEngine = SingEngine.newInstance(CnWordActivity.this);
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
                            Toast.makeText(CnWordActivity.this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }


    //录音监听接口
    @Override
    public void onUpdate(double db) {
        if (null != mRecoderDialog ) {
            // The decibel value is truncated for the dialog level, for example 57.9 becomes 57.
            mRecoderDialog.setLevel((int)db) ;
        }
    }
    @Override
    public void onClick(View v) {

        // No view id is checked, so any view using this listener triggers playback; only the
        // replay button registers it here.
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:  //开始录音
                mWordView.setIconBackgroundResource(R.drawable.circle_button_press);
                // If start() returns early without an engine, recording and the listening dialog
                // still go ahead, without evaluation.
                start(); //开始录音
                mRecoderUtils.startRecord();
                mRecoderDialog.showAtLocation(v, Gravity.CENTER, 0, 0); //正在聆听
                // Consuming ACTION_DOWN ensures ACTION_UP is delivered to this view.
                return true;

            case MotionEvent.ACTION_UP:
                mWordView.setIconBackgroundResource(R.drawable.circle_button_normal);
                stop() ;
                mRecoderUtils.stopRecord() ;
                mRecoderDialog.dismiss();
                // The loading dialog appears only with a ready engine, since only onResult or
                // onEnd closes it.
                if (mInitSingEngine) DialogUtils.showLoadingDialog(CnWordActivity.this, "请稍后...");
                return true;
             // Other actions, such as ACTION_MOVE, are not consumed.
             default:
                 return false ;

        }
    }


    /**
     * 开始测试引擎
     */
    private void start() {
        // Exceptions from building the config or starting are caught and printed, so the touch
        // handler continues regardless.
        try {
            if (!mInitSingEngine) {
                Toast.makeText(this, "引擎初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
            //引擎配置
            JSONObject cfg = new JSONObject();
            // JSONObject.put returns the same object, so the three fields chain onto cfg; refText
            // is the selected entry's chn_char and rank is a fixed value.
            cfg.put("coreType", "cn.word.score").put("refText", mCurrentWord.chn_char).put("rank", 100);
            JSONObject newStartCfg = mSingEngine.buildStartJson("guest", cfg);
            mSingEngine.setStartCfg(newStartCfg);

            //开始识别
            mSingEngine.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 结束测试引擎
     */

    private void stop() {
        // Does nothing until the worker thread has created the engine.
        if (mSingEngine != null) {
            mSingEngine.stop();
        }
    }


    /**
     * Only onPageSelected does work: it keeps mCurrentPosition and mCurrentWord matched to the
     * visible page.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position ;
            // Relies on one page per entry so position is a valid array index.
            mCurrentWord = sWordsInfoEntities[position] ;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deleteSafe runs only when an engine object was created.
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
        }
    }

}
