/*
 * Holds a single public boolean, liked, that is read straight from the field.
 */
package com.veltetro.lava.data.rsp;

public class FeedLikeParams {
    public boolean liked;
}
