package com.veltetro.lava.socket.connection;

import com.veltetro.proto.base.AuvMessage;

/**
 * One protobuf frame: a request on its way out or a message that came in.
 */
public class MessagePacket extends SocketPacket {

    public AuvMessage.Message message;

    public MessagePacket() {
    }

    public MessagePacket(AuvMessage.Message message) {
        this.message = message;
    }

    /**
     * Category and type of the message, for example "1/400", or the class name with no message.
     */
    @Override
    public String getName() {
        if (message == null) {
            return super.getName();
        }
        return message.getMessageCate() + "/" + message.getMessageType();
    }
}
