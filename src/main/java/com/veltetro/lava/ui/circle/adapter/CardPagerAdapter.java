/*
 * Creates one CardFragment for each Subject when the adapter is built, and serves those fragments
 * both as pager pages and as sources of CardViews by position. FragmentStatePagerAdapter may hand
 * back a different fragment from instantiateItem, for example one restored from saved state. For
 * that reason, instantiateItem replaces the list entry with the fragment the pager actually
 * attached, and getCardView always reads from that live entry.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.veltetro.lava.data.Subject;
import com.veltetro.lava.ui.circle.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter implements CardCarouselSource {

    private int count = 0;
    private float scale;
    private List<CardFragment> fragments = new ArrayList<>();

    public CardPagerAdapter(FragmentManager fm, float scale, List<Subject> subjects) {
        super(fm);
        this.scale = scale;
        // count is fixed here, so later addFragment calls grow the list without changing getCount.
        count = subjects.size();

        for (int i = 0; i < count; i++) {
            // Fragments are added in subject order, so list index i matches page position i.
            addFragment(CardFragment.newInstance(i, subjects.get(i)));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // set needs an existing entry at position. This holds because the constructor filled
        // exactly count entries.
        fragments.set(position, (CardFragment)object);
        return object;
    }

    @Override
    public CardView getCardView(int position) {
        // A position outside 0 to count-1 throws from the list lookup.
        return fragments.get(position).getCardView();
    }

    public void addFragment(CardFragment fragment) {
        fragments.add(fragment);
    }

}
