package me.nereo.multi_image_selector.view;

/**
 * A folder of images on the device: its path, how many images it holds, and the path of the image
 * shown as its cover.
 */
public class AlbumFolder {

    private String path;
    private int count;
    private String cover;

    public AlbumFolder(String path, int count, String cover) {
        this.path = path;
        this.count = count;
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }
}
