package com.veltetro.push;

/**
 * A push message: its id, title, text shown and content (for notifications the extra data the
 * server attached, a JSON object; for custom messages the message itself).
 */
public class PushMessage {

    private String messageId;
    private String title;
    private String description;
    private String content;

    public PushMessage(String messageId, String title, String description, String content) {
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
