// Stand-in for net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator: a row of circle
// outlines, one per page, with a filled circle that follows the pager.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int radius;
    private int circleColor = Color.LTGRAY;
    private final int strokeWidth;
    private final int spacing;
    private int position;
    private float offset;

    public CircleNavigator(Context context) {
        super(context);
        radius = UIUtil.dip2px(context, 3);
        strokeWidth = UIUtil.dip2px(context, 1);
        spacing = UIUtil.dip2px(context, 8);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount <= 0) {
            return;
        }
        float step = radius * 2 + spacing;
        float total = circleCount * radius * 2 + (circleCount - 1) * spacing;
        // Unlike the library's CircleNavigator, this stub centres the row of circles in the view's
        // width rather than starting it at the left padding, and it has no onMeasure, so the
        // layout alone sets its size.
        float first = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(first + i * step, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float at = Math.min(position + offset, circleCount - 1);
        canvas.drawCircle(first + at * step, cy, radius, paint);
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
