package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The app's refresh layout around a RecyclerView: pulling down refreshes (SwipeRefreshLayout does
 * it; the served SmartRefreshLayout 2 kernel is built on the old support library and does not run
 * beside AndroidX), and scrolling to the end loads more, until a load says there is no more data;
 * the next refresh allows loading more again.
 */
public class XSmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean loadingMore;
    private boolean noMoreData;

    public XSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this::refresh);
    }

    public XSmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter() != null
                            && recyclerView.getAdapter().getItemCount() > 0) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** Shows the refresh and tells the listener, as a pull down does. */
    public boolean autoRefresh() {
        setRefreshing(true);
        refresh();
        return true;
    }

    private void refresh() {
        noMoreData = false;
        if (listener != null) listener.onRefresh(this);
    }

    private void loadMore() {
        if (loadingMore || noMoreData || isRefreshing() || listener == null) return;
        loadingMore = true;
        listener.onLoadMore(this);
    }

    public XSmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    public XSmartRefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    public XSmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        return this;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }
}
