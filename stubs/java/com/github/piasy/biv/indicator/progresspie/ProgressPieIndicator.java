// Stand-in for com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator: a pie that fills as the image
// loads, in the middle of the BigImageView.
package com.github.piasy.biv.indicator.progresspie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

/**
 * Draws a white ring that fills clockwise from the top as a pie, with no percentage text, unlike
 * the library's indicator, which also writes the progress as a percentage in its pie.
 */
public class ProgressPieIndicator implements ProgressIndicator {
    private PieView pie;

    @Override
    public View getView(BigImageView parent) {
        pie = new PieView(parent.getContext());
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        pie.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return pie;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
        if (pie != null && progress >= 0 && progress <= 100) {
            pie.progress = progress;
            pie.invalidate();
        }
    }

    @Override
    public void onFinish() {
    }

    static class PieView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF oval = new RectF();
        int progress;

        PieView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = getWidth() / 16f;
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, -90, progress * 3.6f, true, paint);
        }
    }
}
