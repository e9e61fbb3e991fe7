/*
 * Answers whether the user may publish, comment, share, delete, manage or view feeds in a space.
 * It looks the space up by id through CCApplication and tests masks against the space's
 * feed-channel permission value. Every check returns false when the space is not found.
 */
package com.veltetro.lava.base;

import com.veltetro.base.util.Logger;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.data.Space;

public class FeedPermissionManager {
    static public boolean enabled = true;

    public static boolean hasPermission(long permissions, long code) {
        Logger.logWithTag("FeedPermissionManager", "hasPermission:" + permissions + "," + code);
        // Every bit of code must be set. With permissions 6 and code 4, 6 & 4 is 4, so the result
        // is true; with code 12, 6 & 12 is 4, not 12, so false. Each check is also logged.
        return ((permissions & code) == code);
    }

    public static boolean canPublishFeed(long spaceId) {
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space == null) {
            return false;
        }
        return hasPermission(space.getFeedChannelPermissionValue(), 8388608L);
    }

    public static boolean canCommentFeed(long spaceId) {
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space == null) {
            return false;
        }
        return hasPermission(space.getFeedChannelPermissionValue(), 16777216L);
    }

    public static boolean canShareFeed(long spaceId) {
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space == null) {
            return false;
        }
        return hasPermission(space.getFeedChannelPermissionValue(), 33554432L);
    }

    public static boolean canDeleteFeed(long spaceId) {
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space == null) {
            return false;
        }
        return hasPermission(space.getFeedChannelPermissionValue(), 67108864L);
    }

    public static boolean canManageFeed(long spaceId) {
        // The id is resolved first, so an unknown id reaches the Space overload as null and gives
        // false.
        return canManageFeed(CCApplication.getInstance2().getSpaceById(spaceId));
    }

    /** Also for a space the app does not list (a circle, from its own detail). */
    public static boolean canManageFeed(Space space) {
        if (space == null) {
            return false;
        }
        return hasPermission(space.getFeedChannelPermissionValue(), 134217728L);
    }

    public static boolean canViewFeed(long spaceId) {
        Space space = CCApplication.getInstance2().getSpaceById(spaceId);
        if (space == null) {
            return false;
        }

        // Either of the two masks is enough to view.
        boolean canView = hasPermission(space.getFeedChannelPermissionValue(), 4L) ||
                hasPermission(space.getFeedChannelPermissionValue(), 65536L);
        return canView;
    }
}
