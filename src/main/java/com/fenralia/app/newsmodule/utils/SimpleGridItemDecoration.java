/*
 * Sets each cell's offsets from its column, so every column gives up the same width. With 3
 * columns, space 30 and includeEdge, the left/right offsets are 30/10, 20/20 and 10/30; each sums
 * to 40 and the inner gaps are 10+20=30. Without edges they are 0/20, 10/10 and 20/0; each sums to
 * 20 and the gaps are again 30.
 */
package com.fenralia.app.newsmodule.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid of spanCount columns; includeEdge adds them at the sides too. */
public class SimpleGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public SimpleGridItemDecoration(int spanCount, int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            // With edges, only the first row gets a top gap, while every row gets a bottom gap.
            if (position < spanCount) outRect.top = verticalSpace;
            outRect.bottom = verticalSpace;
        } else {
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            // Without edges, rows after the first get a top gap and no cell gets a bottom gap.
            if (position >= spanCount) outRect.top = verticalSpace;
        }
    }
}
