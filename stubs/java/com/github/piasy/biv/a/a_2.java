// Stand-in for BigImageViewer's image type check under its short name (com.github.piasy.biv.a.a_2):
// a(file) reads the file's header and gives 1 for GIF, 2 for animated WebP, 3 for still WebP, 0 otherwise.
package com.github.piasy.biv.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_ANIMATED_WEBP = 2;
    public static final int TYPE_STILL_WEBP = 3;

    public static int a(File file) {
        byte[] head = new byte[21];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return TYPE_OTHER;
        }
        if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return TYPE_GIF;
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            // An extended (VP8X) header carries the animation flag (0x02) in its first flags byte.
            boolean animated = n >= 21 && head[12] == 'V' && head[13] == 'P' && head[14] == '8' && head[15] == 'X'
                    && (head[20] & 0x02) != 0;
            return animated ? TYPE_ANIMATED_WEBP : TYPE_STILL_WEBP;
        }
        return TYPE_OTHER;
    }
}
