package com.veltetro.lava.ui.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;

/**
 * A horizontal percentage bar with round ends: a background track and a bar that grows over one
 * second to the given percentage of the width. Reads the CircleBarView attributes as
 * BarChartView does.
 */
public class CircleBarView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private int progress;
    private float shownProgress;
    private final Animation animation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            shownProgress = progress * interpolatedTime;
            postInvalidate();
        }
    };

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 is the bar color, 2 the background color, 1 the stroke width (10dp default).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        int barColor = ta.getColor(3, 0xFF39DFDF);
        int backgroundColor = ta.getColor(2, 0xFFE4E4E4);
        strokeWidth = ta.getDimension(1, DensityUtils.dpToPx(context, 10));
        ta.recycle();

        for (Paint paint : new Paint[]{barPaint, backgroundPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }
        barPaint.setColor(barColor);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) Math.ceil(strokeWidth), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        float y = getHeight() / 2f;
        float start = half;
        float end = getWidth() - half;
        canvas.drawLine(start, y, end, y, backgroundPaint);
        if (shownProgress > 0) {
            canvas.drawLine(start, y, start + (end - start) * Math.min(shownProgress, 100f) / 100f, y, barPaint);
        }
    }

    /** progress is a percentage; the bar grows to it from empty over one second. */
    public void setProgressNum(int progress) {
        this.progress = progress;
        animation.setDuration(1000);
        startAnimation(animation);
    }
}
