/*
 * Builds one protobuf request per chat action (blocking and deleting buddies, buddy requests,
 * chatbox create, edit, join, exit and remove, snap create and delete) and sends it over the
 * socket. Each method fills a request builder, wraps it with ProtoConverter.buildMessage(1, code,
 * request), and returns the Observable from SocketSender.send. Most requests also carry the
 * client's current sync keys, read from SyncManager when the call is made. These keys are the same
 * versions SyncManager.handleSync stores after applying server batches, so a request always
 * reports the latest state this client has stored.
 */
package com.veltetro.lava.socket;

import android.text.TextUtils;

import com.veltetro.lava.data.Snap;
import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvBuddyRequest;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.Any;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ImRequests {

    /**
     * op is passed through unchanged as the operation field, and the buddy key is read at call
     * time.
     */
    public static Observable<SocketRsp> blockBuddy(int op, long blockerUid) {
        return SocketSender.send(ProtoConverter.buildMessage(1, 102,
                AuvBuddy.BlockBuddyReq.newBuilder()
                        .setBuddyId(blockerUid)
                        .setOperation(op)
                        .setLastBuddyKey(SyncManager.buddyKey())
                        .build()));
    }

    /**
     * uids goes straight into a protobuf repeated field, so it must not be null or hold null
     * elements.
     */
    public static Observable<SocketRsp> batchUnblockBuddies(List<Long> uids) {
        return SocketSender.send(ProtoConverter.buildMessage(1, 110,
                AuvBuddy.BatchUnBlockBuddyReq.newBuilder()
                        .addAllBuddyIds(uids)
                        .setLastBuddyKey(SyncManager.buddyKey())
                        .build()));
    }

    /**
     * Both the chatbox and buddy keys are sent, because accepting a buddy request can touch both
     * lists.
     */
    public static Observable<SocketRsp> sendBuddyRequest(long buddyId) {
        return SocketSender.send(ProtoConverter.buildMessage(1, 200,
                AuvBuddyRequest.SendBuddyRequestReq.newBuilder()
                        .setBuddyId(buddyId)
                        .setLastChatboxKey(SyncManager.chatboxKey())
                        .setLastBuddyKey(SyncManager.buddyKey())
                        .build()));
    }

    public static Observable<SocketRsp> deleteBuddy(long buddyId) {
        return SocketSender.send(ProtoConverter.buildMessage(1, 100,
                AuvBuddy.DeleteBuddyReq.newBuilder()
                        .setBuddyId(buddyId)
                        .setLastBuddyKey(SyncManager.buddyKey())
                        .build()));
    }

    /**
     * Optional fields are set only when they carry a value, and each source type needs its own id
     * field, so callers can pass placeholder values for the parts they do not use.
     */
    public static Observable<SocketRsp> createChatbox(long coverMediaId, List<Long> categoryIds, List<Long> memberIds,
                                               AuvChatbox.CreateChatboxReq.SourceType fromType, long fromId,
                                               boolean isPublic, String chatboxName, String description) {
        // A null category list becomes an empty one, so addAllCategoryIds adds nothing. memberIds
        // gets no such guard.
        if (categoryIds == null){
            categoryIds = new ArrayList<>();
        }
        AuvChatbox.CreateChatboxReq.Builder builder = AuvChatbox.CreateChatboxReq.newBuilder()
                .addAllMemberIds(memberIds)
                .addAllCategoryIds(categoryIds)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setIsPublic(isPublic)
                .setSourceType(fromType);
        // For FROM_CHATBOX, any fromId except -1 is sent, so 0 is sent as from_chatbox_id 0. Other
        // source types never set this field.
        if (fromId != -1L && fromType == AuvChatbox.CreateChatboxReq.SourceType.FROM_CHATBOX) {
            builder.setFromChatboxId(fromId);
        }
        // For FROM_PARTY the id must be positive, so fromId 0 sends no extension. A positive id
        // goes into a CreateChatboxReqExtension as circleId, not into a direct field.
        if (fromId > 0L && fromType == AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY) {
            FunObject.CreateChatboxReqExtension extension = FunObject.CreateChatboxReqExtension.newBuilder()
                    .setCircleId(fromId)
                    .build();
            // The extension is packed into a protobuf Any, which the receiver unpacks by its type
            // URL.
            Any param = Any.pack(extension);
            builder.setExtensions(param);
        }
        // A null or empty name leaves the field unset rather than sending "".
        if (!TextUtils.isEmpty(chatboxName)) {
            builder.setName(chatboxName);
        }
        if (!TextUtils.isEmpty(description)) {
            builder.setDescription(description);
        }
        // A cover id of 0 or less is treated as "no cover" and left unset.
        if (coverMediaId > 0L) {
            builder.setCoverId(coverMediaId);
        }
        return SocketSender.send(ProtoConverter.buildMessage(1, 300, builder.build()));
    }

    /**
     * A null or empty list still sends a request with no ids, carrying only the chatbox key.
     */
    public static Observable<SocketRsp> removeChatboxes(List<Long> chatboxIdList) {
        AuvChatbox.RemoveChatboxReq.Builder builder = AuvChatbox.RemoveChatboxReq.newBuilder();
        if (chatboxIdList != null && !chatboxIdList.isEmpty()) {
            builder.addAllChatboxIds(chatboxIdList);
        }
        builder.setLastChatboxKey(SyncManager.chatboxKey());
        return SocketSender.send(ProtoConverter.buildMessage(1, 307, builder.build()));
    }

    public static Observable<SocketRsp> exitChatbox(long chatboxId) {
        AuvChatbox.ExitChatboxReq req = AuvChatbox.ExitChatboxReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 308, req));
    }

    /**
     * Maps the local Snap model onto CreateSnapReq. local_id is sent so the reply can be matched
     * to the row SyncManager.saveSnap stores under that id.
     */
    public static Observable<SocketRsp> createSnap(Snap snap) {
        AuvSnap.CreateSnapReq.Builder builder = AuvSnap.CreateSnapReq.newBuilder();
        builder.setChatboxId(snap.getChatbox_id());
        builder.setLocalId(snap.getLocal_id());
        builder.setLastSnapKey(SyncManager.snapKey());
        builder.setLastChatboxKey(SyncManager.chatboxKey());
        // Local type codes map to proto types as 1 text, 2 image, 0 video, 5 voice and 6 JSON. Any
        // other code matches no case, so the snap type stays at its proto default and no content
        // field is set.
        switch (snap.getType()) {
            case 1:
                builder.setSnapType(ImObject.Snap.SnapType.TXT_SNAP);
                builder.setTextContent(snap.getText_content());
                break;
            case 2:
                builder.setSnapType(ImObject.Snap.SnapType.IMG_SNAP);
                // A media id of 0 or less leaves the field unset. For example, an image snap whose
                // img_id is still 0 is sent without imgId.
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
            case 5:
                builder.setSnapType(ImObject.Snap.SnapType.VOICE_SNAP);
                if (snap.getVoice_id() > 0) {
                    builder.setVoiceId(snap.getVoice_id());
                }
                break;
            case 6:
                builder.setSnapType(ImObject.Snap.SnapType.JSON_SNAP);
                builder.setJsonContent(snap.getJson_content());
                break;
        }
        return SocketSender.send(ProtoConverter.buildMessage(1, 400, builder.build()));
    }

    /**
     * Sends the snap key as well as the chatbox key, because marking a chatbox read concerns its
     * snaps.
     */
    public static Observable<SocketRsp> updateChatboxReadStatus(long chatboxId) {
        AuvChatbox.UpdateChatboxReadedStatusReq req = AuvChatbox.UpdateChatboxReadedStatusReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setLastSnapKey(SyncManager.snapKey())
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 313, req));
    }

    public static Observable<SocketRsp> getChatboxInfo(long chatboxId) {
        AuvChatbox.GetChatboxInfoReq req = AuvChatbox.GetChatboxInfoReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 315, req));
    }

    /**
     * Joining sends the snap key too, since joining brings in that chatbox's snaps.
     */
    public static Observable<SocketRsp> joinChatbox(long chatboxId) {
        AuvChatbox.JoinChatboxReq req = AuvChatbox.JoinChatboxReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setLastSnapKey(SyncManager.snapKey())
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 310, req));
    }

    /**
     * op is forwarded unchanged, and the same applies to muteChatbox.
     */
    public static Observable<SocketRsp> starChatbox(long chatboxId, int op) {
        AuvChatbox.StarChaboxReq req = AuvChatbox.StarChaboxReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setOperation(op)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 305, req));
    }

    public static Observable<SocketRsp> muteChatbox(long chatboxId, int op) {
        AuvChatbox.MuteChatboxReq req = AuvChatbox.MuteChatboxReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setOperation(op)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 306, req));
    }

    /**
     * Unlike createChatbox, the name is set without an emptiness check, so an empty string is sent
     * as is.
     */
    public static Observable<SocketRsp> setChatboxName(long chatboxId, String name) {
        AuvChatbox.SetChatboxNameReq req = AuvChatbox.SetChatboxNameReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setName(name)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 301, req));
    }

    public static Observable<SocketRsp> setChatboxDesc(long chatboxId, String desc) {
        AuvChatbox.SetChatboxDescReq req = AuvChatbox.SetChatboxDescReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setDescription(desc)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 318, req));
    }

    public static Observable<SocketRsp> setChatboxCover(long chatboxId, long mediaId) {
        AuvChatbox.SetChatboxCoverReq req = AuvChatbox.SetChatboxCoverReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setImageId(mediaId)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 302, req));
    }

    /**
     * removeMembers goes into a repeated field, so it must be non-null with no null elements.
     */
    public static Observable<SocketRsp> removeChatboxMembers(long chatboxId, List<Long> removeMembers) {
        AuvChatbox.RemoveChatboxMemberReq req = AuvChatbox.RemoveChatboxMemberReq.newBuilder()
                .setChatboxId(chatboxId)
                .setLastChatboxKey(SyncManager.chatboxKey())
                .addAllMemberIds(removeMembers)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 304, req));
    }

    /**
     * Sends both the snap and chatbox keys, because deleting a snap can change the chatbox's
     * latest-snap state.
     */
    public static Observable<SocketRsp> deleteSnap(long snapId) {
        AuvSnap.DeleteSnapReq req = AuvSnap.DeleteSnapReq.newBuilder()
                .setLastSnapKey(SyncManager.snapKey())
                .setLastChatboxKey(SyncManager.chatboxKey())
                .setSnapId(snapId)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 406, req));
    }
}
