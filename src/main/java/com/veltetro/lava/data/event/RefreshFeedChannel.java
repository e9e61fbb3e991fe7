/*
 * Event carrying a single feed channel id as a public long.
 */
package com.veltetro.lava.data.event;

public class RefreshFeedChannel {
   public long feedChannelId;

    public RefreshFeedChannel(long feedChannelId){
        this.feedChannelId = feedChannelId;
    }
}
