package com.auv.fun.emojilibs;

import static org.junit.Assert.assertEquals;

import com.auv.fun.emojilibs.emoji.Emojicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiInputHelperTest {

    @Test
    public void inputReplacesSelectionAndBackspaceRemovesWholeEmoji() {
        EmojiconEditText edit = new EmojiconEditText(RuntimeEnvironment.getApplication());
        edit.setText("hi there");
        edit.setSelection(3, 8);
        Emojicon smile = Emojicon.fromCodePoint(0x1F600);

        EmojiInputHelper.input(edit, smile);
        assertEquals("hi \uD83D\uDE00", edit.getText().toString());
        assertEquals(5, edit.getSelectionStart());

        // The emoji is two chars (a surrogate pair); one backspace takes both.
        EmojiInputHelper.backspace(edit);
        assertEquals("hi ", edit.getText().toString());
        EmojiInputHelper.backspace(edit);
        assertEquals("hi", edit.getText().toString());
    }
}
