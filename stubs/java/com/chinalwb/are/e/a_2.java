// Stand-in for the rich text editor's at-item under its short name (com.chinalwb.are.e.a_2): a mention, its
// key (e.g. "0:<user id>", "1:<role id>") and the name shown after '@'. In the editor's HTML a mention is a
// link to "at:<key>"; a_2(url) reads the key back from such a link.
package com.chinalwb.are.e;

public class a_2 {
    public static final String SCHEME = "at:";

    private final String key;
    private final String targetName;

    public a_2(String key, String targetName) {
        this.key = key;
        this.targetName = targetName;
    }

    /** From a mention link ("at:<key>"), as AreTextView.c finds them. */
    public a_2(String url) {
        this(url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url, null);
    }

    public String getKey() {
        return key;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getUrl() {
        return SCHEME + key;
    }
}
