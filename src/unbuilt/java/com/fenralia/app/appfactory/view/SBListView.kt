/*
 * ListView subclass that stays its own sole platform scroll listener and fans each scroll callback
 * out to the listeners gathered in scrollListeners. Dividers are forced off whatever is set, a
 * default selector is used when XML gives none, and scroll friction is raised. Listeners are
 * dropped on detach and must be added again after reattaching.
 */
package com.fenralia.app.appfactory.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import android.widget.AbsListView

import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat

import com.fenralia.app.reslib.R

/**
 * ListView without dividers that dispatches scroll events to several listeners.
 */
 class SBListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MyListView(context, attrs), AbsListView.OnScrollListener {

    init {
        // 判断是否已经设置 ListSelector
        val listSelectorId = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "listSelector", -1) ?: -1
        // -1 means the XML has no listSelector attribute, or its value is not a resource
        // reference.
        if (listSelectorId == -1) {
            selector = ContextCompat.getDrawable(context, R.drawable.listviewdefault_itemselector)
        }
        // 2.5 times the platform friction makes flings slow down and stop sooner.
        friction = ViewConfiguration.getScrollFriction() * 2.5f
    }

    /** An SparseArray of OnScrollListeners this view holds  */
    val scrollListeners =
        SparseArrayCompat<AbsListView.OnScrollListener>(3)

    /**
     * @see AbsListView.OnScrollListener.onScroll
     */
    override fun onScroll(
        absListView: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        //dispatch
        val count = scrollListeners.size()
        // get(i) looks up by key, and keys match positions: setOnScrollListener appends with key =
        // size, and only clear removes entries. Adding A then B gives keys 0 and 1.
        for (i in 0 until count) {
            scrollListeners[i]?.onScroll(
                absListView,
                firstVisibleItem,
                visibleItemCount,
                totalItemCount
            )
        }
    }

    /**
     * @see AbsListView.OnScrollListener.onScrollStateChanged
     */
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
        val count = scrollListeners.size()
        for (i in 0 until count) {
            if (scrollListeners[i] != null) {
                scrollListeners[i]?.onScrollStateChanged(absListView, scrollState)
            }
        }
    }

    /**
     * Sets the OnScrollListener
     *
     * @see android.widget.AbsListView.setOnScrollListener
     */
    override fun setOnScrollListener(l: AbsListView.OnScrollListener?) {
        // This view always stays the real listener, so setOnScrollListener(null) removes nothing
        // and a listener already held is not added twice.
        super.setOnScrollListener(this)
        if (scrollListeners.indexOfValue(l) == -1 && l != null) {
            scrollListeners.append(scrollListeners.size(), l)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing on detach releases the listeners; scroll events after reattaching reach only
        // listeners added since.
        scrollListeners.clear()
    }

    override fun setDivider(divider: Drawable?) {
        // Any divider passed in is discarded, and its height is forced to 0 as well.
        super.setDivider(null)
        super.setDividerHeight(0)
    }

    override fun setDividerHeight(height: Int) {
        super.setDividerHeight(0)
    }

    override fun setHeaderDividersEnabled(headerDividersEnabled: Boolean) {
        super.setHeaderDividersEnabled(headerDividersEnabled)
    }

    override fun setFooterDividersEnabled(footerDividersEnabled: Boolean) {
        super.setFooterDividersEnabled(footerDividersEnabled)
    }
}
