/*
 * Holds one gallery image record: its id, its category id, and a URL plus a numeric id for each of
 * two images, a full one and a top one. It has no logic, and every getter returns its field as
 * stored, so unset fields keep Java defaults, null or zero.
 */
package com.veltetro.lava.data;

public class GalleryImage {

    private String id;
    private String cate_id;
    private String full_img_url;
    private String top_img_url;

    /**
     * Numeric ids kept beside the URL strings; they are zero when never set.
     */
    private long full_img_id;
    private long top_img_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getFull_img_url() {
        return full_img_url;
    }

    public void setFull_img_url(String full_img_url) {
        this.full_img_url = full_img_url;
    }

    public String getTop_img_url() {
        return top_img_url;
    }

    public void setTop_img_url(String top_img_url) {
        this.top_img_url = top_img_url;
    }

    public long getFull_img_id() {
        return full_img_id;
    }

    public void setFull_img_id(long full_img_id) {
        this.full_img_id = full_img_id;
    }

    public long getTop_img_id() {
        return top_img_id;
    }

    public void setTop_img_id(long top_img_id) {
        this.top_img_id = top_img_id;
    }
}
