/*
 * Event carrying one Comment in a public field set at construction.
 */
package com.veltetro.lava.data.event;

import com.veltetro.lava.data.Comment;

public class CommentItemRefresh {
    public Comment comment;

    public CommentItemRefresh(Comment comment){
        this.comment = comment;
    }
}
