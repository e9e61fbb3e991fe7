/*
 * Holds a single public boolean, unLiked, that has no accessors.
 */
package com.veltetro.lava.data.rsp;

public class FeedUnLikeParams {

    public boolean unLiked;
}
