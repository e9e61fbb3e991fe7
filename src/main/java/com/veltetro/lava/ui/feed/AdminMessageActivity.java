/*
 * Shows a screen with a toolbar titled as the admin message box and a single message fragment,
 * created with argument 1 and placed in the fragment container. Both the toolbar's navigation
 * button and the back key close the activity.
 */
package com.veltetro.lava.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.ui.im.ImDongtaiFragment;

public class AdminMessageActivity extends CCActivity {

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the bound toolbar views below are used.
        setContentView(R.layout.activity_user_message);

        taToolbarTitle.setText(R.string.admin_message_box);

        // The fragment is added under the tag "admin_message_" in the container from the layout.
        addFragment(ImDongtaiFragment.newInstance(1), R.id.fragment_container, "admin_message_");
        taToolbar.setNavigationOnClickListener(this::onToolbarNavClick);
        taToolbar.setNavigationIcon(R.drawable.ic_page_back);
    }

    private void onToolbarNavClick(View view) {
        finish();
    }

    /**
     * Overrides the inherited back handling and closes the activity outright.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
