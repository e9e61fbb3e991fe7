// Stand-in for RichText's image holder under its short name (com.zzhoujay.richtext.b_2): one image of the text,
// shown a(width) x b(height) pixels once the fix callback has set them (else at the image's own size).
package com.zzhoujay.richtext;

public class b_2 {
    /** Stand-in for the size holder (b_2.b_3): the size of the image as loaded. */
    public static class b_3 {
        final int width;
        final int height;

        b_3(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    final String source;
    final int position;
    int width = -1;
    int height = -1;

    b_2(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public void a(int width) {
        this.width = width;
    }

    public void b(int height) {
        this.height = height;
    }
}
