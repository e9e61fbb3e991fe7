/*
 * Supplies three pager pages, each a CircleCreateFragment created with its page index, and keeps
 * every created page in memory through FragmentPagerAdapter.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetro.lava.ui.circle.fragment.CircleCreateFragment;

public class CircleCreatePagerAdapter extends FragmentPagerAdapter {

    public CircleCreatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment fragment = CircleCreateFragment.newInstance(position);
        switch (position) {
            case 0:
                break;

            case 1:
                break;

            case 2:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Because the count is 3, getItem only ever receives positions 0, 1 and 2.
        return 3;
    }
}
