/*
 * Pairs a public list of root comments with a separate total_count value.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Comment;

import java.util.List;

public class RspCommentsParams {
    public List<Comment> root_comments;
    public long total_count;
}
