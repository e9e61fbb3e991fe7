/*
 * Draws a full circle track and, over it, an arc whose sweep is progress percent of a turn. Both
 * strokes share one width, 4dp by default or whatever setItemsLineWidth sets. Each setter only
 * stores its value and calls invalidate, and onDraw recomputes the oval from the current size,
 * padding and stroke width on every pass.
 */
package com.veltetro.lava.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.lava.R;

/**
 * A ring around the record button that fills clockwise from the top as the recording runs:
 * setProgeress takes 0 to 100. The track is light, the filled arc the indicator colour.
 */
public class RingProgressView extends View {

    /**
     * Track and progress paints are kept apart so each has its own colour, and only the progress
     * arc gets round caps.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated in onDraw.
     */
    private final RectF oval = new RectF();
    /**
     * Always 0 to 100, because it is only set through the clamping setter.
     */
    private int progress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp converted to px.
        float width = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.uibase_ring_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        // Rounds the arc ends. The track is a closed circle and needs no caps.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.uibase_accent));
    }

    /** The ring's thickness in px. */
    public void setItemsLineWidth(float width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** colorRes is a colour resource id. */
    public void setFirstIndicatorColor(int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** 0 to 100; values outside are clamped. */
    public void setProgeress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0, so the sweep never exceeds one turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the padded bounds.
        float half = progressPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The sweep of 360 from 0 draws the complete background ring.
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 starts at 12 o'clock, since canvas angles run clockwise from 3 o'clock. For example,
        // progress 25 gives a sweep of 90, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
    }
}
