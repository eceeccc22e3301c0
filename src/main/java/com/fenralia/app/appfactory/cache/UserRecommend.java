/*
 * Merges the keywords of an opened ArticleItem into a comma-joined MMKV string. New keywords go in
 * front, saved keywords that repeat them are dropped, and only the first MAX_KEYWORDS are kept.
 */
package com.fenralia.app.appfactory.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.model.news.ArticleItem;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keywords of the items the user has opened, newest first, kept for recommendations.
 */
public class UserRecommend {
    static final int MAX_KEYWORDS = 20;

    public static void addItemKeyWord(ArticleItem item, Context context) {
        if (item == null || TextUtils.isEmpty(item.getKeywords())) {
            return;
        }
        String saved = MMKV.defaultMMKV().getString("RECOMMEND_KEYWORDS", "");
        // New keywords come first, and saved ones follow unless already present; for example, new
        // "a,b" with saved "b,c" gives "a,b,c".
        List<String> keywords = new ArrayList<>(Arrays.asList(item.getKeywords().split(",")));
        // An empty saved value splits into one empty string, which the isEmpty check skips.
        for (String word : saved.split(",")) {
            if (!word.isEmpty() && !keywords.contains(word)) keywords.add(word);
        }
        // Cut to the first 20 entries, so the oldest saved keywords fall off the end.
        MMKV.defaultMMKV().putString("RECOMMEND_KEYWORDS", TextUtils.join(",", keywords.subList(0, Math.min(MAX_KEYWORDS, keywords.size()))));
    }
}
