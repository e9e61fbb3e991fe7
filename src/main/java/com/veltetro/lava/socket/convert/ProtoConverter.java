/*
 * Converts between the app's protobuf wire types and its local data classes. Outgoing messages
 * wrap a payload in Any with a category, a type and a sequence number, which is either a fresh one
 * from SocketClient.nextSeqNo or one the caller supplies. Incoming Any payloads are unpacked, and
 * parse failures become null. The list helpers return null for null input and otherwise build new
 * ArrayLists, while users, chat boxes, box-user pairs and snaps are copied field by field from
 * their proto form.
 */
package com.veltetro.lava.socket.convert;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.ChatBoxAndUser;
import com.veltetro.lava.data.Snap;
import com.veltetro.lava.data.User;
import com.veltetro.lava.socket.SocketClient;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

public class ProtoConverter {

    /**
     * Each call takes the next seqno from SocketClient.nextSeqNo, so building the same payload
     * twice gives two different seqnos.
     */
    public static AuvMessage.Message buildMessage(int messsageCate, int messageType, com.google.protobuf.Message message) {
        return AuvMessage.Message.newBuilder()
                .setMessageCate(messsageCate)
                .setMessageType(messageType)
                .setMessageObject(Any.pack(message))
                .setSeqno(SocketClient.nextSeqNo())
                .build();
    }

    /**
     * Used where the seqno must match an earlier message, as sendAck does.
     */
    public static AuvMessage.Message buildMessageWithSeq(int messsageCate, int messageType, com.google.protobuf.Message message, int seq) {
        return AuvMessage.Message.newBuilder()
                .setMessageCate(messsageCate)
                .setMessageType(messageType)
                .setMessageObject(Any.pack(message))
                .setSeqno(seq)
                .build();
    }

    /**
     * Returns null both for a null Any and for a payload that does not unpack as clazz; only the
     * second case is logged.
     */
    public static <T extends Message> T unpackMessage(Class<T> clazz, Any any) {
        if (any == null) {
            return null;
        }
        try {
            return any.unpack(clazz);
        } catch (InvalidProtocolBufferException e) {
            Logger.logError("ProtoUtil", "unpackMessage error:" + any.toString());
            return null;
        }
    }

    /**
     * The result has one entry per input, in input order, so failed unpacks show up as null
     * elements.
     */
    public static <T extends Message> List<T> unpackMessages(Class<T> clazz, List<Any> anys) {
        if (anys == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (Any any : anys) {
            list.add(unpackMessage(clazz, any));
        }
        return list;
    }

    /**
     * The ucode is parsed into the int id, and a non-numeric ucode such as "abc" is logged and
     * leaves 0. The stats counts stay 0 unless the extensions Any unpacks as a UserExtension.
     */
    public static User toUser(AuvObject.User pb) {
        int uid = 0;
        try {
            uid = Integer.parseInt(pb.getUcode());
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        FunObject.UserExtension extension = unpackMessage(FunObject.UserExtension.class, pb.getExtensions());
        FunObject.UserStats stats = null;
        int post = 0;
        int group = 0;
        int friend = 0;
        int fan = 0;

        if (extension != null && ((stats = extension.getUserStats()) != null)) {
            post = stats.getTopicCount();
            group = stats.getCircleCount();
            friend = stats.getFollowCount();
            fan = stats.getFollowerCount();
        }
        // The arguments are positional and must follow the order of User's constructor; the three
        // empty strings fill slots that this proto mapping does not set.
        return new User(pb.getUid(), pb.getNickName(), pb.getAvatarUrl(), pb.getStatus(), uid, pb.getBirthday(), pb.getGender(),
                "", post, group,
                friend, fan, pb.getMobile(), pb.getRelation(), "", pb.getSignature(), "");
    }

    /**
     * Returns null when the payload is not a CommonRsp, so callers such as handleGuideAuthResponse
     * must check for it.
     */
    public static AuvCommon.CommonRsp toCommonRsp(AuvMessage.Message message) {
        AuvCommon.CommonRsp rsp = null;
        try {
            rsp = message.getMessageObject().unpack(AuvCommon.CommonRsp.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return rsp;
    }

    /**
     * The type and eventFrequency enums are stored as their wire numbers.
     */
    public static ChatBox toChatBox(ImObject.Chatbox chatbox) {
        ChatBox box = new ChatBox();
        box.setId(chatbox.getId());
        box.setName(chatbox.getName());
        box.setType(chatbox.getType().getNumber());
        box.setCover_url(chatbox.getCoverUrl());
        box.setOwner(chatbox.getOwner());
        box.setMember_count(chatbox.getMemberCount());
        box.setQrcode_url(chatbox.getQrcodeUrl());
        box.setWeight(chatbox.getWeight());
        box.setMuted(chatbox.getMuted());
        box.setUpdate_time(chatbox.getUpdateTime());
        box.setUnread_count(chatbox.getUnreadCount());
        box.setAdditional_info(chatbox.getAdditionalInfo());
        box.setIs_public(chatbox.getIsPublic());
        box.setEvent_frequency(chatbox.getEventFrequency().getNumber());
        box.setDescription(chatbox.getDescription());
        return box;
    }

    public static List<ChatBox> toChatBoxes(List<ImObject.Chatbox> chatboxes) {
        if (chatboxes == null) {
            return null;
        }
        List<ChatBox> list = new ArrayList<>();
        for (ImObject.Chatbox chatbox : chatboxes) {
            list.add(toChatBox(chatbox));
        }
        return list;
    }

    /**
     * Whether duplicates are skipped depends on User.equals, because each toUser call creates a
     * new object; where equals matches, the first occurrence is kept. The contains check scans the
     * whole list for every member.
     */
    public static List<User> extractUsers(List<ImObject.Chatbox> chatboxes) {
        if (chatboxes == null) {
            return null;
        }
        List<User> users = new ArrayList<>();
        for (ImObject.Chatbox chatbox : chatboxes) {
            List<AuvObject.User> members = chatbox.getMembersList();
            if (members != null && !members.isEmpty()) {
                for (AuvObject.User u : members) {
                    User user = toUser(u);
                    if (!users.contains(user)) {
                        users.add(user);
                    }
                }
            }
        }
        return users;
    }

    /**
     * Produces one ChatBoxAndUser per membership with no deduplication; for example, two boxes
     * with three members each give six rows, and boxes with no members add nothing.
     */
    public static List<ChatBoxAndUser> toChatBoxAndUsers(List<ImObject.Chatbox> chatboxes) {
        if (chatboxes == null) {
            return null;
        }
        List<ChatBoxAndUser> list = new ArrayList<>();
        for (ImObject.Chatbox chatbox : chatboxes) {
            List<AuvObject.User> members = chatbox.getMembersList();
            if (members != null && !members.isEmpty()) {
                for (AuvObject.User u : members) {
                    ChatBoxAndUser relation = new ChatBoxAndUser();
                    relation.setCid(chatbox.getId());
                    relation.setUid(u.getUid());
                    list.add(relation);
                }
            }
        }
        return list;
    }

    /**
     * Media fields are filled according to the snap type, and the common fields below are set for
     * every type. TXT and WEAK snaps both take the text content, and VOICE snaps are marked unread
     * with 1.
     */
    private static Snap toSnap(ImObject.Snap snapPb) {
        Snap snap = new Snap();
        snap.setId(snapPb.getId());

        if (snapPb.getType() == ImObject.Snap.SnapType.VIDEO_SNAP && snapPb.getVideo() != null) {
            snap.setPlay_url(snapPb.getVideo().getVideoUrl());
            snap.setCover_url(snapPb.getVideo().getCoverUrl());
        } else if (snapPb.getType() == ImObject.Snap.SnapType.IMG_SNAP && snapPb.getImage() != null) {
            snap.setImg_height(snapPb.getImage().getHeight());
            snap.setImg_original_url(snapPb.getImage().getImgUrl());
            snap.setImg_width(snapPb.getImage().getWeight());
        } else if (snapPb.getType() == ImObject.Snap.SnapType.TXT_SNAP || snapPb.getType() == ImObject.Snap.SnapType.WEAK_SNAP) {
            snap.setText_content(snapPb.getTextContent());
        } else if (snapPb.getType() == ImObject.Snap.SnapType.VOICE_SNAP && snapPb.getVoice() != null) {
            snap.setVoice_url(snapPb.getVoice().getVoiceUrl());
            snap.setVoice_duration(snapPb.getVoice().getDuration());
            snap.setUnread(1);
        } else if (snapPb.getType() == ImObject.Snap.SnapType.JSON_SNAP) {
            snap.setJson_content(snapPb.getJsonContent());
        }
        snap.setChatbox_id(snapPb.getChatboxId());
        snap.setCreate_time(snapPb.getCreateTime());
        snap.setOwner_head(snapPb.getOwnerHead());
        snap.setOwner_name(snapPb.getOwnerName());
        snap.setOwnerId(snapPb.getOwner());
        // The type is stored as its enum number, and the send status is set to 0 for every snap
        // built here.
        snap.setType(snapPb.getType().getNumber());
        snap.setPrev_snap_id(snapPb.getPrevSnapId());
        snap.setLocal_id(snapPb.getLocalId());
        snap.setSnap_send_status(0);
        return snap;
    }

    /**
     * toSnap is private, so this list method is the only public entry point for snap conversion.
     */
    public static List<Snap> toSnaps(List<ImObject.Snap> snaps) {
        if (snaps == null) {
            return null;
        }
        List<Snap> list = new ArrayList<>();
        for (ImObject.Snap snapPb : snaps) {
            Snap snap = toSnap(snapPb);
            list.add(snap);
        }
        return list;
    }
}
