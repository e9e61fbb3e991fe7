package me.nereo.multi_image_selector;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page turn of the preview pager: the page leaving to the left shrinks and fades a little, the
 * others slide as usual.
 */
public class PreviewPageTransformer implements ViewPager.PageTransformer {

    static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
            page.setAlpha(1 + position * (1 - MIN_SCALE));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(0);
        } else {
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setTranslationX(0);
        }
    }
}
