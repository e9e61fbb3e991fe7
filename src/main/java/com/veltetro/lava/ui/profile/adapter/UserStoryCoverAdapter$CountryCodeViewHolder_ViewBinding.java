/*
 * Attaches the ten views of one story-cover list item to the matching fields of its holder, and
 * detaches them again. The constructor looks up each view by id in the item view and stores it in
 * the holder. unbind clears the same fields and can succeed only once per binding object.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.pictureservice.view.FCImageView;

public class UserStoryCoverAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields get filled. unbind sets it to null, and that null is what marks the
     * binding as cleared.
     */
    private UserStoryCoverAdapter.CountryCodeViewHolder target;

    @UiThread
    public UserStoryCoverAdapter$CountryCodeViewHolder_ViewBinding(UserStoryCoverAdapter.CountryCodeViewHolder target,
            View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // its view has another type. So the item layout must hold all ten ids with these view
        // classes.
        target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
        target.audioVoteImg = Utils.findRequiredViewAsType(source, R.id.audio_vote_img, "field 'audioVoteImg'", ImageView.class);
        target.audioLength = Utils.findRequiredViewAsType(source, R.id.audio_length, "field 'audioLength'", TextView.class);
        target.audioVoteLay = Utils.findRequiredViewAsType(source, R.id.audio_vote_lay, "field 'audioVoteLay'", LinearLayout.class);
        // publishIcon is bound to the generic id icon, not to an id matching its own name.
        target.publishIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'publishIcon'", FCImageView.class);
        target.videoFlag = Utils.findRequiredViewAsType(source, R.id.video_flag, "field 'videoFlag'", ImageView.class);
        target.imgCounts = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'imgCounts'", IconTextBtn.class);
        target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", TextView.class);
        target.videoLay = Utils.findRequiredViewAsType(source, R.id.video_lay, "field 'videoLay'", FrameLayout.class);
        target.itemRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserStoryCoverAdapter.CountryCodeViewHolder target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the views, so the holder stops
        // keeping the item's view tree reachable.
        target.linkImage = null;
        target.audioVoteImg = null;
        target.audioLength = null;
        target.audioVoteLay = null;
        target.publishIcon = null;
        target.videoFlag = null;
        target.imgCounts = null;
        target.feedContent = null;
        target.videoLay = null;
        target.itemRoot = null;
    }
}
