/*
 * Reuses the multi-image selector as the entry point for creating content. Its tool entries and
 * its confirmed selection open the feed, vote or subject editors, passing on the subject id from
 * the launching intent. onCreate reads that id and puts the tool type into the intent before
 * calling the superclass, so both are present when the selector starts.
 */
package com.veltetro.lava.ui.feed;

import android.content.Intent;
import android.os.Bundle;

import com.veltetro.lava.CCApplication;
import com.veltetro.lava.base.FeedPermissionManager;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FeedToolSelectActivity extends MultiImageSelectorActivity {

    long subjectId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        subjectId = getIntent().getLongExtra("extra_subject_id", 0);
        getIntent().putExtra("EXTRA_TOOL_TYPE", getToolType());
        super.onCreate(savedInstanceState);
    }

    // negative positions are the tool entries of the selector
    @Override
    public void a(int position) {
        if (position == -4) {
            startActivity(new Intent(this, NewVoteActivity.class));
        } else if (position == -5) {
            startActivity(new Intent(this, NewSubjectActivity.class));
        } else {
            Intent intent = new Intent(this, NewFeedActivity.class);
            intent.putExtra("subject_id", subjectId);
            if (position == -3) {
                intent.putExtra("select_feed_type", 4);
            } else if (position == -1) {
                intent.putExtra("select_feed_type", 2);
            } else if (position == -2) {
                intent.putExtra("select_feed_type", 1);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void u() {
        Intent intent = new Intent(this, NewFeedActivity.class);
        intent.putStringArrayListExtra("select_result", s);
        intent.putExtra("select_result_video_selected", v);
        intent.putExtra("select_feed_type", 2);
        intent.putExtra("subject_id", subjectId);
        startActivity(intent);
        finish();
    }

    /**
     * Returns 1 inside a subject, 0 when the current space passes the canDeleteFeed check, and 2
     * otherwise; the subject check wins even when both hold.
     */
    protected int getToolType() {
        if (subjectId > 0) {
            return 1;
        }

        if (FeedPermissionManager.canDeleteFeed(CCApplication.getInstance().getCurrentSpaceId())) {
            return 0;
        }

        return 2;
    }

}
