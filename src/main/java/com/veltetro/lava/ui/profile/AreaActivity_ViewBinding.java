/*
 * Binds AreaActivity's toolbar field from the root view and clears it on unbind. A second unbind
 * throws IllegalStateException because the target reference is nulled the first time.
 */
package com.veltetro.lava.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class AreaActivity_ViewBinding implements Unbinder {
    private AreaActivity target;

    @UiThread
    public AreaActivity_ViewBinding(AreaActivity target, View source) {
        this.target = target;

        // Fails, naming the quoted field, if the id is missing or the view is not a Toolbar.
        target.areaToolbar = Utils.findRequiredViewAsType(source, R.id.area_toolbar, "field 'areaToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.areaToolbar = null;
    }
}
