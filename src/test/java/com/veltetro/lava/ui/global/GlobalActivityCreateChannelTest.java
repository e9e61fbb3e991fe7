package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A new space's left menu lists its channels under their category headers; a header's "+" makes
 * a channel there, which the menu then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalActivityCreateChannelTest {

    @Rule
    public final TestRule server = AppDriver.server();

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.signIn("+8613900000015");
        app = CCApplication.getInstance2();
        AppDriver.newCurrentSpace("Create space");
    }

    @Test
    public void headerPlusMakesAPrivateChannelTheMenuLists() throws Exception {
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GlobalActivity.class)).get();
        RecyclerView menu = global.findViewById(R.id.leftmenu_recyclerview);
        assertEquals(List.of("Text channels", "General", "Feed channels", "Feeds"), rows(menu));

        View add = AppDriver.row(menu, 0).findViewById(R.id.head_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText("Book talk");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.ok_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> rows(menu).indexOf("Book talk") == 2, 5000));
        Channel made = channel("Book talk");
        assertEquals(1, made.getIs_private());
        assertEquals(1, made.getType());
        assertEquals(channel("Text channels").getId(), made.getParent_id());

        // Opening the channel closes the menu; the toolbar's menu icon opens it again.
        DrawerLayout drawer = global.findViewById(R.id.bidirsliding_layout);
        AppDriver.row(menu, 2).performClick();
        assertTrue(slid(drawer, GravityCompat.START, false));
        Views.tap(global.findViewById(R.id.common_toolbar_left_main));
        assertTrue(slid(drawer, GravityCompat.START, true));
    }

    /**
     * Lets a side menu slide, frame by frame as the screen draws, until it is open or shut. A slide
     * may take some 80 frames, over 2 s on an idle machine, so the wait allows 10 s.
     */
    public static boolean slid(DrawerLayout drawer, int side, boolean open) {
        Canvas screen = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        return AppDriver.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.getRootView().draw(screen);
            return drawer.isDrawerOpen(side) == open;
        }, 10000);
    }

    private Channel channel(String name) {
        return app.getCurrentSpace().getChannels().stream().filter(c -> name.equals(c.getName())).findFirst().get();
    }

    /** The names on the menu's rows, as its adapter binds them. */
    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) AppDriver.row(list, i).findViewById(R.id.head_name)).getText().toString());
        }
        return names;
    }
}
