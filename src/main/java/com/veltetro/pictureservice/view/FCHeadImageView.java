/*
 * Drawee view for head pictures; PictureHelper.display sends it through an 80x80 thumbnail
 * request. Each constructor except the one taking a hierarchy calls initHierarchy. That method
 * keeps an existing hierarchy, or builds one with FrescoSetup.createHierarchy when none is set.
 */
package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.pictureservice.fresco.FrescoSetup;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FCHeadImageView extends SimpleDraweeView {

    public FCHeadImageView(Context context) {
        super(context);
        initHierarchy(context);
    }

    public FCHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHierarchy(context);
    }

    public FCHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHierarchy(context);
    }

    /**
     * The supplied hierarchy is kept as given, and initHierarchy is not run.
     */
    public FCHeadImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void initHierarchy(Context context) {
        GenericDraweeHierarchy hierarchy = getHierarchy();

        GenericDraweeHierarchy imageHierarchy;
        // Falls back to FrescoSetup only when the superclass constructor left no hierarchy.
        if (hierarchy == null) {
            imageHierarchy = FrescoSetup.createHierarchy(context);
        } else {
            imageHierarchy = hierarchy;
        }

        setHierarchy(imageHierarchy);
    }
}
