package com.veltetro.lava.data.event;

/**
 * Posted by a step of circle creation: whether the user may go on, and the values the step
 * collected (the topic, the cover image and name, or the description and privacy). An event
 * made without a flag carries values and allows going on.
 */
public class CanNextEvent {
    private boolean canNext;
    private long topic_id;
    private long cover_img_id;
    private String name;
    private String description;
    private int is_private;

    public CanNextEvent() {
        this(true);
    }

    public CanNextEvent(boolean canNext) {
        this.canNext = canNext;
    }

    public boolean isCanNext() {
        return canNext;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public long getCover_img_id() {
        return cover_img_id;
    }

    public void setCover_img_id(long cover_img_id) {
        this.cover_img_id = cover_img_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }
}
