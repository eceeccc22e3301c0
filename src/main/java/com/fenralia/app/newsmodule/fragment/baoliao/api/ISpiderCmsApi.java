package com.fenralia.app.newsmodule.fragment.baoliao.api;

import com.dralania.model.cms.CMSResponse;
import com.dralania.model.list.PoliticsRelevanceArticle;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The CMS's article API. */
public interface ISpiderCmsApi {
    /** One page of the articles related to politics items; the body is {"pageNumber":..,"pageSize":..}. */
    @POST("spidercms/api/article/relation/page")
    Observable<CMSResponse<PoliticsRelevanceArticle>> findArticleRelationByPage(@Body RequestBody body);
}
