/*
 * Fetches one article through HttpInvoker's GET and turns the JSON into an ArticleItemReciver for
 * the callback.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItemReciver;

/**
 * One article by id from the server.
 */
public class NewsDetailInvoker extends HttpInvoker<ArticleItemReciver> {
    public NewsDetailInvoker(DataInvokeCallBack<ArticleItemReciver> callBack) {
        super(callBack, ArticleItemReciver::new);
    }

    public void getArticleById(String id, String userId, String catId) {
        get("api/article/detail", "id", id, "userId", userId, "catId", catId);
    }

    /**
     * The same request with catId and userId in the opposite order; they are swapped back before
     * the call.
     */
    public void getArticleByIdWithUid(String id, String catId, String userId) {
        getArticleById(id, userId, catId);
    }
}
