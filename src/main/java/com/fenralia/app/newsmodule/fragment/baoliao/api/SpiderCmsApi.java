package com.fenralia.app.newsmodule.fragment.baoliao.api;

import android.content.Context;

import com.fenralia.app.model.activity.ConfigHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public class SpiderCmsApi {
    /** The CMS API with its file upload. */
    public interface ISpiderCmsApi extends com.fenralia.app.newsmodule.fragment.baoliao.api.ISpiderCmsApi {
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
