package com.brinolix.cn_eval.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brinolix.cn_eval.R;
import com.brinolix.cn_eval.entity.CNWordsEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 中文字词的适配器: page i is view i of the list and shows word i; an evaluation result handed in
 * for a page shows its overall score and the score of each character on that page.
 */
public class CNWordPagerAdapter extends PagerAdapter {

    protected final List<View> mViewList;

    public CNWordPagerAdapter(Context context, List<View> viewList, CNWordsEntity[] words) {
        this(viewList);
        for (int i = 0; i < words.length; i++) {
            View page = viewList.get(i);
            ((TextView) page.findViewById(R.id.tv_word)).setText(words[i].chn_char);
            ((TextView) page.findViewById(R.id.tv_pinyin)).setText(words[i].pinyin);
        }
    }

    /** Pages over the views, shown as they are. */
    protected CNWordPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    public void setResultFromServerCallback(int position, JSONObject json) {
        View page = mViewList.get(position);
        ((TextView) page.findViewById(R.id.tv_score)).setText("总分 " + json.optJSONObject("result").optInt("overall"));
        ((TextView) page.findViewById(R.id.tv_details)).setText(scores(json));
    }

    /** Each character of the result with its score, e.g. "学 90  习 85". */
    static String scores(JSONObject json) {
        JSONArray details = json.optJSONObject("result").optJSONArray("details");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.optJSONObject(i);
            text.append(i == 0 ? "" : "  ").append(detail.optString("char")).append(' ').append(detail.optInt("score"));
        }
        return text.toString();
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
