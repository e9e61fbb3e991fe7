/*
 * Draws a vertical bar over a rounded background, filled from the bottom to progress/maxNum of the
 * height and labelled with a percentage. setProgressNum starts a one-second animation whose
 * applyTransformation moves barTop each frame and requests a redraw. onDraw then uses barTop
 * together with the sizes cached by onMeasure. An optional listener can restyle the bar paint and
 * supply text for an external TextView on each frame.
 */
package com.veltetro.lava.ui.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.lava.R;

public class BarChartView  extends View {
    /**
     * These are cached by onMeasure and read by the animation and the text centering, so both stay
     * 0 until the first measure.
     */
    int measuredHeight = 0;
    int measuredWidth = 0;
    private RectF backgroundRect;
    private RectF barRect ;
    private Paint backgroundPaint;
    private Paint barPaint;
    private float maxNum;
    private int progress;
    private float strokeWidth;

    private TextView textView;

    private int barColor ;
    private int backgroundColor ;
    private float cornerRadius ;
    private String text;
    private int textHeight;
    private int textX;
    private float barTop;

    private int defaultSize;

    private TextPaint textPaint;

    private BarChartView.BarAnimation animation;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Reads indices 0 to 3 of the CircleBarView attribute set. The defaults are an opaque
        // green bar, a grey background, a 10 dp stroke and a 2 dp corner radius.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        barColor = ta.getColor(3, 0xFF00FF00);
        backgroundColor = ta.getColor(2, 0xFF888888);
        strokeWidth = ta.getDimension(1, DensityUtils.dpToPx(context,10));
        cornerRadius = ta.getDimension(0, DensityUtils.dpToPx(context,2));
        ta.recycle();

        progress = 0;
        // With maxNum at 100, progress reads as a percentage unless setMaxNum changes it.
        maxNum = 100;

        defaultSize = DensityUtils.dpToPx(context,80);

        backgroundRect = new RectF();
        barRect = new RectF();

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DensityUtils.dpToPx(context,14));

        animation = new BarChartView.BarAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = measureDimension(defaultSize, heightMeasureSpec);
        measuredWidth = measureDimension(defaultSize, widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

        backgroundRect.set(0,0,measuredWidth,measuredHeight);
        // The bar starts as a zero-height rect at the bottom edge, and onDraw moves only its top.
        barRect.set(0,measuredHeight,measuredWidth,measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(backgroundRect, cornerRadius,cornerRadius, backgroundPaint);
        // At zero or negative progress only the background is drawn, with no bar and no label.
        if (progress>0) {
            updateText(String.valueOf(progress)+"%");
            barRect.top = barTop;
            canvas.drawRoundRect(barRect,cornerRadius,cornerRadius,barPaint);
            float top = barTop-textHeight;
            // If the label would sit above the view's top edge, it is drawn just inside instead.
            // Example: height 200 with progress 100 of 100 at the end gives barTop 0 and top =
            // -textHeight, so the baseline goes to textHeight + 10.
            if (top <= 0) {
                canvas.drawText(text, textX, textHeight+10,textPaint);
            } else {
                canvas.drawText(text, textX, top,textPaint);
            }
        }
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the 80 dp default at the spec size, and UNSPECIFIED
     * keeps the default. Example: AT_MOST 60 dp gives 60 dp.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * 设置最大百分比
     * @param maxNum 最大百分比
     */
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setProgressNum(int progress) {
        this.progress = progress;
        // Restores barColor because updateText may have greyed the paint for an earlier value of
        // 50 or less.
        barPaint.setColor(barColor);
        animation.setDuration(1000);
        // Each call restarts the animation from time 0, so the bar grows again from the bottom.
        startAnimation(animation);
    }

    public void setTextView(TextView textView){
        this.textView = textView;
    }

    public class BarAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if(progress > 0) {
                // barTop moves from measuredHeight toward measuredHeight × (1 − progress/maxNum).
                // Example: height 200, progress 40, maxNum 100 at time 0.5 gives 200 − 40 × 0.5 /
                // 100 × 200 = 160. A progress above maxNum drives barTop below 0.
                barTop = measuredHeight - progress*interpolatedTime/maxNum * measuredHeight;
            } else {
                barTop =  measuredHeight;
            }
            if (listener != null) {
                if (textView != null) {
                    textView.setText(listener.formatProgressText(interpolatedTime, progress, maxNum));
                }
                listener.applyBarPaint(barPaint, interpolatedTime, progress, maxNum);
            }
            // The redraw makes onDraw pick up the new barTop.
            postInvalidate();
        }
    }

    /**
     * While this is null, the external TextView is not updated and the bar paint is left as it is.
     */
    private BarChartView.AnimationListener listener;

    public interface AnimationListener{
        String formatProgressText(float interpolatedTime, float progress, float maxNum);
        void applyBarPaint(Paint barPaint, float interpolatedTime, float progress, float maxNum);
    }

    public void setOnAnimationListener(BarChartView.AnimationListener listener){
        this.listener = listener;
    }

    private void updateText(String text){
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the label horizontally. Example: a 100 px wide view and 30 px wide text give x
        // 35.
        this.textX = (int) (0.5 * (measuredWidth - bounds.width()));
        this.textHeight = bounds.height();
        this.text = text;
        // This runs in onDraw after the listener's applyBarPaint, so at 50% or less this grey wins
        // over the listener's color; barColor itself is kept for later progress values.
        if(progress <= 50){
            barPaint.setColor(Color.parseColor("#E4E4E4"));
        }
    }
}
