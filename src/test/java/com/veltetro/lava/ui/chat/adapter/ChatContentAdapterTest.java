package com.veltetro.lava.ui.chat.adapter;

import static org.junit.Assert.assertEquals;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.model.ChannelSyncDone;
import com.veltetro.lava.ui.profile.UserProfilePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatContentAdapterTest {

    private static Snap snap(long id, long localId, long ownerId, long time) {
        Snap snap = new Snap();
        snap.setId(id);
        snap.setLocal_id(localId);
        snap.setOwnerId(ownerId);
        snap.setCreate_time(time);
        snap.setType(1);
        return snap;
    }

    private static List<Long> ids(ChatContentAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (Snap s : adapter.getSnapDataList()) {
            ids.add(s.getId());
        }
        return ids;
    }

    /**
     * A channel sync while the user is in the channel: the server's copy of a message the user
     * sent from this device (same local id) is not shown a second time, another user's new
     * message is added in time order, and a withdrawn one goes.
     */
    @Test
    public void channelSyncSkipsTheEchoOfOwnMessageAndAppliesAddsAndDeletes() {
        User me = new User();
        me.setUid(7);
        PrefsHelper.saveMyUserInfo(me);
        CCApplication.getApp().loadUserInfo();
        ChatContentAdapter adapter = new ChatContentAdapter(CCApplication.getApp(), UserProfilePanel.ProfileMode.IN_SPACE);
        Snap mine = snap(40, 40, 7, 2000);
        adapter.setSnapList(Arrays.asList(snap(10, 0, 8, 1000), snap(20, 0, 8, 1500), mine));

        Snap echo = snap(41, 40, 7, 2000);
        Snap other = snap(42, 0, 8, 1800);
        adapter.onChannelSync(new ChannelSyncDone(1, 2, 42, Arrays.asList(echo, other),
                Collections.emptyList(), Collections.singletonList(20L)), true);

        assertEquals(Arrays.asList(10L, 42L, 40L), ids(adapter));
    }
}
