/*
 * Republishes every locally stored fake-feed draft of the current space, one new
 * FeedPaperPublisher per draft. A singleton's syncing flag is set on the main thread, loading and
 * publishing then run in the background, and the flag is cleared back on the main thread.
 */
package com.veltetro.lava.ui.feed.publish;

import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.data.FeedLocal;

import java.util.List;

/**
 * FeedPaperSyncer 读取本地所有的fake feed并重新发布
 *
 */

public class FeedPaperSyncer {
    private static FeedPaperSyncer instance;

    private boolean syncing = false;

    private FeedPaperSyncer() {

    }

    public static synchronized FeedPaperSyncer getInstance() {
        if (instance == null) {
            instance = new FeedPaperSyncer();
        }
        return instance;
    }

    public void startSync() {
        AppUtils.subscribeOnMainThread(this::runSync);
    }

    private synchronized void runSync() throws Exception {
        // A call while a run is active is ignored, so two runs never publish the same drafts at
        // once.
        if (syncing) {
            return ;
        }
        syncing = true;
        AppUtils.subscribeOnBackground(this::syncPapers);
    }

    private void syncPapers() throws Exception {
        publishLocalPapers();
        AppUtils.subscribeOnMainThread(this::finishSync);
    }

    private synchronized void finishSync() throws Exception {
        syncing = false;
    }

    private void publishLocalPapers() {
        List<FeedLocal> fakeFeeds = FeedPaperPublisher.loadAllFakeFeeds();
        if (AppUtils.isNotEmpty(fakeFeeds)) {
            for (FeedLocal feed : fakeFeeds) {
                new FeedPaperPublisher(feed.getCircle_id()).setFeedLocal(feed).publish();
            }
        }
    }
}
