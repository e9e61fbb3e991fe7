package com.veltetro.lava.ui.circle.widget.pager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.veltetro.lava.ui.circle.adapter.CardCarouselSource;

/**
 * Carousel effect for the subject cards: while the pager scrolls, the card being left shrinks back
 * to its normal size and the card coming in grows by the source's scale (0.1 means 10% larger when
 * fully in front).
 */
public class SubjectPagerHelper implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final CardCarouselSource source;
    private float lastOffset;

    public SubjectPagerHelper(ViewPager viewPager, CardCarouselSource source) {
        this.source = source;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPosition;
        int nextPosition;
        float offset;
        // Going backwards, onPageScrolled names the page to the left, so the roles swap.
        if (lastOffset > positionOffset) {
            currentPosition = position + 1;
            nextPosition = position;
            offset = 1 - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            offset = positionOffset;
        }
        lastOffset = positionOffset;
        if (nextPosition > source.getCount() - 1 || currentPosition > source.getCount() - 1) {
            return;
        }
        float scale = source.getScale();
        scaleCard(source.getCardView(currentPosition), 1 + scale * (1 - offset));
        scaleCard(source.getCardView(nextPosition), 1 + scale * offset);
    }

    /** A card fragment whose view is not made yet has no card; it is skipped. */
    private void scaleCard(CardView card, float factor) {
        if (card != null) {
            card.setScaleX(factor);
            card.setScaleY(factor);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
