/*
 * Robolectric test that sets one goal on TaskRoleSettingActivity and reads it back through
 * listTaskRolesSetting. The role Gardener is created through the API before the screen opens so
 * that it appears in the role dialog. The regular task passed in the regularTask extra also
 * supplies the type the saved settings are read by. The steps run in a fixed order: add a row, set
 * its count through the input box, pick its role in a dialog, then save with the toolbar button.
 */
package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.RegularRoleItem;
import com.veltetro.lava.data.RegularTask;
import com.veltetro.lava.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A goal set on TaskRoleSettingActivity (a count and the role it earns) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskRoleSettingActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aGoalSetOnTheScreenIsSaved() throws Exception {
        long spaceId = AppDriver.spaceWithMembers("Goals", "+8613900000081");
        CCApplication app = CCApplication.getInstance2();
        app.getLavaApi().createRole(spaceId, "Gardener", "").blockingFirst();
        // The second regular task of a new space is used; get(1) throws if there are fewer than
        // two.
        RegularTask likes = app.getLavaApi().listRegularTasks(spaceId).blockingFirst().getData().getRegular_tasks_list().get(1);

        Intent open = new Intent(app, TaskRoleSettingActivity.class).putExtra("SPACE_ID", spaceId).putExtra("regularTask", likes);
        TaskRoleSettingActivity screen = (TaskRoleSettingActivity) AppDriver.open(open).get();
        RecyclerView list = screen.findViewById(R.id.role_setting_recycler);
        // A new screen shows one row, and clicking it adds a goal row.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        AppDriver.row(list, 0).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // No second goal before the first is set.
        AppDriver.row(list, 1).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // sign_text opens the count input, where 5 is typed and saved.
        AppDriver.row(list, 0).findViewById(R.id.sign_text).performClick();
        ((EditText) screen.findViewById(R.id.task_condition_input_edit)).setText("5");
        screen.findViewById(R.id.task_condition_input_save).performClick();
        // sign_label opens a role dialog, taken as the latest dialog shown.
        AppDriver.row(list, 0).findViewById(R.id.sign_label).performClick();
        RecyclerView roles = ShadowDialog.getLatestDialog().findViewById(R.id.role_recycler);
        assertTrue(AppDriver.waitFor(() -> roles.getAdapter().getItemCount() > 0, 5000));
        // Each role row is checked by name, and only the Gardener row's cover is clicked to pick
        // it.
        for (int i = 0; i < roles.getAdapter().getItemCount(); i++) {
            View role = AppDriver.row(roles, i);
            if ("Gardener".contentEquals(((TextView) role.findViewById(R.id.role_name)).getText())) {
                role.findViewById(R.id.role_item_cover).performClick();
            }
        }
        // The toolbar button saves, and the screen then finishes.
        screen.findViewById(R.id.toolbar_btn).performClick();

        assertTrue(AppDriver.waitFor(screen::isFinishing, 5000));
        // Settings are read by the task's type; one goal with count 5 and role Gardener is
        // expected.
        List<RegularRoleItem> saved = app.getLavaApi().listTaskRolesSetting(spaceId, likes.getType()).blockingFirst().getData().getTask_setting();
        assertEquals(1, saved.size());
        assertEquals(5, saved.get(0).getGoal_count());
        assertEquals("Gardener", saved.get(0).getRole_name());
    }
}
