/*
 * Computes per-item offsets for a RecyclerView grid, giving each cell a share of the horizontal
 * gap based on its column so that adjacent cells together form one gap, with vertical spacing
 * between rows. It takes the spacing values from its constructor and reads the item's adapter
 * position on each layout pass.
 */
package com.veltetro.lava.ui.circle.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int topSpacing;
    private int sideSpacing;
    private int bottomSpacing;
    /**
     * Used by the constructors that take no span count, so it must match the grid's real column
     * count for the column maths to line up.
     */
    private int spanCount = 3;

    private boolean reverse = false;

    public GridSpaceItemDecoration(int spaceDp) {
        this.spacing = spaceDp;
        this.topSpacing = spaceDp;
        this.sideSpacing = spaceDp;
        this.bottomSpacing = spaceDp;
    }

    public GridSpaceItemDecoration(int spaceDp, int spanCount) {
        this.spacing = spaceDp;
        this.topSpacing = spaceDp;
        this.sideSpacing = spaceDp;
        this.bottomSpacing = spaceDp;
        this.spanCount = spanCount;
    }


    public GridSpaceItemDecoration(int spaceDp, int topSpacing, int sideSpacing, int bottomSpacing) {
        this.spacing = spaceDp;
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right offsets
        // of 0/8, 4/4 and 8/0, so every cell loses 8 pixels and the two inner gaps are each 12.
        int column = position % spanCount;
        if(this.reverse){
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * sideSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = bottomSpacing;
        }else {
            outRect.left = column * spacing / spanCount;
            outRect.right = sideSpacing - (column + 1) * sideSpacing / spanCount;
            // Only rows after the first get a top offset, so the first row sits flush with the
            // list's top edge.
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = bottomSpacing;
        }
    }
}
