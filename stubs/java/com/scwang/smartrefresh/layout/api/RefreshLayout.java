// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry reached here serves:
// the layout handed to the refresh listeners. The app calls no member of it; the work is done by
// com.fenralia.app.view.XSmartRefreshLayout on AndroidX SwipeRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
