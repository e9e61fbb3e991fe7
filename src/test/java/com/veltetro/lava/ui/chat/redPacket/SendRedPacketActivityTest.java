/*
 * Sets text in SendRedPacketActivity's amount field by setText and append, then reads back the
 * field, the send button's enabled state, the error view and the money line. This checks how the
 * field rewrites and caps input and where the 200 limit falls.
 */
package com.veltetro.lava.ui.chat.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendRedPacketActivityTest {

    /**
     * The amount field takes at most two decimals (a leading dot gets a 0), and only an amount
     * in (0, 200] can be sent; above 200 the limit notice shows.
     */
    @Test
    public void amountKeepsTwoDecimalsAndOnlyUpTo200CanBeSent() {
        // setup() runs the activity through its start-up lifecycle, so its views exist and show
        // before any text is set.
        SendRedPacketActivity activity = Robolectric.buildActivity(SendRedPacketActivity.class).setup().get();
        EditText amount = activity.findViewById(R.id.amount_editText);
        View send = activity.findViewById(R.id.send);
        View error = activity.findViewById(R.id.red_packet_error);
        assertFalse(send.isEnabled());

        amount.setText(".5");
        assertEquals("0.5", amount.getText().toString());
        assertTrue(send.isEnabled());
        // Appending would give 0.555, three decimals, so the field keeps 0.5.
        amount.append("55");
        assertEquals("0.5", amount.getText().toString());

        amount.setText("200");
        assertTrue(send.isEnabled());
        assertEquals(View.GONE, error.getVisibility());
        // 200.01 is one cent over the limit, so sending is disabled and the error view shows.
        amount.setText("200.01");
        assertFalse(send.isEnabled());
        assertEquals(View.VISIBLE, error.getVisibility());
        // The money line formats the float 200.01 with red_packet_money, so it shows even an
        // amount that cannot be sent.
        assertEquals(activity.getString(R.string.red_packet_money, 200.01f),
                ((TextView) activity.findViewById(R.id.money)).getText().toString());
    }
}
