/*
 * Draws the recording box in code: a rounded background holding a row with the microphone icon,
 * the volume icon and a countdown text, and a tip line below. The caller drives it through
 * updateState, which swaps icons and tip for each state and shows the dialog on first use, and
 * feeds setRightIcon and setCountdownText while recording. STATE_HIDDEN dismisses it. state keeps
 * the last value so getState can report it to the caller.
 */
package com.veltetro.lava.base.dlg;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

/**
 * The box shown in the middle of the chat while a voice message is recorded. updateState picks
 * what it shows: STATE_CANCEL (0) release to cancel, STATE_RECORDING (1) the microphone and the
 * volume, STATE_TOO_SHORT (2) a too-short warning, STATE_HIDDEN (3) closed, STATE_COUNTDOWN (4)
 * the seconds left instead of the volume.
 */
public class FunVoiceDialog extends BaseDialog {

    public static final int STATE_CANCEL = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_TOO_SHORT = 2;
    public static final int STATE_HIDDEN = 3;
    public static final int STATE_COUNTDOWN = 4;

    private final Activity activity;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView countdownText;
    private final TextView tipText;
    /**
     * Starts hidden, matching a dialog that has not been shown yet.
     */
    private int state = STATE_HIDDEN;

    public FunVoiceDialog(Activity activity) {
        super(activity, R.style.uibase_VoiceDialogStyle);
        this.activity = activity;
        // Not cancelable, so back or an outside touch cannot close it during a recording gesture;
        // only updateState(STATE_HIDDEN) does.
        setCancelable(false);
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are dp converted by screen density: at density 2 the padding is 32 px and the
        // minimum width 300 px.
        int pad = Math.round(16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.drawable.uibase_voice_dialog_bg);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(Math.round(150 * density));

        LinearLayout icons = new LinearLayout(activity);
        icons.setGravity(Gravity.CENTER);
        leftIcon = new ImageView(activity);
        rightIcon = new ImageView(activity);
        countdownText = new TextView(activity);
        countdownText.setTextColor(0xFFFFFFFF);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        // The countdown takes the volume icon's place only in STATE_COUNTDOWN.
        countdownText.setVisibility(View.GONE);
        icons.addView(leftIcon);
        icons.addView(rightIcon);
        icons.addView(countdownText);
        root.addView(icons);

        tipText = new TextView(activity);
        tipText.setTextColor(0xFFFFFFFF);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipText.setGravity(Gravity.CENTER);
        // Half padding on three sides and a quarter at the bottom; with pad 32 that is 16, 16, 16
        // and 8 px.
        tipText.setPadding(pad / 2, pad / 2, pad / 2, pad / 4);
        root.addView(tipText);
        setContentView(root);
    }

    public int getState() {
        return state;
    }

    public void updateState(int state) {
        this.state = state;
        if (state == STATE_HIDDEN) {
            // Dismisses only when showing and returns early, so no icons are changed for a closed
            // box.
            if (isShowing()) dismiss();
            return;
        }
        // Clears what earlier states set, the countdown view and the red tip background, so each
        // case starts from the same base.
        countdownText.setVisibility(View.GONE);
        tipText.setBackgroundColor(0);
        switch (state) {
            case STATE_CANCEL:
                leftIcon.setImageResource(R.drawable.uibase_ic_voice_cancel);
                rightIcon.setVisibility(View.GONE);
                tipText.setText(R.string.uibase_voice_release_to_cancel);
                tipText.setBackgroundColor(ContextCompat.getColor(activity, R.color.uibase_destructive));
                break;
            case STATE_TOO_SHORT:
                leftIcon.setImageResource(R.drawable.uibase_ic_voice_too_short);
                rightIcon.setVisibility(View.GONE);
                tipText.setText(R.string.uibase_voice_too_short);
                break;
            case STATE_COUNTDOWN:
                leftIcon.setImageResource(R.drawable.uibase_ic_voice_mic);
                rightIcon.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.uibase_voice_slide_to_cancel);
                break;
            case STATE_RECORDING:
            // Any number not listed falls back to the recording look.
            default:
                leftIcon.setImageResource(R.drawable.uibase_ic_voice_mic);
                rightIcon.setVisibility(View.VISIBLE);
                tipText.setText(R.string.uibase_voice_slide_to_cancel);
                break;
        }
        // Shows the box on the first visible state; skipped when the activity is finishing, so no
        // window is opened for a closing screen.
        if (!isShowing() && !activity.isFinishing()) show();
    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    /** The volume icon beside the microphone. */
    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }
}
