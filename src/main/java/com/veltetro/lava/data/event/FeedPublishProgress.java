/*
 * Progress event for publishing one FeedLocal: status starts at START, progress at 0 and msg
 * empty, and all of them are public fields that can change after construction.
 */
package com.veltetro.lava.data.event;

import com.veltetro.lava.data.FeedLocal;

public class FeedPublishProgress {
    public FeedLocal feedLocal;
    public Status status = Status.START;
    public int progress;
    public String msg = "";

    public FeedPublishProgress(FeedLocal feedLocal) {
        this.feedLocal = feedLocal;
    }

    public enum Status {
        START,//开始发布
        UPLOADING,//上传中
        PUBLISHING,//动态发布中
        END_SUCCESS,//发布结束
        END_FAILURE,//发布结束
    }

}
