package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Subject;

import java.util.List;

/**
 * Response wrapper for the subjects of one circle. The list is null until it is set.
 */
public class CircleSubjectsParams {
    private List<Subject> subjects;

    public List<Subject> getSubjects() {
        return subjects;
    }
}
