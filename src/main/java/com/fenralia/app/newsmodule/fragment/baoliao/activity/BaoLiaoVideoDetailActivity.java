package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.assembly.util.ImageViewsKt;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;

/**
 * Plays the first video of the BaoLiaoMeta given as the extra "meta": the url of its first ANDROID
 * entry, with its poster shown until the video is ready and starts.
 */
public class BaoLiaoVideoDetailActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_video_detail);
        videoView = findViewById(R.id.videoView);
        ImageView posterIv = findViewById(R.id.posterIv);

        BaoLiaoMeta meta = getIntent().getParcelableExtra("meta");
        JSONObject video = JSON.parseObject(meta.getVideo().get(0));
        ImageViewsKt.load(posterIv, video.getString("poster"));

        videoView.setOnPreparedListener(mp -> {
            posterIv.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setVideoPath(video.getJSONArray("ANDROID").getJSONObject(0).getString("url"));
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
