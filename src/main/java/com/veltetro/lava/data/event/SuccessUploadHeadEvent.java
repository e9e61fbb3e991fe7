/*
 * Event wrapping an HttpImage; the field is package-private but reachable through the getter and
 * setter, so listeners can read or replace it.
 */
package com.veltetro.lava.data.event;

import com.veltetro.http.model.HttpImage;

public class SuccessUploadHeadEvent {
    HttpImage httpImage;

    public SuccessUploadHeadEvent(HttpImage httpImage) {
        this.httpImage = httpImage;
    }

    public HttpImage getHttpImage() {
        return httpImage;
    }

    public void setHttpImage(HttpImage httpImage) {
        this.httpImage = httpImage;
    }
}
