// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry reached here serves:
// the listener told of a pull to refresh and of a load of more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
