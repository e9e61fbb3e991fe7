/*
 * Event carrying a circle id as a public long, set at construction.
 */
package com.veltetro.lava.data.event;

public class SubjectPostSucess {
    public long circleId;

    public SubjectPostSucess(long circleId) {
        this.circleId = circleId;
    }
}
