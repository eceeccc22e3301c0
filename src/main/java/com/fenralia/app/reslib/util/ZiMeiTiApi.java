package com.fenralia.app.reslib.util;

import com.dralania.model.filter.PoliticsAuthorResult;
import com.model.AppfacLetterResult;

import java.io.InputStream;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
    /** Posts a question (问政) with its fields; {"state":true,"message":..} once it is stored. */
    @FormUrlEncoded
    @POST("api/politics/add")
    Observable<JSONObject> addPolitics(@FieldMap Map<String, Object> params);

    /** One page of a catalog's content; data.meta holds the catalog's catid and catname. */
    @GET("api/content/list")
    Observable<InputStream> getContentList(@Query("catid") String catid,
                                           @Query("pageNumber") int pageNumber,
                                           @Query("pageSize") int pageSize,
                                           @Query("keyword") String keyword);

    /** The letter types (来信类型) a catalog offers. */
    @GET("api/politics/lettertypes")
    Observable<AppfacLetterResult> getLetterTypes(@Query("catid") String catid);

    /** The politics objects (问政对象) a catalog's questions may be put to. */
    @GET("api/politics/objects")
    Observable<PoliticsAuthorResult> getPoliticsObjects(@Query("catid") String catid);
}
