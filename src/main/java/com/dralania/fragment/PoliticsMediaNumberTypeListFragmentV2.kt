/*
 * Requests the politics objects of the catalog in its arguments and lists them by userName. A tap
 * sets the tapped PoliticsAuthorItem as its activity's OK result and finishes that activity. The
 * request is kept in disposable and cancelled together with the view.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView

import com.dralania.model.filter.PoliticsAuthorItem
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.disposables.Disposable

/**
 * Lists the politics objects (问政对象) of the "catalog" argument from the server; the one tapped
 * is its activity's result, under SELECT_MEDIA_TYPE.
 */
class PoliticsMediaNumberTypeListFragmentV2 : BaseFragment() {
    private var disposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.ask_choose_list
    }

    override fun initView() {
        val list = mRootView.findViewById<ListView>(R.id.ask_list)
        // A missing argument or catalog sends an empty catid.
        val catalog = arguments?.getParcelable<CatalogItem>("catalog")
        disposable = DataInvokeUtil.getZiMeiTiApi().getPoliticsObjects(catalog?.catid ?: "")
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ result ->
                    val items = result.data ?: emptyList<PoliticsAuthorItem>()
                    // The labels and the tap handler share items, so row n is items[n]; when data
                    // is null, the list is empty.
                    list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.userName })
                    // The activity?. calls do nothing once the fragment is detached.
                    list.setOnItemClickListener { _, _, position, _ ->
                        activity?.setResult(Activity.RESULT_OK, Intent().putExtra(SELECT_MEDIA_TYPE, items[position]))
                        activity?.finish()
                    }
                }, {
                    // On failure only a toast is shown, and the list stays empty.
                    ToastUtil.show(context, getString(R.string.ask_load_fail))
                })
    }

    override fun onDestroyView() {
        // Disposed with the view, so a late answer does not set an adapter on a list view that is
        // gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * The extra key under which callers read the chosen item from the result Intent.
         */
        const val SELECT_MEDIA_TYPE = "SELECT_MEDIA_TYPE"
    }
}
