/*
 * Event carrying one Feed in a public field set at construction.
 */
package com.veltetro.lava.data.event;

import com.veltetro.lava.data.Feed;

public class FeedItemRefresh {
    public Feed feed;

    public FeedItemRefresh(Feed feed){
        this.feed = feed;
    }
}
