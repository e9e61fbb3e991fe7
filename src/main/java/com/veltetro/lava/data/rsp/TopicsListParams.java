/*
 * Wraps one public list of Topic entries in a public field.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Topic;

import java.util.List;

public class TopicsListParams<T> {
    public List<Topic> topics;
}
