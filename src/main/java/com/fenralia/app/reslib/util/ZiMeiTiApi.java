package com.fenralia.app.reslib.util;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The app's own server (自媒体): politics items and the rest. */
public interface ZiMeiTiApi {
    /** One page of politics items, filtered by author, status and type, sorted by orderField. */
    @GET("api/politics/list")
    Observable<ResponseBody> getPoliticsList(@Query("authorId") String authorId,
                                             @Query("operationStatus") String operationStatus,
                                             @Query("pageNumber") int pageNumber,
                                             @Query("pageSize") int pageSize,
                                             @Query("orderField") String orderField,
                                             @Query("politic_type") int politicType);

    /** As above, only items whose title contains title. */
    @GET("api/politics/list")
    Observable<ResponseBody> getPoliticsList(@Query("authorId") String authorId,
                                             @Query("operationStatus") String operationStatus,
                                             @Query("pageNumber") int pageNumber,
                                             @Query("pageSize") int pageSize,
                                             @Query("orderField") String orderField,
                                             @Query("title") String title,
                                             @Query("politic_type") int politicType);

    /** One politics item with its progress, by id; t makes each request fresh. */
    @GET("api/politics/detail")
    Observable<ResponseBody> getPoliticsDetail(@Query("id") long id,
                                               @Query("source") int source,
                                               @Query("userId") String userId,
                                               @Query("authorId") String authorId,
                                               @Query("t") String time);

    /** One news article with its content, by id. */
    @GET("api/article/detail")
    Observable<ResponseBody> getArticleDetail(@Query("id") long id);
}
