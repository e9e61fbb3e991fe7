/*
 * Drives the picker opened from the new-feed screen over a gallery of ten photos. Tapping a
 * photo's image must open the browser on that photo's file. Ticking all ten must stop at nine with
 * a limit toast, and committing must hand back the picked paths in tick order. Because the ticks
 * run from the last photo to the first, photo 0 is the one refused.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.piasy.biv.view.BigImageView;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Gallery;
import com.veltetro.lava.start.Views;
import com.veltetro.lava.ui.feed.NewFeedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image button of a new feed opens the picker: a photo's image shows it in the browser; nine
 * photos at most, handed back in the order picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MultiImageSelectorTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void pastTheLimitRefusedPickedPathsHandedBack() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000251");
        AppDriver.newCurrentSpace("Album");
        // Ten photos, one more than the limit of nine.
        List<String> photos = Gallery.fill(10);
        // The picker reads the gallery from external storage, so read permission is granted before
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewFeedActivity feed = (NewFeedActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), NewFeedActivity.class)).get();
        feed.findViewById(R.id.tool_img).performClick();
        // The click only asks for the picker to start; the test takes that intent and opens the
        // activity itself.
        Intent next = shadowOf(feed).getNextStartedActivity();
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) AppDriver.open(next).get();
        RecyclerView grid = picker.findViewById(R.id.mis_grid);
        // The grid fills in the background; waiting for all ten cells keeps the cell lookups below
        // from missing.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 10, 5000));
        // A photo's image opens the browser, which shows it from its file.
        Views.cell(grid, 0).findViewById(R.id.image).performClick();
        MISImageBrowserActivity browser = (MISImageBrowserActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        BigImageView page = (BigImageView) ((ViewGroup) browser.findViewById(R.id.mis_imagebrowser_svp_pager)).getChildAt(0);
        assertTrue(AppDriver.waitFor(() -> page.getCurrentImageFile() != null, 5000));
        assertEquals(photos.get(0), page.getCurrentImageFile().getPath());
        // Ticks indexes 9 down to 0: the first nine ticks succeed and the tenth, on index 0, is
        // refused.
        for (int i = 9; i >= 0; i--) {
            Views.cell(grid, i).findViewById(R.id.checkmark).performClick();
        }
        // The toast names the limit of nine.
        assertEquals(picker.getString(R.string.msg_amount_limit, 9), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.mis_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Photos 1 to 9 reversed give 9, 8, … 1, the order in which they were ticked.
        List<String> picked = new ArrayList<>(photos.subList(1, 10));
        Collections.reverse(picked);
        // The paths come back under the "select_result" extra.
        assertEquals(picked, shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
