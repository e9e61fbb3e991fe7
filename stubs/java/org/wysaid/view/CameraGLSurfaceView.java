// Stand-in for org.wysaid.view.CameraGLSurfaceView, the preview of an outside device (the camera): there is no
// camera here, so it shows nothing; a shot gives a null bitmap and focusing fails.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.wysaid.a.a_2;

public class CameraGLSurfaceView extends SurfaceView {
    /** Release callback (short name b_2). */
    public interface b_2 {
        void a();
    }

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bitmap);
    }

    private OnCreateCallback onCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (onCreateCallback != null) {
                    onCreateCallback.createOver();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public a_2 a() {
        return a_2.a();
    }

    /** Releases the preview; the callback (may be null) is called once done. */
    public void a(b_2 callback) {
        if (callback != null) {
            callback.a();
        }
    }

    /** Whether the front camera is used. */
    public void a(boolean frontCamera) {
    }

    /** Sets the recording size. */
    public void a(int width, int height) {
    }

    /** Sets the picture size; isBigger picks the next size up. */
    public void a(int width, int height, boolean isBigger) {
    }

    public void setFitFullView(boolean fit) {
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    /** Focuses at (x, y), each 0 to 1 across the view. */
    public void a(float x, float y, Camera.AutoFocusCallback callback) {
        if (callback != null) {
            callback.onAutoFocus(false, null);
        }
    }

    /** Switches between the front and back camera. */
    public void d() {
    }

    /** Sets the flash (a Camera.Parameters FLASH_MODE_ value); false when the camera has none. */
    public boolean a(String flashMode) {
        return false;
    }

    /** Takes a shot of the preview. */
    public void a(TakePictureCallback callback) {
        callback.takePictureOK(null);
    }
}
