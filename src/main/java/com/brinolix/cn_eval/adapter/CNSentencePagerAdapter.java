package com.brinolix.cn_eval.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.entity.SentenceEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * 中文句子的适配器: page i is view i of the list and shows sentence i; a partial result handed in
 * for a page shows the characters heard so far, a final one the overall and per-character scores
 * as on a word's page.
 */
public class CNSentencePagerAdapter extends CNWordPagerAdapter {

    public CNSentencePagerAdapter(Context context, List<View> viewList, SentenceEntity[] sentences) {
        super(viewList);
        for (int i = 0; i < sentences.length; i++) {
            ((TextView) viewList.get(i).findViewById(R.id.tv_sentence)).setText(sentences[i].oldSent);
        }
    }

    public void setRealTimeString(int position, JSONObject json) {
        ((TextView) mViewList.get(position).findViewById(R.id.tv_realtime)).setText(scores(json));
    }
}
