package com.veltetro.lava.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.api.LavaApi;
import com.veltetro.lava.base.UploadHelper;
import com.veltetro.lava.data.Feed;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.CreateSpaceParams;
import com.veltetro.lava.start.AppDriver;
import com.veltetro.lava.start.Views;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A feed's detail screen: its menu, and the comments sent from it. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    @Rule
    public final TestRule server = AppDriver.server();

    /** One's own feed offers Delete and no Report; another member's offers Report. */
    @Test
    public void ownFeedOffersDeleteAndAnothersOffersReport() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        AppDriver.signIn("+8613900002001"); // Bob makes the space, Ann joins it as a plain member
        CreateSpaceParams made = api.createSpace("Menu space", 0, "").blockingFirst().getData();
        Space space = api.getSpaceDetail(made.getSpace().getId()).blockingFirst().getData().getSpace();
        Feed bobs = publish(api, space, "Bob's morning");
        AppDriver.signIn("+8613900002002");
        api.joinSpace(made.getInvite().getCode()).blockingFirst();
        Feed anns = publish(api, space, "Ann's evening");

        String delete = app.getString(R.string.delete);
        String report = app.getString(R.string.report);
        Dialog menu = openMenu(app, anns);
        assertNotNull(Views.text(menu.getWindow().getDecorView(), delete));
        assertNull(Views.text(menu.getWindow().getDecorView(), report));
        menu = openMenu(app, bobs);
        assertNotNull(Views.text(menu.getWindow().getDecorView(), report));
        assertNull(Views.text(menu.getWindow().getDecorView(), delete));
    }

    @Test
    public void aCommentKeepsItsCase() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        Feed feed = publish(api, ownSpace(api, "+8613900002003"), "dusk");
        FeedDetailActivity detail = open(app, feed);
        // A feed with no link shows no (empty) link card.
        assertFalse(detail.findViewById(R.id.link_lay).isShown());

        // The screen's first comment page lands first (its empty answer replaces the list).
        AppDriver.waitFor(() -> false, 1000);
        EditText edit = detail.findViewById(R.id.comment_edit);
        edit.setText("Warm Light");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppDriver.waitFor(() -> Views.text(detail.findViewById(R.id.comment_list), "Warm Light") != null, 8000));
        assertEquals("Warm Light", api.listComments(feed.getId(), 0, 0, 10).blockingFirst().getData().root_comments.get(0).getContent());
    }

    /** A link post's detail shows its card, and a tap on the card opens the page. */
    @Test
    public void aLinkPostShowsItsCardWhichOpensThePage() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        Space space = ownSpace(api, "+8613900002004");
        long linkId = api.getPageLinkInfo("https://example.org/tide").blockingFirst().getData().get("link_info").getId();
        Feed feed = api.publishFeed(space.getId(), space.getFeedChanelId(), Feed.TYPE_LINK, "", "tides", "", 0, 0, "", "", 0, linkId, 0, 0)
                .blockingFirst().getData().get("feed");
        FeedDetailActivity detail = open(app, feed);
        Views.tap(Views.text(detail.findViewById(R.id.link_lay), "https://example.org/tide"));
        assertEquals("https://example.org/tide", AppDriver.nextStarted(5000).getStringExtra("webview_url_common_key"));
    }

    /** A video post's detail shows the player with its own controls, not the fullscreen bar over it, and the video's length. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real width
    public void aVideoPostShowsItsPlayerWithItsOwnControls() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        Feed feed = publishVideo(ownSpace(api, "+8613900002005"));
        PrefsHelper.setPlayVideoAuto(true); // the settings' switch: the detail plays it and shows its length
        FeedDetailActivity detail = open(app, feed);
        View player = detail.findViewById(R.id.video_player);
        assertTrue(AppDriver.waitFor(player::isShown, 5000));
        assertFalse(player.findViewById(R.id.feed_btm_lay).isShown());
        assertTrue(player.findViewById(R.id.video_duration).getHeight() > 0);
        assertNotNull(Views.exactly(player.findViewById(R.id.video_duration), "00:02"));
        Views.tap(player.findViewById(R.id.fullscreen_btn));
        assertTrue(AppDriver.waitFor(() -> detail.findViewById(cn.jzvd.R.id.jz_fullscreen_id) != null, 3000));
        // There the list's play flag is hidden with the mask, so a tap on the middle reaches the video.
        assertFalse(detail.findViewById(cn.jzvd.R.id.jz_fullscreen_id).findViewById(R.id.video_play_flag).isShown());
    }

    /** Uploads a 2 s clip of 64 by 48 and posts it, captioned "waves", to the space's feed channel. */
    static Feed publishVideo(Space space) throws Exception {
        CCApplication app = CCApplication.getInstance2();
        File clip = new File(app.getFilesDir(), "waves.mp4");
        try (InputStream video = FeedDetailActivityTest.class.getResourceAsStream("/waves.mp4")) {
            Files.copy(video, clip.toPath());
        }
        AtomicLong videoId = new AtomicLong();
        UploadHelper.uploadVideo(clip.getPath()).subscribe(up -> videoId.set(up.getImage() == null ? 0 : up.getImage().getId()));
        assertTrue(AppDriver.waitFor(() -> videoId.get() > 0, 5000));
        return app.getLavaApi().publishFeed(space.getId(), space.getFeedChanelId(), Feed.TYPE_VIDEO, "", "waves", "", videoId.get(), 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
    }

    /** A voice post's detail shows its bar with the play picture at rest, and the recording's length; it plays with the audio focus. */
    @Test
    public void aVoicePostShowsItsPlayPictureAndLength() throws Exception {
        CCApplication app = CCApplication.getInstance2();
        LavaApi api = app.getLavaApi();
        Space space = ownSpace(api, "+8613900002006");
        File clip = new File(app.getFilesDir(), "voice.3gp");
        try (InputStream recording = getClass().getResourceAsStream("/voice.3gp")) {
            Files.copy(recording, clip.toPath());
        }
        AtomicLong voiceId = new AtomicLong();
        UploadHelper.uploadVoice(clip.getPath()).subscribe(up -> voiceId.set(up.getImage() == null ? 0 : up.getImage().getId()));
        assertTrue(AppDriver.waitFor(() -> voiceId.get() > 0, 5000));
        Feed feed = api.publishFeed(space.getId(), space.getFeedChanelId(), Feed.TYPE_AUDIO, "", "song", "", 0, voiceId.get(), "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
        FeedDetailActivity detail = open(app, feed);
        assertNotNull(Views.exactly(detail.findViewById(R.id.audio_length), "3'"));
        assertTrue(detail.findViewById(R.id.audio_sample).getWidth() > 0);

        // Played, it holds the audio focus; paused, it gives it up; played on, it asks again.
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(feed.getVoice().getVoice_url()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Views.tap(detail.findViewById(R.id.audio_content));
        assertTrue(AppDriver.waitFor(() -> audio.getLastAudioFocusRequest() != null, 3000));
        ShadowAudioManager.AudioFocusRequest played = audio.getLastAudioFocusRequest();
        Views.tap(detail.findViewById(R.id.audio_content));
        assertTrue(AppDriver.waitFor(() -> played.listener == audio.getLastAbandonedAudioFocusListener(), 3000));
        Views.tap(detail.findViewById(R.id.audio_content));
        assertTrue(AppDriver.waitFor(() -> played != audio.getLastAudioFocusRequest(), 3000));
    }

    /** Signs the user in and makes a space of theirs. */
    private static Space ownSpace(LavaApi api, String mobile) {
        AppDriver.signIn(mobile);
        CreateSpaceParams made = api.createSpace("Detail space", 0, "").blockingFirst().getData();
        return api.getSpaceDetail(made.getSpace().getId()).blockingFirst().getData().getSpace();
    }

    private static Feed publish(LavaApi api, Space space, String text) {
        return api.publishFeed(space.getId(), space.getFeedChanelId(), 1, "", text, "", 0, 0, "", "", 0, 0, 0, 0)
                .blockingFirst().getData().get("feed");
    }

    private static FeedDetailActivity open(CCApplication app, Feed feed) throws Exception {
        FeedDetailActivity detail = (FeedDetailActivity) AppDriver.open(new Intent(app, FeedDetailActivity.class)
                .putExtra("feed_id", feed.getId()).putExtra("space_id", feed.getSpace_id()).putExtra("show_feed_content", true)).get();
        assertTrue(AppDriver.waitFor(() -> Views.text(detail.findViewById(android.R.id.content), feed.getText()) != null, 8000));
        return detail;
    }

    private static Dialog openMenu(CCApplication app, Feed feed) throws Exception {
        // The post's down-arrow opens its menu (the toolbar's menu button stays hidden).
        FeedDetailActivity detail = open(app, feed);
        Dialog before = ShadowDialog.getLatestDialog();
        Views.tap(detail.findViewById(R.id.feed_arrow_down));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return ShadowDialog.getLatestDialog();
    }
}
