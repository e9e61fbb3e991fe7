/*
 * Fills in a subject with a paid bonus and follows the payment up to the order. After the setting
 * switch and its notice dialog, the form shows a four-item amount list and a four-item rank list,
 * and turnOn sets the deadline by turning a wheel in time_picker_container. Posting with amount
 * cell 0 raises a dialog without the wx option, while amount cell 2 raises one with it. Clicking
 * wx fills NewSubjectActivity.pendingOrderId, and the server then reports that order's result as 0
 * with no subject listed.
 */
package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A subject with a bonus paid through WeChat: a bonus under the minimum is refused; a valid one
 * makes a WeChat order on the server, which stays unpaid with no WeChat app on the device, and
 * no subject is published.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NewSubjectPayTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void wechatOrderMadeAndLeftUnpaid() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000281");
        AppDriver.newCurrentSpace("Prizes");
        NewSubjectActivity subject = (NewSubjectActivity) AppDriver.open(new Intent(app, NewSubjectActivity.class)).get();
        ((EditText) subject.findViewById(R.id.title_edit)).setText("Best sunset");
        ((EditText) subject.findViewById(R.id.content_edit)).setText("One photo each");
        subject.findViewById(R.id.setting_switch).performClick();
        // The switch first shows a notice dialog that is closed with the i_know button before the
        // bonus lists are used.
        Views.clickInDialog(subject.getString(R.string.i_know));
        RecyclerView amounts = subject.findViewById(R.id.hongbao_jine_list);
        RecyclerView ranks = subject.findViewById(R.id.hongbao_an_list);
        assertTrue(AppDriver.waitFor(() -> amounts.getAdapter().getItemCount() == 4 && ranks.getAdapter().getItemCount() == 4, 5000));
        // Four laid-out children mean all four amounts are on screen at once, which the tall
        // h1600dp config of the class allows, so cells can be clicked.
        assertTrue(AppDriver.waitFor(() -> amounts.getChildCount() == 4, 3000)); // the four amounts side by side
        Views.cell(amounts, 0).performClick();
        Views.cell(ranks, 1).performClick();
        AppDriver.waitFor(() -> true, 0);
        subject.findViewById(R.id.dead_line).performClick();
        turnOn(subject.findViewById(R.id.time_picker_container));
        View post = subject.findViewById(R.id.right_btn);
        // Submit is enabled only after the amount, rank and deadline are set.
        assertTrue(AppDriver.waitFor(post::isEnabled, 3000));
        post.performClick();
        // The latest dialog is the one this post raised; no wx view in it means the amount was
        // refused before any payment.
        assertNull("no payment for a bonus under the minimum", ShadowDialog.getLatestDialog().findViewById(R.id.wx));

        Views.cell(amounts, 2).performClick();
        AppDriver.waitFor(() -> false, 500);
        post.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        // pendingOrderId is static, so it is read straight from the class; it stays empty until
        // the order call returns.
        assertTrue(AppDriver.waitFor(() -> !NewSubjectActivity.pendingOrderId.isEmpty(), 5000));
        long order = Long.parseLong(NewSubjectActivity.pendingOrderId);
        AppDriver.waitFor(() -> false, 500);
        // With the order left unpaid, its result is expected to be 0.
        assertEquals(0, (int) app.getHttpApi().queryOrderResult(2, order).blockingFirst().getData().get("result"));
        assertTrue(app.getLavaApi().listChannelSubjects(app.getFeedChannelId(), 1, 10).blockingFirst().getData().records.isEmpty());
    }

    /** Turns the day wheel (the hour's, on a month's last day) one step on, as a flick does; the step lands when drawn. */
    private static void turnOn(ViewGroup container) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(container, wheels);
        // collect walks the tree depth first in child order, so indexes 2 and 3 are the third and
        // fourth wheels found. When the day wheel is already at its maximum, a month's last day,
        // the next wheel is turned instead.
        NumberPicker day = wheels.get(2);
        NumberPicker wheel = day.getValue() < day.getMaxValue() ? day : wheels.get(3);
        assertTrue(AppDriver.waitFor(() -> wheel.getHeight() > 0, 3000));
        // A DPAD_DOWN key moves the wheel one value on, like a flick; advancing the looper a
        // second lets its scroll run.
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wheel settles on its new value when drawn, so the container is drawn into an
        // offscreen bitmap; createBitmap needs a non-zero size, which the height wait above helps
        // give.
        container.draw(new Canvas(Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888)));
        AppDriver.waitFor(() -> true, 0);
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // Depth first: a NumberPicker is added without looking inside it, and other groups are
        // searched child by child.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
