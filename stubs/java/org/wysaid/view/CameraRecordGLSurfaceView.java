// Stand-in for org.wysaid.view.CameraRecordGLSurfaceView, recording from an outside device (the camera): with
// no camera here, recording fails to start and ending it calls back at once.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {
    /** End-of-recording callback (short name b_2). */
    public interface b_2 {
        void a();
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether it is recording. */
    public boolean g() {
        return false;
    }

    /** Starts recording to filename. */
    public void a(String filename, StartRecordingCallback callback) {
        if (callback != null) {
            callback.startRecordingOver(false);
        }
    }

    /** Ends the recording. */
    public void a(b_2 callback) {
        if (callback != null) {
            callback.a();
        }
    }
}
