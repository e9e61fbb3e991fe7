/*
 * Robolectric test that opens SetRoutineTaskActivity for a fresh space, adds the first available
 * regular task, and checks both the screen's two lists and what the server then reports. The move
 * between lists is checked right after the click, while the server side is polled through
 * selectedTypes, which calls listRegularTasks on each poll.
 */
package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.RegularTask;
import com.veltetro.lava.start.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A space owner adds a regular task on the routine task screen; the server marks it selected. */
@RunWith(RobolectricTestRunner.class)
public class SetRoutineTaskActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900000013");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Task space");
    }

    @Test
    public void addedTaskMovesToSelectedAndIsSelectedOnServer() throws Exception {
        long spaceId = app.getCurrentSpaceId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRoutineTaskActivity.class);
        intent.putExtra("SPACE_ID", spaceId);
        Activity screen = AppDriver.open(intent).get();
        RecyclerView available = screen.findViewById(R.id.routine_available_recycler);
        RecyclerView selected = screen.findViewById(R.id.routine_selected_recycler);
        // A new space offers six regular tasks; waiting for the first row's holder as well makes
        // sure that row is laid out before its height and button are used.
        assertTrue(AppDriver.waitFor(() -> available.getAdapter().getItemCount() == 6
                && available.findViewHolderForAdapterPosition(0) != null, 5000));
        // Each task takes a row of its own height, not the whole list.
        assertTrue(available.getChildAt(0).getHeight() < available.getHeight() / 2);

        // Clicks the add control on the first available row.
        available.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_routine_add).performClick();
        // The counts are read right after the click with no wait: six available becomes five, and
        // the selected list holds one.
        assertEquals(5, available.getAdapter().getItemCount());
        assertEquals(1, selected.getAdapter().getItemCount());

        // The server is polled until exactly one task is marked selected.
        assertTrue(AppDriver.waitFor(() -> selectedTypes(spaceId) == 1, 5000));
    }

    /** How many regular tasks the server has selected, and the first one's type must be 1. */
    private int selectedTypes(long spaceId) {
        List<RegularTask> tasks = app.getLavaApi().listRegularTasks(spaceId).blockingFirst().getData().getRegular_tasks_list();
        // Counts the tasks whose is_sel is 1 and asserts that each has type 1, so adding the wrong
        // task fails here and not only through the count.
        int count = 0;
        for (RegularTask t : tasks) {
            if (t.getIs_sel() == 1) {
                count++;
                assertEquals(1, t.getType());
            }
        }
        return count;
    }
}
