/*
 * Static handlers for party pushes, each of which unpacks the message's Any payload into a
 * specific FunParty type. Update and restore pushes are posted unchanged to the application event
 * bus. Snap pushes are converted to app Snap objects, saved through FunDatabaseManager and then
 * announced with a SnapSyncDone event. A payload that cannot be unpacked is printed and dropped.
 */
package com.veltetro.lava.socket;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.model.SnapSyncDone;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class PartyMessageHandler {

    public static void handlePartyUpdate(AuvMessage.Message msg) {
        try {
            Logger.log("PartyUpdatePsh");
            // Any.unpack throws InvalidProtocolBufferException when the payload holds a different
            // message type, and the catch below turns that into a no-op.
            FunParty.PartyUpdatePSH psh = msg.getMessageObject().unpack(FunParty.PartyUpdatePSH.class);
            CCApplication.getEventBus().post(psh);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void handlePartyRestore(AuvMessage.Message msg) {
        try {
            Logger.log("PartyUpdatePsh");
            FunParty.PartyRestorePSH psh = msg.getMessageObject().unpack(FunParty.PartyRestorePSH.class);
            CCApplication.getEventBus().post(psh);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    public static void handlePartySnap(AuvMessage.Message msg) {
        try {
            Logger.log("PartyUpdatePsh");
            FunParty.PartySnapPSH psh = msg.getMessageObject().unpack(FunParty.PartySnapPSH.class);
            if (psh == null) {
                return;
            }
            List<ImObject.Snap> snaps = psh.getSnapsList();
            // A push with no snaps returns without saving or posting anything.
            if (snaps == null || snaps.isEmpty()) {
                return;
            }
            List<Snap> sns = ProtoConverter.toSnaps(snaps);
            // Saving comes before the post, and SnapSyncDone carries the converted list with null
            // for its other two arguments.
            FunDatabaseManager.getInstance().saveSnaps(sns);
            CCApplication.getEventBus().post(new SnapSyncDone(sns, null, null));

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


}
