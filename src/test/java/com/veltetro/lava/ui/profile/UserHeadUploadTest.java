/*
 * Drives the avatar flow end to end. It writes a magenta JPEG, hands it back as the gallery
 * result, writes the crop output itself and returns it, then polls the server until the user's
 * avatar URL is set. The downloaded avatar must match the photo's bytes. The current user, the
 * MyProfileActivity head and the StarGalleryActivity grid must then show it. centre() turns "the
 * view draws magenta" into a comparison that tolerates JPEG colour loss.
 */
package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.User;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The avatar changed from the profile editor: a photo picked and cropped on the avatar screen is
 * uploaded, becomes the user's avatar on the server, and the profile screen draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserHeadUploadTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aPickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000161");
        // Grants storage read to the app so the picture-picking path is allowed under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileEditActivity edit = (ProfileEditActivity) AppDriver.open(new Intent(app, ProfileEditActivity.class)).get();
        edit.findViewById(R.id.user_head_lay).performClick();
        UserHeadPreviewActivity head = (UserHeadPreviewActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        // The preview must be visible with a real height before its menu is used.
        assertTrue(AppDriver.waitFor(() -> head.headPreviewImg.isShown() && head.headPreviewImg.getHeight() > 20, 3000));
        head.menuMore.performClick();
        Views.exactly(ShadowDialog.getLatestDialog().getWindow().getDecorView(), head.getString(R.string.select_from_phont)).performClick();

        // The gallery hands back a photo, the system cropper writes its crop where it was asked.
        Intent pick = AppDriver.nextStarted(3000);
        // A plain 300×300 magenta image makes every later check a single-colour test on the drawn
        // pixels.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap magenta = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            magenta.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picked paths go back in the "select_result" string list, as a result for the pick
        // Intent that was started.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent crop = AppDriver.nextStarted(3000);
        // The crop request must name the picked file as its data.
        assertEquals(Uri.fromFile(photo), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is copied unchanged to the requested output path, so the uploaded file must
        // equal the photo's bytes byte for byte.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));

        String[] avatar = new String[1];
        // Upload can take a while, so this waits up to 40 s for a non-empty avatar URL and keeps
        // it for the download.
        assertTrue(AppDriver.waitFor(() -> !(avatar[0] = app.getHttpApi().getUserInfo(ann.getUid())
                .blockingFirst().getData().getUser().getAvatar_url()).isEmpty(), 40000));
        try (InputStream in = new URL(avatar[0]).openStream()) {
            // Fetches the URL and compares bytes, which shows the crop output reached the server
            // without re-encoding.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // The app's cached current user must pick up the same URL as the server.
        assertTrue(AppDriver.waitFor(() -> avatar[0].equals(app.getCurrentUser().getAvatar_url()), 5000));

        MyProfileActivity profile = (MyProfileActivity) AppDriver.open(new Intent(app, MyProfileActivity.class)).get();
        // Polls until the profile's head view draws magenta at its centre, which covers the image
        // loading asynchronously.
        assertTrue(AppDriver.waitFor(() -> centre(profile.userHead) == Color.MAGENTA, 10000));

        // The star gallery offers the uploaded photo in a cell a third of the screen wide.
        StarGalleryActivity gallery = (StarGalleryActivity) AppDriver.open(new Intent(app, StarGalleryActivity.class)).get();
        ViewGroup grid = gallery.findViewById(R.id.gallery_grid);
        // Exactly one cell, at least a third of the grid's width less one pixel for rounding (a
        // 1080 px grid needs 359 px), with a magenta centre.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 1 && grid.getChildAt(0).findViewById(R.id.img1).getWidth() >= grid.getWidth() / 3 - 1
                && centre(grid.getChildAt(0).findViewById(R.id.img1)) == Color.MAGENTA, 10000));
    }

    /**
     * Draws the view into a bitmap of its size and returns its middle pixel, snapped to MAGENTA
     * when close. A view not yet laid out returns 0, which never equals MAGENTA, so waits keep
     * polling. The distance is |r−255| + g + |b−255|. Pixel (250, 10, 248) gives 5 + 10 + 7 = 22,
     * under 30, so MAGENTA is returned. Pixel (230, 20, 240) gives 60, so the raw colour is
     * returned. With integer halves, a 101-px-wide view samples x = 50.
     */
    public static int centre(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int c = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Math.abs(Color.red(c) - 255) + Color.green(c) + Math.abs(Color.blue(c) - 255) < 30 ? Color.MAGENTA : c;
    }
}
