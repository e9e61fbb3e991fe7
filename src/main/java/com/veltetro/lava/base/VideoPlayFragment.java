/*
 * Forwards its user-visibility changes to the hosting activity when that activity is a
 * VideoPlayActivity, calling onVideoPageVisible or onVideoPageInvisible; with any other host, or
 * none, the calls do nothing.
 */
package com.veltetro.lava.base;

public abstract class VideoPlayFragment extends BaseFragment {

    /**
     * Returns null when the fragment is detached or hosted by another activity type, so callers
     * must null-check.
     */
    public VideoPlayActivity getVideoPlayActivity() {
        if(getActivity() instanceof VideoPlayActivity) {
            return (VideoPlayActivity) getActivity();
        }
        return null;
    }

    public void onVideoPageShow() {
        VideoPlayActivity activity = getVideoPlayActivity();
        if(activity != null) {
            activity.onVideoPageVisible();
        }
    }

    public void onVideoPageHide() {
        VideoPlayActivity activity = getVideoPlayActivity();
        if(activity != null) {
            activity.onVideoPageInvisible();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        // super runs first, so BaseFragment's own handling happens before the activity is told.
        super.onUserVisibleChanged(isVisibleToUser);
        if(isVisibleToUser) {
            onVideoPageShow();
        } else {
            onVideoPageHide();
        }
    }
}
