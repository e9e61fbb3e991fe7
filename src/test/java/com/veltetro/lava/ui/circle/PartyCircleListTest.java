package com.veltetro.lava.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.data.rsp.TopicsListParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.stubserver.LavaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A party made on CreatePartyActivity (from the circle's party screen) is listed on
 * PartyCircleActivity, and its row opens DetailPartyActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyCircleListTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() throws Exception {
        CCApplication.getSocketManager().disconnect();
        LavaServer.stop();
    }

    @Test
    public void aPartyMadeIsListedAndOpensItsDetail() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        AppDriver.signIn("+8613900002103");
        assertTrue("the socket has signed in", AppDriver.waitFor(app::isSpecialMode, 10000));
        LavaApi api = app.getLavaApi();
        TopicsListParams<?> topics = api.listTopics().blockingFirst().getData();
        long circleId = api.createCircle(topics.topics.get(0).getId(),
                "Night walkers", 0, 0, "Walks", 0, 0).blockingFirst().getData().getSpace().getId();

        DetailCircleActivity circle = (DetailCircleActivity) AppDriver.open(new Intent(app, DetailCircleActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId)).get();
        TextView name = circle.findViewById(R.id.detail_circle_name);
        assertTrue(AppDriver.waitFor(() -> "Night walkers".contentEquals(name.getText()), 5000));
        circle.findViewById(R.id.detail_circle_online_float_button).performClick();
        PartyCircleActivity parties = (PartyCircleActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();

        parties.findViewById(R.id.party_circle_create_btn).performClick();
        CreatePartyActivity create = (CreatePartyActivity) AppDriver.open(AppDriver.nextStarted(3000)).get();
        ((EditText) create.findViewById(R.id.create_party_name_editext)).setText("Moon walk");
        ((EditText) create.findViewById(R.id.create_party_intro_editext)).setText("Up the hill at ten");
        create.findViewById(R.id.create_party_notice_img).performClick();
        AppDriver.waitFor(() -> true, 0); // the click debounce ends on the main looper
        // The head image: picked from the gallery, then cropped by the device's crop screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.create_party_head).performClick();
        View[] album = new View[1];
        assertTrue(AppDriver.waitFor(() -> (album[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                create.getString(R.string.select_from_phont))) != null, 3000));
        album[0].performClick();
        File picture = png(new File(app.getCacheDir(), "moon.png"));
        shadowOf(create).receiveResult(AppDriver.nextStarted(3000), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.List.of(picture.getPath()))));
        Intent crop = AppDriver.nextStarted(3000);
        png(new File(app.getCacheDir(), "cropped"));
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, (android.os.Parcelable) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        TextView done = create.findViewById(R.id.create_party_done);
        assertTrue("the head image is uploaded", AppDriver.waitFor(done::isEnabled, 8000));
        done.performClick();
        assertTrue(AppDriver.waitFor(create::isFinishing, 8000));

        RecyclerView list = parties.findViewById(R.id.detail_content_notice_recyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && list.getHeight() > 0
                && "Moon walk".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.party_content_name)).getText()), 5000));
        AppDriver.savePng(parties, new File("/tmp/w21/party_circle.png"));
        list.getChildAt(0).performClick();
        Intent detail = AppDriver.nextStarted(3000);
        assertEquals(DetailPartyActivity.class.getName(), detail.getComponent().getClassName());
        DetailPartyActivity party = (DetailPartyActivity) AppDriver.open(detail).get();
        assertTrue(AppDriver.waitFor(() -> find(party.getWindow().getDecorView(), "Moon walk") != null, 5000));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static File png(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
