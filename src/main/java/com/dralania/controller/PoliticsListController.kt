/*
 * Loads politics list pages and single politics details through an Rx API. It converts the JSON
 * into result models and passes either the model or the error text to optional listener callbacks.
 * Each subscription goes into the inherited disposableList. The class is Parcelable but writes and
 * reads no fields, so a controller rebuilt from a parcel carries none of this one's state.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.detail.PoliticsDetailResult
import com.dralania.model.list.PoliticListListResult

class PoliticsListController : BaseController, Parcelable, IPoliticListController {

    constructor() {
    }

    constructor(parcel: Parcel) : this() {
    }


    /**
     * Required by Parcelable; it rebuilds instances through the parcel constructor, which reads
     * nothing.
     */
    companion object CREATOR : Parcelable.Creator<PoliticsListController> {
        override fun createFromParcel(parcel: Parcel): PoliticsListController {
            return PoliticsListController(parcel)
        }

        override fun newArray(size: Int): Array<PoliticsListController?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Both callbacks are null-safe, so passing a null listener simply drops the result or error.
     */
    override fun getPoliticList(
        operationStatus: String,
        pageNumber: Int, orderField: String,
        authorId: String?,
        listListener: PoliticsListListener?,
        navId: String?,
        title: String?,
        politic_type: Int
    ) {

        // Picks one of two API overloads: a null or empty title leaves the title out, otherwise it
        // is sent as a filter; the page size is fixed at 15.
        val disposable = (if (TextUtils.isEmpty(title)) DataInvokeUtil.getZiMeiTiApi()
            .getPoliticsList(authorId, operationStatus, pageNumber, 15, orderField, politic_type)
        else DataInvokeUtil.getZiMeiTiApi()
            .getPoliticsList(authorId, operationStatus, pageNumber, 15, orderField, title, politic_type))
            .compose(
                TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java)
            ).compose(
                RxUtils.schedulersTransformer()
            ).subscribe({ list ->
                Log.w("APPTAG", list.toString())
                listListener?.getPoliticListResult(list)
            }, { tr ->
                listListener?.getPoliticListError(tr.toString())
            })

        // Kept so the request can be disposed along with the controller's other subscriptions.
        disposableList.add(disposable)
    }

    /**
     * JvmOverloads generates Java overloads for the trailing defaults, so Java callers can pass
     * only an id.
     */
    @JvmOverloads
    fun getDetail(
            id: Long,
            detailListener: PoliticsDetailListener? = null,
            userId: String? = "",
            authorId: String? = ""
    ) {

        // The last argument is the current time in milliseconds, so each call sends a new value.
        // Unlike the list call, this one uses fastJSonTransform rather than the write-origin
        // variant.
        val disposable = DataInvokeUtil.getZiMeiTiApi()
                .getPoliticsDetail(id, 4,userId,authorId, System.currentTimeMillis().toString())
                .compose(TransUtils.fastJSonTransform(PoliticsDetailResult::class.java))
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ result ->
                    Log.w("APPTAG", result.toString())
                    detailListener?.getPoliticDetailResult(result)
                }, { tr ->
                    detailListener?.getPoliticDetailError(tr.toString())
                })

        disposableList.add(disposable)
    }

    override fun destory() {
        super.destory()
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing, matching the parcel constructor that reads nothing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }
}
