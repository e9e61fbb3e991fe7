/*
 * Checks and requests the camera, audio, location, phone-state and storage permissions. From
 * Android 6.0 (API 23) the check methods ask the platform whether a permission is granted. Below
 * that they read PermissionCache under the keys "location", "camera" and "audio", which the probe
 * methods fill by really opening the camera or recording one buffer. The camera and audio request
 * methods show the system permission dialog, whose answer arrives in the Activity's
 * permission-result callback. If the permission is already held, or runtime permissions don't
 * apply, they run the matching probe instead so the cache reflects real access.
 */
package com.veltetro.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.veltetro.base.PermissionCache;

public class PermissionUtils {

    public static boolean checkLocationPermission(Context context) {
        if (isRuntimePermissionSupported()) {
            return hasLocationPermission(context);
        } else {
            return PermissionCache.get("location");
        }
    }

    public static boolean checkCameraPermission(Context context) {
        if (isRuntimePermissionSupported()) {
            return hasCameraPermission(context);
        } else {
            return PermissionCache.get("camera");
        }
    }

    public static boolean checkAudioPermission(Context context) {
        if (isRuntimePermissionSupported()) {
            return hasAudioPermission(context);
        } else {
            return PermissionCache.get("audio");
        }
    }

    // 存在精确或粗略定位权限时 返回 true
    public static boolean hasLocationPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.CAMERA);
    }

    /**
     * Audio counts as granted only when both recording and changing audio settings are allowed,
     * while location and storage accept either of their two permissions.
     */
    public static boolean hasAudioPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)
                && isPermissionGranted(context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    // 权限是否被允许
    public static boolean isPermissionGranted(Context context, String target) {
        return ContextCompat.checkSelfPermission(context, target) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void requestPermissions(Activity context, String[] permissions,
                                          int requestCode) {
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    public static void requestPermission(Activity context, String permission,
                                         int requestCode) {
        requestPermissions(context, new String[]{permission}, requestCode);
    }

    /**
     * Starts a new thread and returns at once, so a checkAudioPermission call made right after may
     * still see the previous cached value.
     */
    public static void probeAudioRecord(final Context context) {
        Logger.print("requestAudio20");
        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecord record = null;
                try {
                    final int sampleRate = 8000;
                    int audioSource = 1;
                    int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // The recorder's buffer is twice the reported minimum, and a single read of
                    // the minimum size shows whether samples arrive.
                    record = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
                    record.startRecording();
                    // 读取结果 <= 0 时视为没有录音权限
                    byte[] data = new byte[bufferSize];
                    int readSize = record.read(data, 0, bufferSize);
                    if (readSize <= 0) {
                        PermissionCache.put("audio", false);
                    } else {
                        PermissionCache.put("audio", true);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    PermissionCache.put("audio", false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    PermissionCache.put("audio", false);
                } catch (Throwable e) {
                    // Any other failure is also recorded as no access, but nothing is printed.
                    PermissionCache.put("audio", false);
                } finally {
                    // stop has its own guard because it can throw if recording never started, and
                    // release must still run afterwards to free the recorder.
                    if (record != null) {
                        try {
                            record.stop();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        record.release();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread. Reaching put(true) requires opening the camera and writing its
     * parameters back without error. Camera.open returns null when the device has no back-facing
     * camera; getParameters then throws, and false is recorded.
     */
    public static void probeCamera(Context context) {
        Logger.print("requestCameraPermissionV20");
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            PermissionCache.put("camera", true);
        } catch (Throwable e) {
            PermissionCache.put("camera", false);
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 23 and above, if the permission is already granted, the camera is still probed so the
     * cache matches the platform's answer.
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        if (PermissionUtils.isRuntimePermissionSupported()) {
            boolean has = PermissionUtils.hasCameraPermission(activity);
            if (!has) {
                PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, requestCode);
            } else {
                PermissionUtils.probeCamera(activity);
            }
        } else {
            PermissionUtils.probeCamera(activity);
        }
    }

    public static void requestAudioPermission(Activity activity, int requestCode) {
        if (PermissionUtils.isRuntimePermissionSupported()) {
            boolean has = PermissionUtils.hasAudioPermission(activity);
            if (!has) {
                PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS}, requestCode);
            } else {
                PermissionUtils.probeAudioRecord(activity);
            }
        } else {
            PermissionUtils.probeAudioRecord(activity);
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestPhoneStatePermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
    }

    /**
     * Either read or write access is enough here, while requestStoragePermission asks for both
     * together.
     */
    public static boolean hasStoragePermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

}
