/*
 * Builds protobuf requests for channel subscription, snap creation, paging and deletion, and space
 * badge sync. Each request is wrapped by ProtoConverter.buildMessage with a numeric pair and sent
 * with SocketSender.send, whose Observable<SocketRsp> is returned to the caller. Channel requests
 * carry space and channel ids as direct fields, while snap requests put them in a typed extensions
 * message packed into an Any.
 */
package com.veltetro.lava.socket;

import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.SpaceVersion;
import com.veltetro.lava.data.SpaceVersions;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.lava.LavaChannel;
import com.veltetro.proto.lava.LavaObject;
import com.google.protobuf.Any;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SnapSocketRequests {
    /**
     * lastSnapId and requireSnapCount are passed to the request unchanged; no value is checked
     * here.
     */
    public static Observable<SocketRsp> subscribeChannel(long spaceId, long channelId, long lastSnapId, int requireSnapCount) {
        AuvMessage.Message msg = ProtoConverter.buildMessage(3, 2001,
                LavaChannel.SubscribeChannelReq.newBuilder()
                        .setSpaceId(spaceId)
                        .setChannelId(channelId)
                        .setLastSnapId(lastSnapId)
                        .setRequireSnapCount(requireSnapCount)
                        .build());

        return SocketSender.send(msg);
    }


    public static Observable<SocketRsp> createSnap(Snap snap) {
        AuvSnap.CreateSnapReq.Builder builder = AuvSnap.CreateSnapReq.newBuilder();
        // Space and channel ids travel in a CreateSnapReqExtensions packed as Any, not as fields
        // of CreateSnapReq itself.
        builder.setExtensions(Any.pack(LavaObject.CreateSnapReqExtensions.newBuilder()
                .setSpaceId(snap.getSpace_id())
                .setChannelId(snap.getChannel_id())
                .build()));
        builder.setLocalId(snap.getLocal_id());

        // Type codes map as 2 to image, 0 to video, 1 to text, 6 to JSON and 5 to voice; any other
        // code leaves the snap type unset and sends only the extensions and local id.
        switch (snap.getType()) {
            case 2:
                builder.setSnapType(ImObject.Snap.SnapType.IMG_SNAP);
                // Media ids are set only when positive, so an img_id of 0 leaves the field at its
                // protobuf default.
                if (snap.getImg_id() > 0) {
                    builder.setImgId(snap.getImg_id());
                }
                break;
            case 0:
                builder.setSnapType(ImObject.Snap.SnapType.VIDEO_SNAP);
                if (snap.getVideo_id() > 0) {
                    builder.setVideoId(snap.getVideo_id());
                }
                break;
            case 1:
                builder.setSnapType(ImObject.Snap.SnapType.TXT_SNAP);
                // Text and JSON content are set without a check, and protobuf string setters throw
                // NullPointerException on null, so these snap types need non-null content.
                builder.setTextContent(snap.getText_content());
                break;
            case 6:
                builder.setSnapType(ImObject.Snap.SnapType.JSON_SNAP);
                builder.setJsonContent(snap.getJson_content());
                break;
            case 5:
                builder.setSnapType(ImObject.Snap.SnapType.VOICE_SNAP);
                if (snap.getVoice_id() > 0) {
                    builder.setVoiceId(snap.getVoice_id());
                }
                break;
        }

        AuvMessage.Message message = ProtoConverter.buildMessage(1, 400, builder.build());
        return SocketSender.send(message);
    }

    public static Observable<SocketRsp> getMoreSnaps(long spaceId, long channelId, long lastSnapId, long currtLastSnapId, int require_count) {

        LavaObject.GetMoreSnapsReqExtensions extensions = LavaObject.GetMoreSnapsReqExtensions.newBuilder()
                .setSpaceId(spaceId)
                .setChannelId(channelId)
                .build();
        // lastSnapId becomes the from id and currtLastSnapId the to id, with require_count as the
        // count.
        AuvSnap.GetMoreSnapsFromReq getMoreSnapsFromReq = AuvSnap.GetMoreSnapsFromReq.newBuilder()
                .setFromSnapId(lastSnapId)
                .setToSnapId(currtLastSnapId)
                .setCount(require_count)
                .setExtensions(Any.pack(extensions))
                .build();
        AuvMessage.Message msg = ProtoConverter.buildMessage(1, 407,
                getMoreSnapsFromReq);

        return SocketSender.send(msg);
    }


    public static Observable<SocketRsp> deleteSnap(long space_id, long channel_id, long snap_id) {
        LavaObject.DeleteSnapReqExtensions extensions = LavaObject.DeleteSnapReqExtensions.newBuilder()
                .setSpaceId(space_id)
                .setChannelId(channel_id)
                .build();

        // The snap is named only by snap_id, and its space and channel go in the packed
        // extensions.
        AuvSnap.DeleteSnapReq req = AuvSnap.DeleteSnapReq.newBuilder()
                .setSnapId(snap_id)
                .setExtensions(Any.pack(extensions))
                .build();

        AuvMessage.Message msg = ProtoConverter.buildMessage(1, 406,
                req);
        return SocketSender.send(msg);
    }


    public static Observable<SocketRsp> unsubscribeChannel(long spaceId, long channelId) {
        AuvMessage.Message msg = ProtoConverter.buildMessage(3, 2011,
                LavaChannel.UnSubscribeChannelReq.newBuilder()
                        .setSpaceId(spaceId)
                        .setChannelId(channelId)
                        .build());

        return SocketSender.send(msg);
    }

    public static Observable<SocketRsp> syncSpaceVersions(SpaceVersions versions) {
        List<LavaObject.ClientSpaceInfo> csi = new ArrayList<>();

        // Each map entry becomes one ClientSpaceInfo, keyed by space id, with that space's
        // channel-to-latest-id map copied in; an empty map sends a request with no infos.
        for (Map.Entry<Long, SpaceVersion> svItem : versions.getSpaceVersions().entrySet()) {
            LavaObject.ClientSpaceInfo info = LavaObject.ClientSpaceInfo.newBuilder()
                    .setSpaceId(svItem.getKey())
                    .putAllChannelLatestIds(svItem.getValue().getChannelLatestIds())
                    .build();
            csi.add(info);
        }

        AuvMessage.Message msg = ProtoConverter.buildMessage(3, 2012,
                LavaChannel.GetSpaceBadgerReq.newBuilder()
                        .addAllClientSpaceInfos(csi)
                        .build());

        return SocketSender.send(msg);
    }
}
