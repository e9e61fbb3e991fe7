/*
 * A single Robolectric test takes a new phone number from LoginActivity's phone, code and password
 * pages into CreateProfileActivity, then to GlobalActivity. The SMS code comes from LavaServer for
 * the number LoginActivity keeps in its private phoneNumber field. The picture step answers the
 * picker and then the cropper by handing results back through the activity's shadow.
 * Started-activity queues are drained before each read, so the next intent read is the one under
 * test. tap checks a view is visible and laid out before clicking it, then lets the main looper
 * run.
 */
package com.veltetro.lava.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.global.GlobalActivity;
import com.veltetro.lava.ui.view.IdentifyingCodeView;
import com.veltetro.lava.start.Views;
import com.veltetro.stubserver.LavaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A new account signs in on the login screen's code page, is asked for its profile, makes it
 * (name, birthday, sex, picture) and reaches the global screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest {

    /**
     * Every test runs inside the rule from AppDriver.server().
     */
    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aNewAccountMakesItsProfileThenReachesGlobal() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LoginActivity login = (LoginActivity) AppDriver.open(new Intent(app, LoginActivity.class)).get();
        // Chooses the phone sign-in page.
        login.findViewById(R.id.login_witg_phone).performClick();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13900000111");
        // The condition already holds, so this only runs pending main-looper work before Next is
        // tapped.
        AppDriver.waitFor(() -> true, 0);
        login.findViewById(R.id.next_step).performClick();
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.yanzhengma_page).getVisibility() == View.VISIBLE, 5000));
        // The number as LoginActivity stored it, read by reflection because the field is private;
        // LavaServer.smsCode looks the code up by it.
        Field phone = LoginActivity.class.getDeclaredField("phoneNumber");
        phone.setAccessible(true);
        ((IdentifyingCodeView) login.findViewById(R.id.captcha)).editText.setText(LavaServer.smsCode((String) phone.get(login)));
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.psw_setting_page).getVisibility() == View.VISIBLE, 5000));
        ((EditText) login.findViewById(R.id.pws_input)).setText("new-pw");
        // Next is enabled only after a password is typed.
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.psw_next_step).isEnabled(), 3000));
        login.findViewById(R.id.psw_next_step).performClick();

        Intent next = AppDriver.nextStarted(5000);
        // A number with no account is sent to make its profile, not straight to the global screen.
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
        CreateProfileActivity profile = (CreateProfileActivity) AppDriver.open(next).get();
        ((EditText) profile.findViewById(R.id.name_input)).setText("Ann");
        tap(profile.findViewById(R.id.sex_female));
        tap(profile.findViewById(R.id.birthday_layout));
        // Accepts the date picker's default date with its OK button.
        Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok)).performClick();
        // Reading storage is granted before the picker is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // getNextStartedActivityForResult removes each entry it returns. Looping until null
        // empties the queue, so the next read below is the picker.
        while (shadowOf(profile).getNextStartedActivityForResult() != null) {
            // The screens started so far are no pickers.
        }
        tap(profile.findViewById(R.id.touxiang_lay));
        // Chooses picking from the phone in the picture dialog.
        Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.select_from_phont)).performClick();

        // The picker hands back a picture; the system cropper writes where it is told.
        File picture = new File(profile.getCacheDir(), "picked.png");
        // Writes a 64 by 64 PNG to hand back as the pick.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(List.of(picture.getPath()));
        // Returns the pick as a one-path select_result list, the form the activity reads.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Lets the activity handle the pick, which starts the cropper.
        AppDriver.waitFor(() -> true, 0);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop request names its output in EXTRA_OUTPUT. An image is written to that path
        // before the result is returned with the same Uri.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(cropped.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        View done = profile.findViewById(R.id.psw_next_step);
        // Done enables only once every field is filled, waiting up to 8000 ms for the picture to
        // be processed.
        assertTrue(AppDriver.waitFor(done::isEnabled, 8000));
        // Empties the application's started-activity queue, so nextStarted below returns the
        // screen opened by Done.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The picker and the cropper were started before.
        }
        done.performClick();
        next = AppDriver.nextStarted(5000);
        assertEquals(GlobalActivity.class.getName(), next.getComponent().getClassName());
        User me = app.getCurrentUser();
        // A completed profile leaves the user with status 1.
        assertEquals(1, me.getStatus());
        assertEquals("Ann", me.getNick_name());
    }

    /** A tap, then the main looper run: ButterKnife takes the next tap only after that. */
    /** Taps a view a user can see and reach. */
    private static void tap(View view) {
        // Fails if the view is hidden or not laid out, which a real user could not tap.
        assertTrue(view.isShown() && view.getHeight() > 0);
        view.performClick();
        AppDriver.waitFor(() -> true, 0);
    }
}
