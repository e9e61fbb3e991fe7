package com.auv.fun.emojilibs.listener;

import com.auv.fun.emojilibs.emoji.Emojicon;

/**
 * Told which emoji of the panel was tapped (the delete key comes as Emojicon.fromCodePoint of
 * EmojiInputHelper.DELETE_CODE_POINT).
 */
public interface EmojiconClickListener {
    void onEmojiconClicked(Emojicon emojicon);
}
