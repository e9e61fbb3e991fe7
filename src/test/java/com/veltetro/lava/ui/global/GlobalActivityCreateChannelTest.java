package com.veltetro.lava.ui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.data.Channel;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.stubserver.LavaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A private sub-channel made through the global screen's channel dialog reaches the current space. */
@RunWith(RobolectricTestRunner.class)
public class GlobalActivityCreateChannelTest {

    private CCApplication app;

    @Before
    public void signInWithASpace() throws Exception {
        AppDriver.startServer();
        AppDriver.signIn("+8613900000015");
        app = CCApplication.getInstance2();
        app.getLavaApi().createSpace("Create space", 0, "").blockingFirst();
        app.fetchSpaces();
        assertTrue(AppDriver.waitFor(() -> app.getCurrentSpace() != null, 5000));
    }

    @After
    public void stopServer() throws Exception {
        LavaServer.stop();
    }

    @Test
    public void privateSubChannelIsCreatedAndJoinsTheSpace() throws Exception {
        long spaceId = app.getCurrentSpaceId();
        Channel general = app.getCurrentSpace().getChannels().stream().filter(c -> "General".equals(c.getName())).findFirst().get();
        GlobalActivity global = (GlobalActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GlobalActivity.class)).get();

        // As LeftMenuAdapter's "+" on a channel row does.
        global.showCreateChannelDialog(spaceId, general.getId(), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name)).setText("Book talk");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.ok_btn).performClick();

        Channel[] made = new Channel[1];
        assertTrue(AppDriver.waitFor(() -> (made[0] = app.getCurrentSpace().getChannels().stream()
                .filter(c -> "Book talk".equals(c.getName())).findFirst().orElse(null)) != null, 5000));
        assertEquals(1, made[0].getIs_private());
        assertEquals(general.getId(), made[0].getParent_id());
        assertEquals(1, made[0].getType());
    }
}
