package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;

import com.dralania.model.cms.CMSResponse;
import com.dralania.model.list.PoliticsRelevanceArticle;
import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class SpiderCmsApi {
    /** The CMS's article API and its file upload. */
    public interface ISpiderCmsApi {
        /** One page of the articles related to politics items; the body is {"pageNumber":..,"pageSize":..}. */
        @POST("spidercms/api/article/relation/page")
        Observable<CMSResponse<PoliticsRelevanceArticle>> findArticleRelationByPage(@Body RequestBody body);

        /** Stores the files of the parts; state 200 with their new ids and addresses. */
        @Multipart
        @POST("spidercms/api/file/upload")
        Call<PoliticsSubmitImageReturnData> uploadImages(@PartMap Map<String, RequestBody> params,
                                                         @Part List<MultipartBody.Part> files,
                                                         @Query("tenantId") String tenantId);
    }

    /** The CMS API on the configured host, read on every call. */
    public static ISpiderCmsApi getSpiderCmsApi(Context context) {
        return DataInvokeUtil.getRetrofit(ConfigHolder.INSTANCE.getHost()).create(ISpiderCmsApi.class);
    }
}
