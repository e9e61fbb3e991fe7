/*
 * Robolectric tests cover SpecialTaskActivity and the task channel shown on GlobalActivity, using
 * direct API calls for setup and taps on real screens. Tasks and channels are created through
 * getLavaApi while one user is signed in, and a different user often signs in before the screens
 * open; the role test in CreateSpecialActivityTest shows that listMyTasks answers differently
 * after a sign-in. openTaskBoard sets the current space, opens GlobalActivity and taps the Task
 * board channel made by spaceWithTaskBoard or by the test itself, so a channel with that name has
 * to exist first. Screens started by taps are caught with nextStarted and opened by hand, and
 * their results are passed back with receiveResult before the board is checked again.
 */
package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.SpecialTask;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.global.GlobalActivityCreateChannelTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A member completes an open special task with the Done button of its screen; the task channel's
 * Past tasks row lists the ended tasks the server holds. A new owner adding a task allows the
 * microphone, and its voice records. Checking in on the daily task raises the board's exp.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTaskActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aMemberCompletesAnOpenTask() throws Exception {
        // Two members; the task below is saved before the second number signs in.
        long spaceId = AppDriver.spaceWithMembers("Tasks", "+8613900000071", "+8613900000072");
        CCApplication app = CCApplication.getInstance2();
        // The fourth and fifth arguments, which hold dates in the past-task test, are empty here;
        // the screen below shows the task as In progress.
        app.getLavaApi().saveSpecialTask(spaceId, "Plant a tree", "Any tree", "", "", "", 0, 0, 0, 0).blockingFirst();
        // The second member signs in, so the Done button and the detail below are seen as a
        // member.
        AppDriver.signIn("+8613900000072");
        long taskId = app.getLavaApi().listMyTasks(spaceId).blockingFirst().getData().getSpecial_tasks().get(0).getTask_id();

        Intent open = new Intent(app, SpecialTaskActivity.class).putExtra("SPACE_ID", spaceId).putExtra("TASK_ID", taskId);
        SpecialTaskActivity screen = (SpecialTaskActivity) AppDriver.open(open).get();
        TextView button = screen.findViewById(R.id.function_button);
        // The button's visibility is awaited before its text is read.
        assertTrue(AppDriver.waitFor(() -> button.getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.done), button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals("In progress", ((TextView) screen.findViewById(R.id.toolbar_text)).getText().toString());
        button.performClick();

        // After the click the button becomes disabled, and its text changes to task_done.
        assertTrue(AppDriver.waitFor(() -> !button.isEnabled(), 5000));
        assertEquals(screen.getString(R.string.task_done), button.getText().toString());
        SpecialTask task = app.getLavaApi().getSpecialTaskDetail(spaceId, taskId).blockingFirst().getData().get("single_task");
        // The single click gives status 2 for this user and one completion, and isAdmin is false
        // for this member.
        assertEquals(2, task.getTask_status_by_user());
        assertEquals(1, task.getComplete_count());
        assertFalse(task.isAdmin());
    }

    @Test
    public void thePastRowOfTheTaskChannelListsTheEndedTasks() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        // The owner signs in and makes a space with a Task board channel.
        long spaceId = spaceWithTaskBoard(app, "+8613900000073", "Task space");
        // These two tasks have date ranges wholly in the past; the third task, with no dates,
        // stays open.
        app.getLavaApi().saveSpecialTask(spaceId, "Old walk", "", "", "2020-01-01", "2020-01-02", 0, 0, 0, 0).blockingFirst();
        app.getLavaApi().saveSpecialTask(spaceId, "Older swim", "", "", "2019-01-01", "2019-01-02", 0, 0, 0, 0).blockingFirst();
        app.getLavaApi().saveSpecialTask(spaceId, "Plant a tree", "", "", "", "", 0, 0, 0, 0).blockingFirst();
        GlobalActivity global = openTaskBoard(app, spaceId);
        RecyclerView tasks = global.findViewById(R.id.special_task_recycler);
        // Both the open task and the Past tasks row show on the board.
        assertTrue(AppDriver.waitFor(() -> Views.row(tasks, "Plant a tree") != null && Views.row(tasks, "Past tasks") != null, 5000));
        // A new member's level bar runs to the next level's exp, not the top level's MAX.
        assertEquals(global.getString(R.string.exp_value, 100), ((TextView) global.findViewById(R.id.exp_after)).getText().toString());
        // Tapping Past tasks starts the history screen.
        Views.scrollToAndTap(Views.row(tasks, "Past tasks"));

        Activity history = AppDriver.open(AppDriver.nextStarted(3000)).get();
        // The server's list is read directly to compare with the history screen's rows.
        List<SpecialTask> held = app.getLavaApi().listPreviousTasks(spaceId, 1, 20).blockingFirst().getData().records;
        // The order is not the save order: Older swim, saved second, comes first, and the open
        // task is absent.
        assertEquals(List.of("Older swim", "Old walk"), held.stream().map(SpecialTask::getTitle).collect(Collectors.toList()));
        RecyclerView past = history.findViewById(R.id.special_task_recycler);
        // Exactly two rows, matching the server's two ended tasks.
        assertTrue(AppDriver.waitFor(() -> past.getChildCount() == 2, 5000));
        assertNotNull(Views.text(past.getChildAt(0), "Older swim"));
        assertNotNull(Views.text(past.getChildAt(1), "Old walk"));
        // Tapping the second row starts a task screen whose TASK_ID is that row's task, Old walk.
        Views.tap(past.getChildAt(1));
        assertEquals(held.get(1).getTask_id(), AppDriver.nextStarted(3000).getLongExtra("TASK_ID", 0));
    }

    @Test
    public void aNewOwnerAllowsTheMicrophoneAndTheTasksVoiceRecords() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        // A brand-new owner's board with no special tasks yet.
        GlobalActivity global = openTaskBoard(app, spaceWithTaskBoard(app, "+8613900000074", "Chores"));
        // The result is not checked; the tap on the next line needs the empty-state button anyway.
        AppDriver.waitFor(() -> global.findViewById(R.id.special_task_empty_button).isShown(), 5000);
        Views.scrollToAndTap(global.findViewById(R.id.special_task_empty_button));

        // Kept so the create screen's result can be handed back to the board later.
        Intent started = AppDriver.nextStarted(3000);
        Activity create = AppDriver.open(started).get();
        Views.scrollToAndTap(create.findViewById(R.id.voice));
        TextView record = create.findViewById(R.id.recorder_tips);
        AppDriver.waitFor(record::isShown, 3000);
        // The first tap on the record tips asks for permissions, which is caught below as the last
        // request.
        Views.tap(record);
        // Android asks for the microphone, and the user allows it.
        AppDriver.waitFor(() -> shadowOf(create).getLastRequestedPermission() != null, 3000);
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The screen's own permission callback is called directly with two grants; the record tips
        // then read click_finish.
        create.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(create.getString(R.string.click_finish), record.getText().toString());

        // The test host's recorder writes nothing, so a real 3-second 3GP recording stands in.
        TextView length = create.findViewById(R.id.recorder_time);
        // Waits until the shown length starts with 1, so recording is under way before the file is
        // placed.
        assertTrue(AppDriver.waitFor(() -> length.getText().toString().startsWith("1"), 5000));
        // The private voicePath field of the create screen holds the path the recording goes to.
        Field path = CreateSpecialActivity.class.getDeclaredField("voicePath");
        path.setAccessible(true);
        try (InputStream clip = getClass().getResourceAsStream("/voice.3gp")) {
            // Files.copy without REPLACE_EXISTING throws if the target already exists, so this
            // relies on nothing being at voicePath yet.
            Files.copy(clip, Paths.get((String) path.get(create)));
        }
        // A second tap finishes recording, and the tips then hide.
        Views.tap(record);
        assertTrue(AppDriver.waitFor(() -> !record.isShown(), 3000));
        // The Remove link beside the voice bar shows, so the voice can be taken out and recorded again.
        assertTrue(create.findViewById(R.id.remove_content).getWidth() > 0);
        ((EditText) create.findViewById(R.id.title_edit)).setText("Sing");
        Views.tap(create.findViewById(R.id.toolbar_button));
        assertTrue(AppDriver.waitFor(create::isFinishing, 8000));
        // The board started the create screen, so it gets RESULT_OK for that intent before its
        // list is checked for the new task.
        shadowOf(global).receiveResult(started, Activity.RESULT_OK, null);

        // Opened from the board, the published task shows its voice with the recording's length.
        RecyclerView tasks = global.findViewById(R.id.special_task_recycler);
        assertTrue(AppDriver.waitFor(() -> Views.row(tasks, "Sing") != null, 5000));
        Views.scrollToAndTap(Views.row(tasks, "Sing"));
        Activity task = AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertTrue(AppDriver.waitFor(() -> task.findViewById(R.id.voice_layout).isShown(), 5000));
        // number_second with 3 matches the length of the three-second clip copied in.
        assertEquals(task.getString(R.string.number_second, 3), ((TextView) task.findViewById(R.id.recorder_time)).getText().toString());
    }

    @Test
    public void checkingInTodayRaisesTheBoardsExp() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        // The channel and the regular task are set up before the second number signs in.
        long spaceId = AppDriver.spaceWithMembers("Daily", "+8613900007521", "+8613900007522");
        // The first channel of type 0 is the category the new channel is created under, as in
        // spaceWithTaskBoard.
        long category = app.getCurrentSpace().getChannels().stream().filter(c -> c.getType() == 0).findFirst().get().getId();
        app.getLavaApi().createChannel(spaceId, "Task board", 4, category, 0).blockingFirst();
        // Selects regular task 1 so the board shows one routine row.
        app.getLavaApi().selectRegularTask(spaceId, 1).blockingFirst();
        AppDriver.signIn("+8613900007522");
        GlobalActivity global = openTaskBoard(app, spaceId);
        RecyclerView routine = global.findViewById(R.id.routine_task_recycler);
        assertTrue(AppDriver.waitFor(() -> routine.getChildCount() == 1, 5000));
        // The member starts with 0 exp.
        assertEquals("0", ((TextView) global.findViewById(R.id.expValue)).getText().toString());
        Views.scrollToAndTap(routine.getChildAt(0));
        Intent started = AppDriver.nextStarted(3000);
        Activity sign = AppDriver.open(started).get();
        RecyclerView list = sign.findViewById(R.id.collection_recycler);
        // The row's sign button is awaited until it is enabled before it is tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, 0).findViewById(R.id.sign_button).isEnabled(), 5000));
        Views.tap(list.getChildAt(0).findViewById(R.id.sign_button));
        // A disabled button here means the sign went through.
        assertTrue(AppDriver.waitFor(() -> !list.getChildAt(0).findViewById(R.id.sign_button).isEnabled(), 5000));

        // The sign screen's own result code is passed to the board, which then shows the new exp.
        shadowOf(global).receiveResult(started, shadowOf(sign).getResultCode(), null);
        // "Check in every day, +10 exp": a tenth of the way to level 2.
        assertTrue(AppDriver.waitFor(() -> "10".contentEquals(((TextView) global.findViewById(R.id.expValue)).getText()), 5000));
        ViewGroup bar = global.findViewById(R.id.progress_layout);
        // Of the bar's first two children, only the first is enabled.
        assertTrue(bar.getChildAt(0).isEnabled() && !bar.getChildAt(1).isEnabled());
    }

    /** The user signs in and makes a space with a task channel, "Task board"; returns its id. */
    private static long spaceWithTaskBoard(CCApplication app, String mobile, String name) {
        AppDriver.signIn(mobile);
        AppDriver.newCurrentSpace(name);
        long spaceId = app.getCurrentSpaceId();
        // The same category lookup as in checkingInTodayRaisesTheBoardsExp; get() throws if the
        // space has no type-0 channel.
        long category = app.getCurrentSpace().getChannels().stream().filter(c -> c.getType() == 0).findFirst().get().getId();
        app.getLavaApi().createChannel(spaceId, "Task board", 4, category, 0).blockingFirst();
        return spaceId;
    }

    /** The global screen with the space picked and its Task board channel tapped in the left menu. */
    private static GlobalActivity openTaskBoard(CCApplication app, long spaceId) throws Exception {
        // As picking the space on the global screen's space list does.
        app.setCurrentSpace(app.getLavaApi().getSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(app, GlobalActivity.class)).get();
        // Tapping the Task board row in the left menu shows that channel.
        Views.tap(Views.row(global.findViewById(R.id.leftmenu_recyclerview), "Task board"));
        assertTrue(GlobalActivityCreateChannelTest.slid(global.findViewById(R.id.bidirsliding_layout), GravityCompat.START, false));
        return global;
    }
}
