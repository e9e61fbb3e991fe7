/*
 * Event with a public Feed field that stays null until assigned directly.
 */
package com.veltetro.lava.data.event;

import com.veltetro.lava.data.Feed;

public class ShareFeed {
    public Feed item;
}
