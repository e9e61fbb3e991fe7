/*
 * Pairs a subject id with a position value in two public, mutable fields.
 */
package com.veltetro.lava.data;

public class SortedSubject {
    public long subject_id;
    public long position;

    public SortedSubject(long subject_id, long position) {
        this.subject_id = subject_id;
        this.position = position;
    }
}
