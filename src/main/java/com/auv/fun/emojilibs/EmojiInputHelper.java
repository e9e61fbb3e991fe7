/*
 * Builds an emoji panel fragment and offers two static edits for a text field. onCreateView lays a
 * seven-column grid of the entries from panelEmojis above a send button. A tap on a cell hands the
 * Emojicon at that position to the click listener that find locates, and the send button goes to
 * the send listener found the same way. Listeners are looked up again on every tap, parent
 * fragment before activity, so none is held between taps. input and backspace are the edits a
 * listener can apply to an EditText; the delete cell arrives as the Emojicon built from
 * DELETE_CODE_POINT.
 */
package com.auv.fun.emojilibs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auv.fun.emojilibs.emoji.Emojicon;
import com.auv.fun.emojilibs.listener.EmojiconClickListener;
import com.veltetro.lava.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel (a grid of emoji, the last cell a delete key, and a send button) and the two
 * edits it makes in a text field. Taps go to the parent fragment or else the activity, if it is an
 * EmojiconClickListener; the send button to an EmojiconSendListener found the same way.
 */
public class EmojiInputHelper extends Fragment {

    /** The panel's delete key is sent as this code point. */
    public static final int DELETE_CODE_POINT = 0x1FACE;

    /**
     * Key under which newInstance stores its flag in the fragment's arguments.
     */
    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefaults";

    /**
     * Implemented by the parent fragment or the activity to hear the send button; the view passed
     * in is the button itself.
     */
    public interface EmojiconSendListener {
        void onEmojiconSendClicked(View view);
    }

    /**
     * The flag goes into the arguments bundle, which the framework keeps and hands back when it
     * recreates the fragment.
     */
    public static EmojiInputHelper newInstance(boolean useSystemDefault) {
        EmojiInputHelper helper = new EmojiInputHelper();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        helper.setArguments(args);
        return helper;
    }

    /** Puts the emoji in place of the field's selection (or at the cursor); the cursor goes after it. */
    public static void input(EditText editText, Emojicon emojicon) {
        // A null field or a null emoji makes the call do nothing.
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable text = editText.getText();
        String emoji = emojicon.getEmoji();
        // A negative selection start means the field has no cursor, so the emoji goes at the end
        // and the cursor follows it.
        if (start < 0) {
            text.append(emoji);
            editText.setSelection(text.length());
        } else {
            // Start can be past end when the selection was made backwards, so min and max order
            // them. Example: in "abcd" with the selection from 3 back to 1, from is 1 and "bc" is
            // replaced; a two-char supplementary emoji leaves the cursor at 3.
            int from = Math.min(start, end);
            text.replace(from, Math.max(start, end), emoji, 0, emoji.length());
            editText.setSelection(from + emoji.length());
        }
    }

    /** Deletes what is before the cursor as the delete key does (a whole emoji at once). */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        // Only a key-down of KEYCODE_DEL is dispatched, so the field's own key handling decides
        // how much text before the cursor goes.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    /** The panel's emoji: the smileys and people block, then the delete key. */
    static List<Emojicon> panelEmojis() {
        List<Emojicon> emojis = new ArrayList<>();
        // 0x1F600 through 0x1F64F inclusive gives 80 entries, and the delete entry makes 81. In
        // seven columns that fills eleven rows and four cells of a twelfth.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(Emojicon.fromCodePoint(codePoint));
        }
        // Must stay last, because onCreateView labels the final cell as delete by its position.
        emojis.add(Emojicon.fromCodePoint(DELETE_CODE_POINT));
        return emojis;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        final List<Emojicon> emojis = panelEmojis();
        List<String> labels = new ArrayList<>();
        // Every entry but the last shows its own emoji text. Positions in labels match those in
        // emojis, so a clicked index reads the Emojicon directly.
        for (int i = 0; i < emojis.size() - 1; i++) {
            labels.add(emojis.get(i).getEmoji());
        }
        labels.add(getString(R.string.emoji_delete));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        // Each cell is the stock single-line item, centred and set to 24 scaled pixels.
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up at tap time; with no listener the tap is dropped.
                EmojiconClickListener listener = find(EmojiconClickListener.class);
                if (listener != null) {
                    listener.onEmojiconClicked(emojis.get(position));
                }
            }
        });
        // Height 0 with weight 1 lets the grid take all the height the send button leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView send = new TextView(context);
        send.setText(R.string.emoji_send);
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        send.setGravity(Gravity.CENTER);
        // This is 10dp in pixels. At density 2.0 pad is 20, giving 20px top and bottom and 40px
        // left and right.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        send.setPadding(pad * 2, pad, pad * 2, pad);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiconSendListener listener = find(EmojiconSendListener.class);
                if (listener != null) {
                    listener.onEmojiconSendClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.gravity = Gravity.END;
        root.addView(send, sendParams);
        return root;
    }

    /**
     * Checks the parent fragment first, then the activity. isInstance is false for null, so a
     * missing parent falls through; null comes back when neither implements the type.
     */
    private <T> T find(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }
}
