// Stand-in for the camera library's camera instance under its short name (org.wysaid.a.a_2), for an outside
// device: there is no camera here, so opening and settings do nothing.
package org.wysaid.a;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private String focusMode;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Stops the camera. */
    public void e() {
    }

    /** Sets the focus mode (a Camera.Parameters FOCUS_MODE_ value). */
    public void a(String focusMode) {
        this.focusMode = focusMode;
    }
}
