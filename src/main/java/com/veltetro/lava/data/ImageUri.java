/*
 * Describes an image source as either a local file path (type 1) or a drawable resource id (type
 * 3). Instances are built through the two static factories and checked with isLocal and
 * isDrawable.
 */
package com.veltetro.lava.data;

public class ImageUri {

    private int type; //1 local

    private String path;

    private int drawableId;


    /**
     * Leaves type at 0, so neither isLocal nor isDrawable is true until setType runs.
     */
    public ImageUri() {

    }

    public ImageUri(String path, int type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Path stays null for drawable sources.
     */
    public ImageUri(int drawableId) {
        this.drawableId = drawableId;
        this.type = 3;
    }

    public static ImageUri obatainLoaclImg(String localPath){
        return new ImageUri(localPath, 1);
    }

    public static ImageUri obtainDrawableImg(int drawableId){
        return  new ImageUri(drawableId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isDrawable(){
        return this.type == 3;
    }

    public boolean isLocal(){
        return this.type == 1;
    }
}
