package com.veltetro.pictureservice.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco SimpleDraweeView that PictureHelper loads into.
 */
public class FCImageView extends SimpleDraweeView {

    public FCImageView(Context context) {
        super(context);
    }

    public FCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FCImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }
}
