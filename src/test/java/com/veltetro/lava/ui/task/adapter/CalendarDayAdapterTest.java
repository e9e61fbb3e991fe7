/*
 * Robolectric test of CalendarDayAdapter that creates and binds holders by hand, without a
 * RecyclerView. bind makes a holder under a fresh FrameLayout parent and binds one position. fill
 * reads the fill colour of a cell's GradientDrawable background, so it only suits cells that have
 * such a background.
 */
package com.veltetro.lava.ui.task.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetro.lava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TextView bind(CalendarDayAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.text);
    }

    private static int fill(TextView day) {
        return ((GradientDrawable) day.getBackground()).getColor().getDefaultColor();
    }

    /**
     * The check-in calendar of 2 February 2024 (a Thursday month start): week header, three blanks,
     * then the month's 29 days, padded to whole weeks. Only days up to today show their check-in
     * state, even when the server sends more.
     */
    @Test
    public void monthLaidOutFromMondayWithPastDaysMarked() {
        CalendarDayAdapter adapter = new CalendarDayAdapter(context);
        // Today is 2 February and the status list has three entries, for days 1 to 3.
        adapter.updateCalendar("2024-02-02", Arrays.asList(1, 0, 1));

        // 7 header cells, 3 blanks and 29 days make 39, padded up to 42, which is six whole weeks.
        assertEquals(42, adapter.getItemCount());
        TextView monday = bind(adapter, 0);
        assertEquals("Mon", monday.getText().toString());
        assertEquals(Color.parseColor("#999999"), monday.getCurrentTextColor());
        // Positions 7 to 9 are the blanks before Thursday the 1st.
        assertEquals("", bind(adapter, 9).getText().toString());

        // Status 1 on day 1 fills yellow, and status 0 on day 2 fills grey.
        TextView first = bind(adapter, 10);
        assertEquals("1", first.getText().toString());
        assertEquals(Color.parseColor("#FFD92F"), fill(first));
        TextView second = bind(adapter, 11);
        assertEquals("2", second.getText().toString());
        assertEquals(Color.parseColor("#E4E4E4"), fill(second));
        TextView third = bind(adapter, 12);
        assertEquals("3", third.getText().toString());
        // Day 3 has a status but comes after today, so it gets no background.
        assertNull(third.getBackground());

        // Day 29 is at position 10 + 28 = 38, and positions 39 to 41 pad the last week.
        assertEquals("29", bind(adapter, 38).getText().toString());
        assertEquals("", bind(adapter, 41).getText().toString());
    }
}
