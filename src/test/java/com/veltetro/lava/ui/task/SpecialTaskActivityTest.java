package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.SpecialTask;
import com.veltetro.lava.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member completes an open special task with the Done button of its screen. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTaskActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aMemberCompletesAnOpenTask() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Tasks", "+8613900000071", "+8613900000072");
        CCApplication app = CCApplication.getInstance2();
        app.getLavaApi().saveSpecialTask(spaceId, "Plant a tree", "Any tree", "", "", "", 0, 0, 0, 0).blockingFirst();
        AppDriver.signIn("+8613900000072");
        long taskId = app.getLavaApi().listMyTasks(spaceId).blockingFirst().getData().getSpecial_tasks().get(0).getTask_id();

        Intent open = new Intent(app, SpecialTaskActivity.class).putExtra("SPACE_ID", spaceId).putExtra("TASK_ID", taskId);
        SpecialTaskActivity screen = (SpecialTaskActivity) AppDriver.open(open).get();
        TextView button = screen.findViewById(R.id.function_button);
        assertTrue(AppDriver.waitFor(() -> button.getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.done), button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("In progress", ((TextView) screen.findViewById(R.id.toolbar_text)).getText().toString());
        button.performClick();

        assertTrue(AppDriver.waitFor(() -> !button.isEnabled(), 5000));
        assertEquals(screen.getString(R.string.task_done), button.getText().toString());
        SpecialTask task = app.getLavaApi().getSpecialTaskDetail(spaceId, taskId).blockingFirst().getData().get("single_task");
        assertEquals(2, task.getTask_status_by_user());
        assertEquals(1, task.getComplete_count());
        assertFalse(task.isAdmin());
    }
}
