package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.circle.EditCircleInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The nick name edited from the profile screen: the name row opens the editor, the save reaches
 * the server, and the profile screen shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNickNameTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNickNameEditedOnTheProfileReachesTheServerAndTheProfile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000041");
        ProfileEditActivity profile = (ProfileEditActivity) AppDriver.open(new Intent(app, ProfileEditActivity.class)).get();
        assertTrue(shows(profile.name, ann.getNick_name()));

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
        assertTrue(AppDriver.waitFor(() -> shows(profile.name, "Annie"), 5000));
        assertEquals("Annie", app.getCurrentUser().getNick_name());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
