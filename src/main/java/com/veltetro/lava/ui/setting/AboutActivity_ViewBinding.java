/*
 * Connects AboutActivity's view fields to the views under the given root and releases them again.
 * Each field is looked up by id under source. unbind nulls all seven fields and may run only once.
 */
package com.veltetro.lava.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.SettingItemView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing. The typed lookups
        // also throw if the view has a different class.
        target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
        target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
        target.kuaishanLogo = Utils.findRequiredViewAsType(source, R.id.kuaishan_logo, "field 'kuaishanLogo'", ImageView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", ImageView.class);
        target.userPrivacy = Utils.findRequiredViewAsType(source, R.id.user_privacy, "field 'userPrivacy'", SettingItemView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", SettingItemView.class);
        target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here is what makes a second unbind reach the exception above.
        this.target = null;

        target.createCircleToolbar = null;
        target.createCircleToolbarDivLine = null;
        target.kuaishanLogo = null;
        target.appName = null;
        target.userPrivacy = null;
        target.version = null;
        target.setting1 = null;
    }
}
