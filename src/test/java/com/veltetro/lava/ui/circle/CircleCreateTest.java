package com.veltetro.lava.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.MainActivity;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Gallery;
import com.veltetro.lava.start.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The circle tab's create button: a topic, a cover picked and cropped, a name (one letter is
 * refused), an intro (a hold on "Private circle" tells what it means; the agreement is ticked and
 * opened); the new circle's detail screen opens, and its profile editor renames it. Cover, rows,
 * back and Save are tapped where they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleCreateTest {

    @Rule
    public final TestRule server = AppDriver.server();

    @Test
    public void circleMadeOnTheTabThenRenamed() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900000271");
        List<String> photos = Gallery.fill(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppDriver.open(new Intent(app, MainActivity.class)).get();
        main.findViewById(R.id.circle_create_image).performClick();
        CreateCircleActivity create = (CreateCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        TextView next = create.findViewById(R.id.create_circle_next);
        // Step 1 reads top-down: its title over the pages, Next with its word, no step-2 name field.
        int[] title = new int[2], pages = new int[2];
        create.findViewById(R.id.create_circle_title).getLocationInWindow(title);
        create.findViewById(R.id.create_circle_viewpager).getLocationInWindow(pages);
        assertTrue(title[1] < pages[1]);
        assertEquals(next, Views.exactly(create.getWindow().getDecorView(), create.getString(R.string.next_step)));
        assertFalse(page(create, 0).findViewById(R.id.create_circle_fragment_item_input).isShown());

        RecyclerView topics = page(create, 0).findViewById(R.id.create_circle_fragment_layout1);
        assertTrue(AppDriver.waitFor(() -> topics.getChildCount() > 1, 5000));
        topics.getChildAt(0).performClick();
        assertTrue(next.isEnabled());
        next.performClick();

        EditText name = page(create, 1).findViewById(R.id.create_circle_fragment_item_input);
        View cover = page(create, 1).findViewById(R.id.create_circle_fragment_item_head);
        assertTrue("the cover to tap shows", AppDriver.waitFor(() -> cover.isShown() && cover.getHeight() > 20, 5000));
        cover.performClick();
        Views.clickInDialog(create.getString(R.string.select_from_phont));
        Intent pick = AppDriver.nextStarted(3000);
        MultiImageSelectorActivity picker = (MultiImageSelectorActivity) AppDriver.open(pick).get();
        RecyclerView grid = picker.findViewById(R.id.mis_grid);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 1, 5000));
        Views.cell(grid, 0).findViewById(R.id.image).performClick();
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The device's cropper: the picked photo, cropped as it is, written where it is asked.
        Intent crop = AppDriver.nextStarted(3000);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(photos.get(0)).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        name.setText("C");
        AppDriver.waitFor(() -> false, 1000);
        assertFalse(next.isEnabled());
        name.setText("Chess club");
        assertTrue(AppDriver.waitFor(next::isEnabled, 5000));
        next.performClick();

        // The last step's title does not yet tell of a circle made.
        assertFalse(((TextView) create.findViewById(R.id.create_circle_title)).getText().toString().contains("created"));
        ((EditText) page(create, 2).findViewById(R.id.create_circle_intro_edittext)).setText("Openings");
        assertTrue(AppDriver.waitFor(next::isEnabled, 3000));
        // The last step: holding "Private circle" tells what it means; the agreement's tick and word.
        TextView hold = Views.exactly(page(create, 2), create.getString(R.string.private_circle));
        touch(hold, MotionEvent.ACTION_DOWN);
        assertNotNull(Views.exactly(page(create, 2), create.getString(R.string.private_circle_tips)));
        touch(hold, MotionEvent.ACTION_UP);
        Views.tap(create.findViewById(R.id.create_circle_notice_img));
        assertTrue(AppDriver.waitFor(() -> !next.isEnabled(), 3000));
        Views.tap(create.findViewById(R.id.create_circle_notice_img));
        assertTrue(AppDriver.waitFor(next::isEnabled, 3000));
        Views.tap(Views.exactly(create.getWindow().getDecorView(), create.getString(R.string.user_agreement)));
        assertEquals(VideoEnableWebViewAc.class.getName(), AppDriver.nextStarted(3000).getComponent().getClassName());
        next.performClick();
        DetailCircleActivity detail = (DetailCircleActivity) AppDriver.open(AppDriver.nextStarted(5000)).get();
        TextView shown = detail.findViewById(R.id.detail_circle_name);
        assertTrue(AppDriver.waitFor(() -> "Chess club".contentEquals(shown.getText()), 5000));

        // A tap on the cover offers to change it.
        Views.tap(detail.findViewById(R.id.detail_circle_appbar_head));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(sheet(), detail.getString(R.string.change_cover)) != null, 3000));
        ShadowDialog.getLatestDialog().dismiss();

        detail.findViewById(R.id.detail_circle_functioin_edit_view).performClick();
        EditCircleProfileActivity profile = (EditCircleProfileActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        View rows = profile.getWindow().getDecorView();
        Views.tap(profile.findViewById(R.id.edit_circle_head));
        assertTrue(AppDriver.waitFor(() -> Views.exactly(sheet(), profile.getString(R.string.take_photo)) != null, 3000));
        ShadowDialog.getLatestDialog().dismiss();
        Views.tap(Views.exactly(rows, profile.getString(R.string.circle_intro)));
        EditCircleInfoActivity intro = (EditCircleInfoActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        assertFalse(intro.findViewById(R.id.edit_info_mode2_edittext).isShown());
        ImageView back = intro.findViewById(R.id.back);
        assertNotNull(back.getDrawable());
        Views.tap(back);
        assertTrue(AppDriver.waitFor(intro::isFinishing, 3000));
        Views.tap(Views.exactly(rows, "Chess club"));
        EditCircleInfoActivity info = (EditCircleInfoActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ((EditText) info.findViewById(R.id.edit_info_mode2_edittext)).setText("Chess pals");
        Views.tap(Views.exactly(info.getWindow().getDecorView(), info.getString(R.string.screens7_lbl_save)));
        assertTrue(AppDriver.waitFor(() -> "Chess pals".equals(circle(app).getName()), 5000));
        assertFalse(circle(app).getCover_url().isEmpty());
        // The profile editor's toolbar: its title, and the back arrow that closes it.
        Toolbar bar = profile.findViewById(R.id.edit_circle_toolbar);
        assertNotNull(Views.exactly(bar, profile.getString(R.string.edit)));
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) Views.tap(bar.getChildAt(i));
        assertTrue(AppDriver.waitFor(profile::isFinishing, 3000));
        Views.tap(detail.findViewById(R.id.detail_circle_toolbar_back));
        assertTrue(AppDriver.waitFor(detail::isFinishing, 3000));
    }

    /** The action sheet shown last. */
    private static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A finger put down on (or lifted from) the middle of a view. It goes to the view itself: the
     * wizard's pager, drawing no frames here, leaves its later pages unscrolled beside the screen.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** The wizard's page for a step (its pager's fragments are tagged by position). */
    private static View page(CreateCircleActivity create, int step) {
        String tag = "android:switcher:" + R.id.create_circle_viewpager + ":" + step;
        assertTrue(AppDriver.waitFor(() -> create.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000));
        return create.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static Space circle(CCApplication app) {
        return app.getLavaApi().listCreatedCircles(app.getCurrentUser().getUid()).blockingFirst().getData().getSpaces().get(0);
    }
}
