/*
 * Exposes a card count, one shared scale factor and the CardView at each position to whatever
 * drives a card carousel.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.v7.widget.CardView;

public interface CardCarouselSource {
    float getScale();

    CardView getCardView(int position);

    int getCount();
}
