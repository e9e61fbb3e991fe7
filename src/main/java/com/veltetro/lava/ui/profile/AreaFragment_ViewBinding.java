package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

/**
 * Binds AreaFragment's list field from the fragment's root view and nulls it on unbind, which may
 * be called only once.
 */
public class AreaFragment_ViewBinding implements Unbinder {
    private AreaFragment target;

    @UiThread
    public AreaFragment_ViewBinding(AreaFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaFragment target = this.target;
        if (target == null) {
            // Thrown on a second unbind because the first call already nulled the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.list = null;
    }
}
