/*
 * Sends party and video-chat actions over the socket, each returning the Observable from
 * SocketSender.send. Joining, dissolving and exiting a party, and joining, exiting and starting a
 * video chat, all use one message, buildMessage(2, 1001, PartyOptReq), told apart only by its Opt
 * value, with the id carried in the chatbox id field. Channel-key requests and party video toggles
 * use their own codes. reportChatbox uses the code group 1 request that ImRequests also uses. None
 * of these requests attach sync keys.
 */
package com.veltetro.lava.socket;

import com.veltetro.lava.socket.convert.ProtoConverter;
import com.veltetro.lava.socket.rsp.SocketRsp;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;

import io.reactivex.Observable;

public class PartyRequests {


    public static Observable<SocketRsp> joinParty(long partyId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.JOIN_PARTY)
                .setChatboxId(partyId)
                .build()));
    }

    public static Observable<SocketRsp> dissolveParty(long partyId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.DISSOLVED)
                .setChatboxId(partyId)
                .build()));
    }

    public static Observable<SocketRsp> exitParty(long partyId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.EXIT_PARTY)
                .setChatboxId(partyId)
                .build()));
    }

    /**
     * Unlike the chatbox requests in ImRequests, no sync key is attached here.
     */
    public static Observable<SocketRsp> reportChatbox(long chatboxId, AuvChatbox.ReportChatboxReq.Type type, String reason) {
        AuvChatbox.ReportChatboxReq req = AuvChatbox.ReportChatboxReq.newBuilder()
                .setType(type)
                .setChatboxId(chatboxId)
                .setReason(reason)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(1, 309, req));
    }

    /**
     * Asks for a channel key for the party's chatbox id with its own code, 1006, outside the
     * PartyOptReq path.
     */
    public static Observable<SocketRsp> applyChannelKey(long partyId) {
        FunParty.ApplyChannelKeyReq req = FunParty.ApplyChannelKeyReq.newBuilder()
                .setChatboxId(partyId)
                .build();
        return SocketSender.send(ProtoConverter.buildMessage(2, 1006, req));
    }

    /**
     * The video chat id goes in the same chatbox id field that the party actions use.
     */
    public static Observable<SocketRsp> joinVideoChat(long videoChatId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.JOIN_VIDEO_CHAT)
                .setChatboxId(videoChatId)
                .build()));
    }

    public static Observable<SocketRsp> exitVideoChat(long partyId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.EXIT_VIDEO_CHAT)
                .setChatboxId(partyId)
                .build()));
    }

    public static Observable<SocketRsp> startVideoChat(long partyId) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1001, FunParty.PartyOptReq.newBuilder()
                .setOpt(FunParty.PartyOptReq.Opt.START_VIDEO_CHAT)
                .setChatboxId(partyId)
                .build()));
    }

    /**
     * The boolean is sent as an int opt, so true sends 1 and false sends 0.
     */
    public static Observable<SocketRsp> setPartyVideo(long partyId, boolean open) {
        return SocketSender.send(ProtoConverter.buildMessage(2, 1008, FunParty.PartyVideoOptReq.newBuilder()
                .setOpt(open ? 1 : 0)
                .setChatboxId(partyId)
                .build()));
    }
}
