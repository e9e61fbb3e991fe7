/*
 * Holds two public lists side by side: gallery categories and gallery images.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.GalleryCate;
import com.veltetro.lava.data.GalleryImage;

import java.util.List;

public class StarGalleryRsp {
    public List<GalleryCate> cates;
    public List<GalleryImage> images;
}
