/*
 * Attaches the five views of one wallet-record list item to the matching fields of its holder, and
 * detaches them again. The constructor looks each view up by id in the item view. unbind nulls the
 * fields and can succeed only once per binding object.
 */
package com.veltetro.lava.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.pictureservice.view.FCImageView;

public class WalletRecordAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    private WalletRecordAdapter.CountryCodeViewHolder target;

    @UiThread
    public WalletRecordAdapter$CountryCodeViewHolder_ViewBinding(WalletRecordAdapter.CountryCodeViewHolder target,
            View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the layout lacks the id or its view has another
        // class.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", FCImageView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", TextView.class);
        target.itemRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletRecordAdapter.CountryCodeViewHolder target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.info = null;
        target.time = null;
        target.change = null;
        target.itemRoot = null;
    }
}
