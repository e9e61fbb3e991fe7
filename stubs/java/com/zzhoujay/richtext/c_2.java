// Stand-in for RichText's link holder under its short name (com.zzhoujay.richtext.c_2): how a link is drawn;
// a(underline) and a(color) set it.
package com.zzhoujay.richtext;

public class c_2 {
    final String url;
    boolean underLine = true;
    int color;

    c_2(String url, int color) {
        this.url = url;
        this.color = color;
    }

    public void a(boolean underLine) {
        this.underLine = underLine;
    }

    public void a(int color) {
        this.color = color;
    }
}
