package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.circle.EditCircleInfoActivity;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The nick name edited from the profile screen (reached by the profile tab's Edit button): the name
 * row opens the editor, the save reaches the server, and both screens show the new name; so does a
 * birthday picked on its row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNickNameTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNickNameEditedOnTheProfileReachesTheServerAndTheProfile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000041");
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        Views.tap(main.findViewById(R.id.tab_profile));
        View edit = main.findViewById(R.id.profile_top_btn);
        // The button reads Edit (the pager's page is not scrolled in under the test's graphics, so it is clicked).
        assertTrue(AppDriver.waitFor(() -> Views.exactly(edit, main.getString(R.string.edit)) != null, 3000));
        edit.performClick();
        ProfileEditActivity profile = (ProfileEditActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertNotNull(Views.exactly(profile.name, ann.getNick_name()));

        profile.name.performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertEquals(EditCircleInfoActivity.class.getName(), next.getComponent().getClassName());
        EditCircleInfoActivity editor = (EditCircleInfoActivity) AppDriver.open(next).get();
        EditText field = editor.findViewById(R.id.edit_info_mode2_edittext);
        assertEquals(ann.getNick_name(), field.getText().toString());
        field.setText("Annie");
        editor.findViewById(R.id.edit_info_toolbar_save).performClick();
        assertTrue(AppDriver.waitFor(editor::isFinishing, 5000));

        assertEquals("Annie", app.getHttpApi().getUserInfo(ann.getUid()).blockingFirst().getData().getUser().getNick_name());
        // The app reads the user again from the server, and the profile screen redraws.
        assertTrue(AppDriver.waitFor(() -> Views.exactly(profile.name, "Annie") != null, 5000));
        assertEquals("Annie", app.getCurrentUser().getNick_name());
        assertNotNull(Views.exactly(main.findViewById(R.id.user_name), "Annie"));

        // The birthday row opens the date picker; its OK stores the day it opened on.
        Views.tap(Views.exactly(profile.birthday, profile.getString(R.string.birthday)));
        TextView[] ok = new TextView[1];
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && (ok[0] = Views.exactly(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok))) != null, 3000));
        ok[0].performClick();
        assertTrue(AppDriver.waitFor(() -> Views.exactly(profile.birthday, "1998-01-01") != null, 5000));
        assertEquals("1998-01-01", app.getHttpApi().getUserInfo(ann.getUid()).blockingFirst().getData().getUser().getBirthday());
    }
}
