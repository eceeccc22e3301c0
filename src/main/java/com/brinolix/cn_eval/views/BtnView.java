package com.brinolix.cn_eval.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形按钮: a labelled round button whose circle, its icon background, can be switched, e.g.
 * while it is held.
 */
public class BtnView extends AppCompatTextView {

    public BtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }
}
