/*
 * Wraps one public list of Feed items and holds no other state.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Feed;

import java.util.List;

public class RspFeedsParams {
    public List<Feed> feeds;
}
