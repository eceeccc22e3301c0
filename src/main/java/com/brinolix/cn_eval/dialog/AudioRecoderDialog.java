/*
 * A wrap-content popup built from dialog_audio_recoder; its progress bar is moved with each
 * recording level handed in.
 */
package com.brinolix.cn_eval.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.brinolix.cn_eval.R;

/**
 * 录音时显示的弹窗: "正在聆听" with a bar that follows the recording level in dB.
 */
public class AudioRecoderDialog extends PopupWindow {

    private final ProgressBar mLevelView;

    public AudioRecoderDialog(Context context) {
        // Inflated with no parent, so under WRAP_CONTENT the popup takes the layout's own size.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_audio_recoder, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Looked up once here so that setLevel can reuse it.
        mLevelView = getContentView().findViewById(R.id.pb_level);
    }

    public void setShowAlpha(float alpha) {
        // Fades the content view, not the popup window itself.
        getContentView().setAlpha(alpha);
    }

    public void setLevel(int level) {
        // ProgressBar clamps the value to its range, and the maximum comes from the layout.
        mLevelView.setProgress(level);
    }
}
