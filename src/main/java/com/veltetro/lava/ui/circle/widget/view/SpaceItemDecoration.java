/*
 * Adds bottom spacing under every grid item and left spacing to every item except those in the
 * first column, using the item's layout position and the span count.
 */
package com.veltetro.lava.ui.circle.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int spanCount;

    public SpaceItemDecoration(int spaceDp, int spanCount) {
        this.spacing = spaceDp;
        this.spanCount = spanCount;
    }

    /**
     * Must be called when the grid's span count changes, or first-column detection uses the old
     * value.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = spacing;


        int position = parent.getChildLayoutPosition(view);
        // With spanCount 3, positions 0, 3 and 6 start a row and get no left offset.
        if (position % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }
}
