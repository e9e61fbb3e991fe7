package com.auv.fun.emojilibs;

/**
 * Holds the emoji panel's click listener under the name some screens implement it by.
 */
public class ShareUrlConfig {

    /** The same as com.auv.fun.emojilibs.listener.EmojiconClickListener. */
    public interface EmojiconClickListener extends com.auv.fun.emojilibs.listener.EmojiconClickListener {
    }
}
