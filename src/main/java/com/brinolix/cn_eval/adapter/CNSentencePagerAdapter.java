package com.brinolix.cn_eval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.entity.SentenceEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * 中文句子的适配器: page i is view i of the list and shows sentence i; a partial result handed in
 * for a page shows the characters heard so far, a final one the overall and per-character scores.
 */
public class CNSentencePagerAdapter extends PagerAdapter {

    private final List<View> mViewList;

    public CNSentencePagerAdapter(Context context, List<View> viewList, SentenceEntity[] sentences) {
        mViewList = viewList;
        for (int i = 0; i < sentences.length; i++) {
            ((TextView) viewList.get(i).findViewById(R.id.tv_sentence)).setText(sentences[i].oldSent);
        }
    }

    public void setRealTimeString(int position, JSONObject json) {
        ((TextView) mViewList.get(position).findViewById(R.id.tv_realtime)).setText(CNWordPagerAdapter.scores(json));
    }

    public void setResultFromServerCallback(int position, JSONObject json) {
        CNWordPagerAdapter.showResult(mViewList.get(position), json);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mViewList.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
