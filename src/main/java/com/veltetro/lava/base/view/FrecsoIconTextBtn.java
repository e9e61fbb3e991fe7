package com.veltetro.lava.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltetro.pictureservice.PictureHelper;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * An IconTextBtn whose icon can also be loaded from a URL (through Fresco).
 */
public class FrecsoIconTextBtn extends IconTextBtn {

    public FrecsoIconTextBtn(Context context) {
        super(context);
    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrecsoIconTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ImageView createIconView(Context context) {
        return new FCImageView(context);
    }

    /** Loads url as the icon, sized width by height px. */
    public FrecsoIconTextBtn setIconUrl(String url, int width, int height) {
        setIconSize(width, height);
        iconView.setVisibility(VISIBLE);
        PictureHelper.displayThumbnail(url, iconView, width, height);
        return this;
    }
}
