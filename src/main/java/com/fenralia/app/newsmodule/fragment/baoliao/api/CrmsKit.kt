/*
 * Uploads a video to the host's "crms/api/video/upload" endpoint as a single multipart "file"
 * part, with the tenant id as a header, through one shared OkHttpClient. The call is asynchronous,
 * and the callback runs on OkHttp's thread, so callers must switch threads before touching views.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.api

import android.content.Context

import com.fenralia.app.model.activity.ConfigHolder

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

/** The media platform (中台, CRMS) that keeps uploaded videos. */
object CrmsKit {
    private val client = OkHttpClient()

    /**
     * Uploads one video; the callback, on a worker thread, gets whether it was stored, the
     * server's message and the stored video.
     */
    fun uploadVideSingle(context: Context, file: File, callback: (Boolean, String, CrmsMode?) -> Unit) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("video/*"), file))
                .build()
        val request = Request.Builder().url(ConfigHolder.host + "crms/api/video/upload")
                .header("tenantId", ConfigHolder.tenantId).post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure reports the fixed failure text and no video.
                callback(false, "视频上传失败", null)
            }

            override fun onResponse(call: Call, response: Response) {
                val answer = try {
                    // A body that is not JSON becomes an empty object, which then falls into the
                    // failure branch.
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    JSONObject()
                }
                val data = answer.optJSONObject("data")
                // Success needs both state 200 and a data object. State 200 with no data still
                // reports failure, with the server's message or, if there is none, the fixed text.
                if (answer.optInt("state") == 200 && data != null) {
                    callback(true, answer.optString("message"),
                            CrmsMode(data.optString("contentSourceId"), data.optString("url"), data.optString("title")))
                } else {
                    callback(false, answer.optString("message", "视频上传失败"), null)
                }
            }
        })
    }
}
