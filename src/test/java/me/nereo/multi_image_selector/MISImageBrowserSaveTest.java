/*
 * Runs end to end against AppDriver's server. It signs in, uploads a generated JPEG, makes it the
 * avatar, opens the profile, taps the avatar into the image browser and saves the image from its
 * long-press sheet. The steps must run in this order: the avatar URL has to be on the current user
 * before the profile opens, and the browser must have its image file before the long press. The
 * save counts as done when the media-scan broadcast is sent and the external "lava" folder holds
 * exactly one file with the uploaded bytes.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import com.github.piasy.biv.view.BigImageView;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.ui.profile.MyProfileActivity;
import com.veltetro.lava.start.Views;
import com.veltetro.http.model.HttpImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The avatar opened from the profile screen in the image browser and saved from its sheet lands as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MISImageBrowserSaveTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void theShownImageIsSavedAsAFile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000162");
        // The save writes to external storage, so this permission is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "avatar.jpg");
        // With native graphics mode, compress writes real JPEG bytes, which are compared with the
        // saved copy at the end.
        Bitmap cyan = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cyan.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            cyan.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The upload answers on the main thread, which waitFor runs.
        HttpImage[] uploaded = new HttpImage[1];
        // Only the uploaded image is kept; its id and URL are needed below.
        UploadHelper.uploadImage(photo.getPath()).subscribe(e -> uploaded[0] = e.getImage());
        assertTrue(AppDriver.waitFor(() -> uploaded[0] != null, 10000));
        HttpImage image = uploaded[0];
        // The image id is passed as a string, with the user's current birthday kept; blockingFirst
        // waits for the server's answer.
        app.getHttpApi().updateUserInfo("", image.getId() + "", 0, app.getCurrentUser().getBirthday(), 0, "").blockingFirst();
        app.refreshLoginState();
        // refreshLoginState reloads the user asynchronously, so the test waits until the avatar
        // URL is the uploaded one.
        assertTrue(AppDriver.waitFor(() -> image.getUrl().equals(app.getCurrentUser().getAvatar_url()), 5000));

        MyProfileActivity profile = (MyProfileActivity) AppDriver.open(new Intent(app, MyProfileActivity.class)).get();
        profile.findViewById(R.id.user_head).performClick();
        // The browser is the next activity started within three seconds of the tap.
        MISImageBrowserActivity browser = (MISImageBrowserActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        BigImageView page = (BigImageView) ((ViewGroup) browser.findViewById(R.id.mis_imagebrowser_svp_pager)).getChildAt(0);
        // The page loads its image file in the background, and a long press before that finds
        // nothing to save.
        assertTrue(AppDriver.waitFor(() -> page.getCurrentImageFile() != null, 10000));
        page.performLongClick();
        // The sheet is the latest dialog shown, and its save entry is found by its exact text.
        Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), browser.getString(R.string.save_img)).performClick();

        // The copy runs on its own thread and announces the file once it is written.
        File dir = new File(Environment.getExternalStorageDirectory(), "lava");
        assertTrue(AppDriver.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())), 5000));
        // A missing folder would make list() return null and fail here, so this also checks that
        // the folder was made.
        assertEquals(1, dir.list().length);
        // The saved file must be byte-for-byte the uploaded JPEG, not a re-encoded copy.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(dir.listFiles()[0].toPath()));
    }
}
