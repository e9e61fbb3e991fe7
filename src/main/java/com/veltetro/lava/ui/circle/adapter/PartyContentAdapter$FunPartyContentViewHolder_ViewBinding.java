/*
 * Fills the five view fields of a party row holder with Butter Knife lookups under the row's root
 * view, and clears them again in unbind. Each lookup throws if the id is missing from the layout
 * or the view is not of the given class. Any layout change must therefore keep these ids and
 * types. After unbind the holder's fields are null, and a second unbind throws.
 */
package com.veltetro.lava.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class PartyContentAdapter$FunPartyContentViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind; null afterwards means the bindings are already cleared.
     */
    private PartyContentAdapter.FunPartyContentViewHolder target;

    @UiThread
    public PartyContentAdapter$FunPartyContentViewHolder_ViewBinding(PartyContentAdapter.FunPartyContentViewHolder target,
                                                                     View source) {
        this.target = target;

        // The quoted field description only appears in the error raised when a lookup fails.
        target.partyContentHead = Utils.findRequiredViewAsType(source, R.id.party_content_head, "field 'partyContentHead'", FCHeadImageView.class);
        target.partyContentName = Utils.findRequiredViewAsType(source, R.id.party_content_name, "field 'partyContentName'", TextView.class);
        target.partyContentPilelayout = Utils.findRequiredViewAsType(source, R.id.party_content_pilelayout, "field 'partyContentPilelayout'", PileLayout.class);
        target.partyContentCount = Utils.findRequiredViewAsType(source, R.id.party_content_count, "field 'partyContentCount'", TextView.class);
        target.partyContentStatusImg = Utils.findRequiredViewAsType(source, R.id.party_content_status_img, "field 'partyContentStatusImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PartyContentAdapter.FunPartyContentViewHolder target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first, and the nulling below works on the local copy.
        this.target = null;

        target.partyContentHead = null;
        target.partyContentName = null;
        target.partyContentPilelayout = null;
        target.partyContentCount = null;
        target.partyContentStatusImg = null;
    }
}
