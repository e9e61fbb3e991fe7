/*
 * Draws a pill-shaped track and a white round knob. The track is filled with colorOn or colorOff,
 * or grey while the switch is disabled, and the knob sits at the right end when opened and the
 * left end when closed. Each touch that ends in ACTION_UP goes through performClick, which routes
 * the tap to the listener. The state changes only through setOpened, which redraws the view. The
 * isOpened, colorOn and colorOff XML attributes seed the state and colors.
 */
package com.veltetro.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.lava.R;

/**
 * An iOS style on/off switch. A tap does not change the state itself: it asks the listener
 * (toggleToOn when off, toggleToOff when on), which calls setOpened once it agrees. With no
 * listener a tap flips the state.
 */
public class IosSwitchView extends View {

    private boolean opened;
    private OnStateChangedListener listener;
    private int colorOn = 0xFF4CD964;
    private int colorOff = 0xFFE5E5E5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IosSwitchView(Context context) {
        this(context, null);
    }

    public IosSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when the view is built in code, since the shorter constructors pass null
        // down; the field defaults then stay.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IosSwitchView);
            opened = a.getBoolean(R.styleable.IosSwitchView_isOpened, false);
            colorOn = a.getColor(R.styleable.IosSwitchView_colorOn, colorOn);
            colorOff = a.getColor(R.styleable.IosSwitchView_colorOff, colorOff);
            a.recycle();
        }
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        // Only a real change redraws, so setting the state it already has costs nothing.
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    public boolean isChecked() {
        return opened;
    }

    public void setChecked(boolean checked) {
        setOpened(checked);
    }

    public void setOn(boolean on) {
        setOpened(on);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // super.performClick runs first, so a plain OnClickListener on the view still fires while
        // it is disabled; only the toggle is skipped.
        if (!isEnabled()) return true;
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to the parents instead.
        if (!isEnabled()) return false;
        // Every other action is consumed so the gesture keeps coming here. The tap counts on
        // release, wherever the finger has moved by then.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The preferred size is 51 x 31 dp. At density 2 that is 102 x 62 px, which resolveSize
        // keeps, shrinks to an AT_MOST limit, or replaces with an EXACTLY size.
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec),
                resolveSize((int) (31 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // r is half the height, so the track ends are round and the knob's centre sits r from one
        // end. For 102 x 62 px: r = 31, knob radius 31 - 3.72 = 27.28, centre x 71 when opened and
        // 31 when closed.
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? (opened ? colorOn : colorOff) : 0xFFCCCCCC);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = opened ? w - r : r;
        canvas.drawCircle(cx, r, r - h * 0.06f, paint);
    }

    /**
     * Told when the user taps the switch. The names below stand for the same two events; each
     * forwards to the next, so a listener overrides whichever pair it names.
     */
    public interface OnStateChangedListener {
        /**
         * The on chain runs toggleToOn, onToggleOn, onOpened, onSwitchOpened, onChecked,
         * setOpened(true). Overriding any step cuts the chain there, so that override must call
         * setOpened itself for the state to change.
         */
        default void toggleToOn(IosSwitchView view) {
            onToggleOn(view);
        }

        default void toggleToOff(IosSwitchView view) {
            onToggleOff(view);
        }

        default void onToggleOn(IosSwitchView view) {
            onOpened(view);
        }

        default void onToggleOff(IosSwitchView view) {
            onClosed(view);
        }

        default void onOpened(IosSwitchView view) {
            onSwitchOpened(view);
        }

        default void onClosed(IosSwitchView view) {
            onSwitchClosed(view);
        }

        default void onSwitchOpened(IosSwitchView view) {
            onChecked(view);
        }

        default void onSwitchClosed(IosSwitchView view) {
            onUnchecked(view);
        }

        default void onChecked(IosSwitchView view) {
            view.setOpened(true);
        }

        default void onUnchecked(IosSwitchView view) {
            view.setOpened(false);
        }
    }
}
