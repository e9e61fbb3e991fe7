// Stand-in for RichText's image fix callback under its short name (com.zzhoujay.richtext.b.e_2): told of each
// image as it goes, and may set the size it is shown at.
package com.zzhoujay.richtext.b;

import com.zzhoujay.richtext.b_2;

public interface e_2 {
    /** The image is found in the text (set its size here). */
    void a(b_2 holder);

    /** The image has been loaded and is shown width x height. */
    void a(b_2 holder, int imageWidth, int imageHeight);

    /** The loaded image's own size is known. */
    void a(b_2 holder, int imageWidth, int imageHeight, b_2.b_3 sizeHolder);

    /** The image starts loading. */
    void b(b_2 holder);

    void a(b_2 holder, Exception e);
}
