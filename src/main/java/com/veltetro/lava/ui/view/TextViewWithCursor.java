/*
 * Text view that can draw a blinking vertical bar at its center. Each onDraw that runs at least
 * 500 ms after the last blink draws the bar at the current alpha, flips the alpha between opaque
 * and clear, and schedules the next redraw, so the bar is on for 500 ms and off for 500 ms.
 * setShowCursor starts or stops this loop by invalidating the view.
 */
package com.veltetro.lava.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;

public class TextViewWithCursor extends AppCompatTextView {
    protected Context context;
    protected Paint cursorPaint;
    protected int cursorColor;
    protected boolean showCursor = false;
    protected int cursorWidth = 2;
    /**
     * Alpha for the next drawn cursor; it alternates between 0xff and 0 to make the blink.
     */
    private int cursorAlpha = 0xff;
    private long lastBlinkTime = 0L;

    public TextViewWithCursor(Context context) {
        super(context);
        initCursor(context);
    }

    private void initCursor(Context context) {
        this.context = context;

        cursorColor = context.getResources().getColor(R.color.app_primary_color);
        cursorWidth = DensityUtils.dpToPx(context, 2.0f);

        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStrokeWidth(cursorWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        // Redraws within 500 ms of the last blink skip the cursor, so other invalidations do not
        // speed up the blink; a shown cursor is drawn again when the 500 ms are up.
        if(now - lastBlinkTime < 500) {
            if(showCursor) {
                postInvalidateDelayed(500 - (now - lastBlinkTime));
            }
            return;
        }
        lastBlinkTime = now;

        if(showCursor) {
            // The bar is centered horizontally and spans the middle three sevenths of the height,
            // e.g. a view 70 px tall gets a bar from y 20 to y 50.
            int startX = (getMeasuredWidth() - cursorWidth) / 2;
            int startY = (int) (getMeasuredHeight() * 2.0f / 7);
            int stopX = startX + cursorWidth;
            int stopY = (int) (getMeasuredHeight() * 5.0f / 7);
            cursorPaint.setAlpha(cursorAlpha);
            canvas.drawRect(startX, startY, stopX, stopY, cursorPaint);
            if(cursorAlpha == 0) {
                cursorAlpha = 0xff;
            }
            else {
                cursorAlpha = 0;
            }
            postInvalidateDelayed(500);
        }
    }

    public void setShowCursor(boolean show) {
        if(showCursor != show) {
            showCursor = show;
            postInvalidate();
        }
    }

    /**
     * Does not invalidate; the new color appears at the next blink redraw.
     */
    public void setCursorColor(int color) {
        cursorColor = color;
        cursorPaint.setColor(cursorColor);
    }
}
