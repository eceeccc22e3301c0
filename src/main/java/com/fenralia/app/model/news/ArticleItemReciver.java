/*
 * Parses one article's data object into articleItem once the base answer is read.
 */
package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * The server's answer for one article: {"state":..,"data":{item}}.
 */
public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;

    public ArticleItemReciver(JSONObject orginData) {
        super(orginData);
        JSONObject data = orginData.optJSONObject("data");
        if (state && data != null) {
            articleItem = JSON.parseObject(data.toString(), ArticleItem.class);
        } else {
            // A true state without data is turned false, so callers can test state alone before
            // using articleItem.
            state = false;
        }
    }
}
