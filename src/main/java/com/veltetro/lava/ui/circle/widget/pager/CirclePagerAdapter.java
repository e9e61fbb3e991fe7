package com.veltetro.lava.ui.circle.widget.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.veltetro.lava.data.Space;
import com.veltetro.lava.ui.circle.fragment.CirclePartyContentFragment;
import com.veltetro.lava.ui.feed.FeedListFragment;

/**
 * Pages of a circle. TYPE_FEEDS pages are feed lists of the circle: page 0 the hot feeds, page 1
 * the newest. TYPE_CONTENT pages show the party content of the space.
 */
public class CirclePagerAdapter extends FragmentPagerAdapter {

    public static final int TYPE_FEEDS = 1;
    public static final int TYPE_CONTENT = 2;

    private final int count;
    private final int type;
    private long circleId;
    private Space space;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public CirclePagerAdapter(FragmentManager fm, int count, int type) {
        super(fm);
        this.count = count;
        this.type = type;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Fragment fragment;
        if (type == TYPE_CONTENT) {
            fragment = new CirclePartyContentFragment();
            args.putParcelable("fragment_argments_key", space);
        } else {
            fragment = new FeedListFragment();
            // FeedListFragment's sources 3 and 4: the circle's feeds sorted hot and newest.
            args.putInt("DATA_SOURCE_PARAM", position == 0 ? 3 : 4);
            args.putLong("DATA_SOURCE_PARAM_CIRCLE_ID", circleId);
            args.putLong("DATA_SOURCE_PARAM_CHANNEL_ID", space == null ? 0 : space.getFeedChanelId());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may hand back a fragment restored from saved state rather than a new one.
        Object object = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) object);
        return object;
    }

    /** The feed list at the position, or null before the pager has made it. */
    public FeedListFragment getFragment(int position) {
        Fragment fragment = fragments.get(position);
        return fragment instanceof FeedListFragment ? (FeedListFragment) fragment : null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
