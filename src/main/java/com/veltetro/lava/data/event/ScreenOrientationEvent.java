/*
 * Event recording an old and a new screen orientation as Degree values, stamped with the
 * wall-clock time in milliseconds at the moment the object is created.
 */
package com.veltetro.lava.data.event;

public class ScreenOrientationEvent {
    public enum Degree {
        d_0,//0
        d_90,//横屏
        d_180,
        d_270;//横屏

        /**
         * Matches exact degrees only; any other value, such as 45 or 360, falls back to d_0.
         */
        public static Degree get(int degree) {
            if (degree == 0)
                return d_0;
            if (degree == 90)
                return d_90;
            if (degree == 180)
                return d_180;
            if (degree == 270)
                return d_270;
            return d_0;
        }
    }

    public Degree currOrientation;
    public Degree oldOrientation;
    public long eventTime = System.currentTimeMillis();

    public ScreenOrientationEvent(Degree oldDegree, Degree currDegree) {
        this.oldOrientation = oldDegree;
        this.currOrientation = currDegree;
    }
}
