/*
 * Marks like views as selected or not from an article's like status and can report that status to
 * an optional StatusListener. Each getLikeStatus overload first checks two things: the server
 * config flag cancelSupport equals 1, and the user is logged in. The listener overload asks the
 * server through DataInvokeUtil and updates the views in the callback. The ArticleItem overload
 * reads the item's own isSupport without a network call. needRefresh checks the same two
 * conditions.
 */
package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.view.View
import com.fenralia.app.model.SupportReciver
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LikeRefreshUtils {

    /**
     * True only when cancelSupport is 1 and the user is logged in, the same conditions under which
     * the listener overload of getLikeStatus queries the server.
     */
    fun needRefresh(context: Context): Boolean {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1
                && UserInfo.isLogin(context)
    }

    @JvmStatic
    fun getLikeStatus(context: Context, articleId: Long, newsLikePresenter: NewsLikePresenter, type: Int, vararg view: View?) {
        // Forwards with a null listener. The named arguments and the spread operator are needed
        // because the vararg comes after a parameter with a default value.
        getLikeStatus(context, articleId, newsLikePresenter, type, listener = null, view = *view)
    }

    /**
     * With cancelSupport 1 and a logged-in user, the result arrives asynchronously. In both other
     * cases every view is deselected at once and the listener gets a receiver whose isSupport is
     * 1.
     */
    @JvmStatic
    fun getLikeStatus(context: Context, articleId: Long, newsLikePresenter: NewsLikePresenter, type: Int, listener: StatusListener? = null, vararg view: View?) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                DataInvokeUtil.getArticleSupport(""+articleId, userInfo.userid, type, object : Callback<JSONObject> {
                    // On a network failure every non-null view is deselected and the listener
                    // receives null, so listeners must handle a null status.
                    override fun onFailure(call: Call<JSONObject>?, t: Throwable?) {
                        for(child in view){
                            child?.let { it.isSelected = false }
                        }
                        listener?.resultStatus(null)
                    }

                    override fun onResponse(call: Call<JSONObject>?, response: Response<JSONObject>?) {
                        try {
                            val jsonObject: JSONObject? = response?.body()
                            val reciver = SupportReciver()
                            reciver.readFromJson(jsonObject)
                            // The listener is called before the views change. A view is selected
                            // only when isSupport equals 1; for example, 0 or 2 leaves it
                            // unselected.
                            listener?.resultStatus(reciver)

                            for(child in view){
                                child?.let { it.isSelected = reciver.isSupport ==1 }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // A JSON parse error is treated like a network failure, with null call
                            // and throwable. The views are deselected and the listener gets null.
                            this.onFailure(null, null)
                        }
                    }
                })
            } else {
                // When the user is logged out, the views are deselected, yet the listener is still
                // told isSupport is 1.
                for(child in view){
                    child?.let { it.isSelected = false }
                }
                val reciver = SupportReciver()
                reciver.isSupport = 1
                listener?.resultStatus(reciver)
            }
        } else {
            for(child in view){
                child?.let { it.isSelected = false }
            }
            val reciver = SupportReciver()
            reciver.isSupport = 1
            listener?.resultStatus(reciver)
        }
    }

    /**
     * Uses the cached isSupport on the article instead of the network. If cancelSupport is 1 but
     * the user is logged out, the views are left unchanged.
     */
    @JvmStatic
    fun getLikeStatus(context: Context, articleItem: ArticleItem, newsLikePresenter: NewsLikePresenter, vararg view: View?) {
        val userInfo = UserInfo.getUserInfo(context)
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).cancelSupport == 1) {
            if (userInfo.isLogin) {
                for(child in view){
                    child?.let { it.isSelected = articleItem.isSupport==1 }
                }
            }
        } else {
            for(child in view){
                child?.let { it.isSelected = false }
            }
        }
    }
}
