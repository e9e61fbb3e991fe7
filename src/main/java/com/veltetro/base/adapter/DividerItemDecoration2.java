/*
 * Reserves room for a divider in getItemOffsets and paints it in onDraw. The two agree on which
 * items get one: each adapter position below the last of state.getItemCount. Both skip children
 * with no adapter position, such as ones being removed.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given colour resource and height (px) below every item of a vertical list
 * but the last, inset by leftMargin and rightMargin (px).
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Filled with the colour resolved in the constructor.
     */
    private final Paint paint = new Paint();
    private final int height;
    private final int leftMargin;
    private final int rightMargin;

    public DividerItemDecoration2(Context context, int colorRes, int height) {
        this(context, colorRes, height, 0, 0);
    }

    public DividerItemDecoration2(Context context, int colorRes, int height, int leftMargin, int rightMargin) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
        this.height = height;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get height pixels of bottom offset and position 4 gets
        // none.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal span is the list's inner width less both margins.
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so the divider follows a child during item animations. The rect
            // covers the same height the offset reserved.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
