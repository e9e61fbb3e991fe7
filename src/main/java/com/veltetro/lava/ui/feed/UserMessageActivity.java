/*
 * Hosts an ImDongtaiFragment created with argument 0 inside a toolbar screen, and closes the
 * screen on a tap of the toolbar's navigation button or on the back key.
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

public class UserMessageActivity extends CCActivity {


    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_message);
        // The fragment goes into fragment_container under the tag user_message_, so setContentView
        // must run first for that container to exist.
        addFragment(ImDongtaiFragment.newInstance(0), R.id.fragment_container, "user_message_");
        taToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Back finishes the activity directly and does not call super, so the default back handling,
     * including popping any fragment back stack, is skipped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
