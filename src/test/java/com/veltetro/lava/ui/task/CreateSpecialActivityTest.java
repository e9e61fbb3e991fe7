/*
 * Robolectric tests drive CreateSpecialActivity and then read the outcome back, either through the
 * app's API or by opening SpecialTaskActivity. Each test signs in and gets a fresh current space
 * in @Before, passes a space id in the SPACE_ID extra, fills the title and taps the toolbar button
 * to publish. The tests wait for the screen to finish before they read any tasks. Media is fed in
 * by answering the picker activity the screen starts with a result intent whose select_result list
 * holds a file path. The role test builds its own space with members and switches user at the end
 * to check who sees the task.
 */
package com.veltetro.lava.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Role;
import com.veltetro.lava.data.SpecialTask;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.global.GlobalScreensShowTest;
import com.veltetro.lava.ui.profile.UserHeadUploadTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

/**
 * A space owner saves a long-term special task on its create screen; the space lists it. A video
 * picked for a task shows in the preview when tapped, and on the task once published; so does a
 * picked picture. A task for one role is listed to that role's members only.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSpecialActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900000016");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Special space");
    }

    @Test
    public void savedTaskIsListedForTheSpace() throws Exception {
        long spaceId = app.getCurrentSpaceId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSpecialActivity.class);
        intent.putExtra("SPACE_ID", spaceId);
        Activity screen = AppDriver.open(intent).get();
        // With nothing typed yet, the publish button starts disabled; it is enabled once the title
        // and description below are set.
        assertFalse(screen.findViewById(R.id.toolbar_button).isEnabled());
        // Publish reads the everyone role, which comes with the space's roles.
        RecyclerView roles = screen.findViewById(R.id.role_recycler);
        assertTrue(AppDriver.waitFor(() -> roles.getAdapter().getItemCount() > 0, 3000));

        ((EditText) screen.findViewById(R.id.title_edit)).setText("Photo walk");
        ((EditText) screen.findViewById(R.id.desc_edit)).setText("One picture of the river");
        assertTrue(screen.findViewById(R.id.toolbar_button).isEnabled());
        screen.findViewById(R.id.toolbar_button).performClick();

        // Waits for the screen to finish, so the list read below follows the save.
        assertTrue(AppDriver.waitFor(screen::isFinishing, 5000));
        List<SpecialTask> tasks = app.getLavaApi().listMyTasks(spaceId).blockingFirst().getData().getSpecial_tasks();
        // The space is new, so the saved task is the only one listed.
        assertEquals(1, tasks.size());
        assertEquals("Photo walk", tasks.get(0).getTitle());
        assertEquals("One picture of the river", tasks.get(0).getDescription());
        // No receivers picked: it goes to the space's everyone role.
        long everyone = app.getLavaApi().getSpaceRoles(spaceId).blockingFirst().getData().getRoles().stream()
                .filter(Role::isAllRole).findFirst().get().getId();
        // role_ids comes back as a string, so the role's long id is compared in string form.
        assertEquals(String.valueOf(everyone), tasks.get(0).getRole_ids());
    }

    @Test
    public void aPickedVideoShowsInThePreviewAndOnThePublishedTask() throws Exception {
        // Read access to storage is granted before the picture tap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = AppDriver.open(new Intent(app, CreateSpecialActivity.class).putExtra("SPACE_ID", app.getCurrentSpaceId())).get();
        // Tapping the picture view starts the picker; nextStarted in the result call below returns
        // that intent.
        Views.scrollToAndTap(screen.findViewById(R.id.picture));
        // The path is handed back in the picker result below with select_result_video_selected set
        // to true; the file itself is written only before publishing.
        String clip = new File(app.getFilesDir(), "clip.mp4").getPath();
        // The picker hands back the video picked.
        shadowOf(screen).receiveResult(AppDriver.nextStarted(3000), Activity.RESULT_OK, new Intent()
                .putExtra("select_result_video_selected", true).putStringArrayListExtra("select_result", new ArrayList<>(List.of(clip))));
        // With a video picked, tapping the image view starts the preview activity.
        Views.scrollToAndTap(screen.findViewById(R.id.image));

        // The preview is opened by hand from the intent the tap started, because Robolectric
        // records started activities without launching them.
        Activity preview = AppDriver.open(AppDriver.nextStarted(3000)).get();
        JZVideoPlayer player = preview.findViewById(R.id.jz_fullscreen_id);
        assertTrue(player.isShown());
        // The player plays the exact path the picker returned.
        assertEquals(clip, player.getCurrentUrl());
        preview.onBackPressed();
        // Pressing back on the preview finishes it, returning to the create screen.
        assertTrue(preview.isFinishing());

        // Published, the task shows its video to whoever opens it.
        java.nio.file.Files.write(new File(clip).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ((EditText) screen.findViewById(R.id.title_edit)).setText("River film");
        // The bytes written just above give the picked path a real file before publishing reads
        // it; only a title is set this time.
        Views.tap(screen.findViewById(R.id.toolbar_button));
        // Publishing with media gets a longer wait than the text-only save.
        assertTrue(AppDriver.waitFor(screen::isFinishing, 8000));
        // get(0) is this test's only task in the new space.
        long taskId = app.getLavaApi().listMyTasks(app.getCurrentSpaceId()).blockingFirst().getData().getSpecial_tasks().get(0).getTask_id();
        // The task screen takes the space and task ids as the SPACE_ID and TASK_ID extras.
        Activity task = AppDriver.open(new Intent(app, SpecialTaskActivity.class).putExtra("SPACE_ID", app.getCurrentSpaceId()).putExtra("TASK_ID", taskId)).get();
        assertTrue(AppDriver.waitFor(() -> task.findViewById(R.id.video_player).isShown(), 5000));
    }

    /**
     * Native graphics mode makes Robolectric's bitmaps hold real pixels, which the colour check at
     * the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureShowsOnThePublishedTask() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = AppDriver.open(new Intent(app, CreateSpecialActivity.class).putExtra("SPACE_ID", app.getCurrentSpaceId())).get();
        Views.scrollToAndTap(screen.findViewById(R.id.picture));
        // Unlike the video path, the picture is a real JPEG file in the cache directory before the
        // picker result names it.
        File photo = new File(app.getCacheDir(), "river.jpg");
        // A plain 300 by 200 magenta bitmap, so the one colour can be checked wherever the picture
        // is sampled.
        Bitmap magenta = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            magenta.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Unlike the video test, this result carries no select_result_video_selected extra.
        shadowOf(screen).receiveResult(AppDriver.nextStarted(3000), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        ((EditText) screen.findViewById(R.id.title_edit)).setText("Paint the river");
        Views.tap(screen.findViewById(R.id.toolbar_button));
        assertTrue(AppDriver.waitFor(screen::isFinishing, 8000));

        long taskId = app.getLavaApi().listMyTasks(app.getCurrentSpaceId()).blockingFirst().getData().getSpecial_tasks().get(0).getTask_id();
        Activity task = AppDriver.open(new Intent(app, SpecialTaskActivity.class).putExtra("SPACE_ID", app.getCurrentSpaceId()).putExtra("TASK_ID", taskId)).get();
        View picture = task.findViewById(R.id.task_content_image);
        // Polls for up to 10000 until the colour UserHeadUploadTest.centre reports for the view is
        // magenta, which the picked picture drawn there gives.
        assertTrue(AppDriver.waitFor(() -> UserHeadUploadTest.centre(picture) == Color.MAGENTA, 10000));
    }

    @Test
    public void aTaskForOneRoleIsListedToItsMembersOnly() throws Exception {
        // The space comes from AppDriver.spaceWithMembers with the two numbers; the second number
        // is the one signed in at the end.
        long spaceId = AppDriver.spaceWithMembers("Garden", "+8613900007511", "+8613900007513");
        // The Owner role's id, for comparing with the saved role_ids.
        long owner = GlobalScreensShowTest.role(spaceId, "Owner").getId();

        Activity screen = AppDriver.open(new Intent(app, CreateSpecialActivity.class).putExtra("SPACE_ID", spaceId)).get();
        // Tapping the receiver row opens the role list held in role_recycler.
        Views.scrollToAndTap(screen.findViewById(R.id.task_receiver));
        RecyclerView roles = screen.findViewById(R.id.role_recycler);
        assertTrue(AppDriver.waitFor(() -> Views.row(roles, "Everyone") != null, 3000));
        // Everyone unticks all; then Owner alone.
        Views.tap(Views.row(roles, "Everyone"));
        // waitFor with a condition that never holds acts as a fixed pause of the given length; its
        // false result is ignored, and each tap gets time to take effect before the next.
        AppDriver.waitFor(() -> false, 100);
        Views.tap(Views.row(roles, "Owner"));
        AppDriver.waitFor(() -> false, 100);
        // The summary shows the role's icon, an emoji, with its name.
        assertEquals("\uD83D\uDFE3 Owner", ((TextView) screen.findViewById(R.id.role_emoji_text)).getText().toString());
        // Confirming the choice closes the picker; the hidden cover below shows that it has
        // closed.
        Views.tap(screen.findViewById(R.id.select_ok));
        assertTrue(AppDriver.waitFor(() -> !screen.findViewById(R.id.cover).isShown(), 3000));
        ((EditText) screen.findViewById(R.id.title_edit)).setText("Weed the beds");
        Views.tap(screen.findViewById(R.id.toolbar_button));
        assertTrue(AppDriver.waitFor(screen::isFinishing, 8000));

        // Only the Owner id is stored, not the everyone role that the first test gets when no role
        // is picked.
        assertEquals(String.valueOf(owner), app.getLavaApi().listMyTasks(spaceId).blockingFirst().getData().getSpecial_tasks().get(0).getRole_ids());
        // The second member signs in; this test never gives them the Owner role.
        AppDriver.signIn("+8613900007513");
        // The task is hidden from them, so their list is empty.
        assertEquals(0, app.getLavaApi().listMyTasks(spaceId).blockingFirst().getData().getSpecial_tasks().size());
    }
}
