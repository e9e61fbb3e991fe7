package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.UploadJsonData;

/**
 * The JSON body the upload service answers with; data holds the stored image, video or voice.
 */
public class UploadJsonResp {
    private UploadJsonData data;

    public UploadJsonData getData() {
        return data;
    }
}
