package com.fenralia.app.model.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.fenralia.app.model.view.LoadingView

/**
 * A fragment whose view is the layout of getLayoutResID. initArgs, initView and initOther run in
 * that order once the view is made; the state view is the one a subclass puts in loadingView.
 */
abstract class BaseFragment : Fragment() {
    companion object {
        const val TYPE_LOADING = LoadingView.TYPE_LOADING
    }

    lateinit var mRootView: View
    lateinit var loadingView: LoadingView

    abstract fun getLayoutResID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getLayoutResID(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArgs()
        initView()
        initOther()
    }

    open fun initArgs() {
    }

    open fun initView() {
    }

    open fun initOther() {
    }

    /** Shows the state view in the given state ("loading" or "noContent"). */
    fun showStateView(type: String, transparent: Boolean) {
        loadingView.show(type, transparent)
    }

    fun closeStateView() {
        loadingView.close()
    }
}
