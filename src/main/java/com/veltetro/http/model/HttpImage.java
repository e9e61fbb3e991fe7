package com.veltetro.http.model;

import java.io.Serializable;

/**
 * An image the server holds: its id, sent back in later requests, and its URL.
 */
public class HttpImage implements Serializable {

    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
