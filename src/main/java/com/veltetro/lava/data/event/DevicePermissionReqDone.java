/*
 * Event carrying an int type, matched against the camera, audio and location constants declared
 * below.
 */
package com.veltetro.lava.data.event;

public class DevicePermissionReqDone {
    public int type;

    public DevicePermissionReqDone(int type) {
        this.type = type;
    }

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_LOCATION = 3;
}
