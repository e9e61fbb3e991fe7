/*
 * Two tests drive the profile editor against the server rule and read the result back through the
 * HTTP API. The first goes MyProfileActivity, then ProfileEditActivity, then AreaActivity, picks
 * China and then Beijing, and inspects the drawn pixels to show the city list hides the country
 * list. The second saves a signature through the info editor. Native graphics mode is what lets
 * draw() into a Bitmap produce real pixels for that check.
 */
package com.veltetro.lava.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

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

/**
 * The region picked from the profile editor (reached from the user's profile): a country, then its
 * city; the server holds it and the editor shows it. The city list covers the country list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileRegionTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void aRegionPickedOnTheAreaScreenReachesTheServerAndTheEditor() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000271");
        MyProfileActivity mine = (MyProfileActivity) AppDriver.open(new Intent(app, MyProfileActivity.class)).get();
        Views.tap(mine.findViewById(R.id.profile_edit));
        // Each tap starts an activity; nextStarted hands back the Intent it started, and open
        // brings that screen up so the test can reach its fields.
        ProfileEditActivity edit = (ProfileEditActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        Views.tap(Views.exactly(edit.district, edit.getString(R.string.district)));
        AreaActivity area = (AreaActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        View screen = area.getWindow().getDecorView();
        // A one-element array lets the lambda store the view it found, since a lambda can capture
        // only effectively final locals.
        TextView[] us = new TextView[1];
        // Waiting for "United States" both proves the country list has loaded and keeps its view
        // for the pixel check once the cities cover it.
        assertTrue(AppDriver.waitFor(() -> (us[0] = Views.exactly(screen, "United States")) != null, 5000));
        Views.tap(Views.exactly(screen, "China"));
        TextView[] shanghai = new TextView[1];
        assertTrue(AppDriver.waitFor(() -> (shanghai[0] = Views.exactly(screen, "Shanghai")) != null, 3000));
        // Where the country list's longer "United States" lay, past "Shanghai", nothing is drawn.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the whole window into the bitmap, so pixels reflect what is on top after the
        // city list opened.
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        us[0].getLocationInWindow(at);
        // Columns run from two pixels past the width of "Shanghai" to the width of "United
        // States", both measured from the left edge of the "United States" row. For example, with
        // a left edge of 40, a Shanghai width of 70 and a country width of 120, columns 112 to 159
        // are checked.
        for (int x = at[0] + shanghai[0].getWidth() + 2; x < at[0] + us[0].getWidth(); x++) {
            for (int y = at[1]; y < at[1] + us[0].getHeight(); y++) {
                // A red channel above 200 means a light pixel there. Dark country text still
                // showing under the cities would fail here at that coordinate.
                assertTrue("country text under the cities at " + x + "," + y, Color.red(shot.getPixel(x, y)) > 200);
            }
        }
        Views.tap(Views.exactly(screen, "Beijing"));
        assertTrue(AppDriver.waitFor(area::isFinishing, 5000));
        // The stored area is the country and the city joined by a single space.
        assertEquals("China Beijing", app.getHttpApi().getUserInfo(ann.getUid()).blockingFirst().getData().getUser().getArea());
        assertTrue(AppDriver.waitFor(() -> Views.exactly(edit.district, "China Beijing") != null, 5000));
    }

    /** The signature row opens the editor; the saved signature reaches the server and the row. */
    @Test
    public void aSignatureWrittenOnTheEditorReachesTheServerAndTheProfile() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        User ann = AppDriver.signIn("+8613900000272");
        // This test opens the editor directly rather than through MyProfileActivity.
        ProfileEditActivity edit = (ProfileEditActivity) AppDriver.open(new Intent(app, ProfileEditActivity.class)).get();
        // The row is found while it still shows the signature prompt text, which is the state for
        // a user with no signature yet.
        Views.tap(Views.exactly(edit.signatureText, edit.getString(R.string.signature_desc)));
        com.veltetro.lava.ui.circle.EditCircleInfoActivity editor =
                (com.veltetro.lava.ui.circle.EditCircleInfoActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ((TextView) editor.findViewById(R.id.edit_info_edittext)).setText("Out walking");
        Views.tap(editor.findViewById(R.id.edit_info_toolbar_save));
        assertTrue(AppDriver.waitFor(editor::isFinishing, 5000));
        // Read after the editor has finished, so the save request has had its chance to complete.
        assertEquals("Out walking", app.getHttpApi().getUserInfo(ann.getUid()).blockingFirst().getData().getUser().getSignature());
        assertTrue(AppDriver.waitFor(() -> Views.exactly(edit.signatureText, "Out walking") != null, 5000));
    }
}
