package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video of a BaoLiaoMeta given as the extra "meta". Only the start is here so far: the
 * player screen is still to be made.
 */
public class BaoLiaoVideoDetailActivity extends AppCompatActivity {
}
