package com.veltetro.lava.ui.feed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;

/**
 * The feed tab of MainActivity: a title over the followed feeds, which it holds as a child
 * FeedFollowFragment. Tapping the tab again (refreshData) scrolls that list to the top and
 * refreshes it.
 */
public class FeedFragment extends BaseFragment {

    private FeedFollowFragment followFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void initView() {
        // After a restore the child manager already holds the list; it is reused, not added twice.
        FragmentManager fm = getChildFragmentManager();
        Fragment existing = fm.findFragmentById(R.id.feed_fragment_container);
        if (existing instanceof FeedFollowFragment) {
            followFragment = (FeedFollowFragment) existing;
        } else {
            followFragment = new FeedFollowFragment();
            fm.beginTransaction().replace(R.id.feed_fragment_container, followFragment).commit();
        }
    }

    /**
     * Called by MainActivity when its feed tab is tapped.
     */
    public void refreshData() {
        if (followFragment != null) {
            followFragment.scrollToTopAndRefresh();
        }
    }
}
