package com.veltetro.lava.ui.im;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseFragment;

/**
 * The IM tab of MainActivity: holds the chat box list (ImChatFragment) in its container.
 */
public class ImFragment extends BaseFragment {

    private static final String CHAT_TAG = "im_chat_list";

    private ImChatFragment chatFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im;
    }

    @Override
    protected void initView() {
        // A restored instance already holds the child fragment under its tag.
        chatFragment = (ImChatFragment) getChildFragmentManager().findFragmentByTag(CHAT_TAG);
        if (chatFragment == null) {
            chatFragment = new ImChatFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.im_fragment_container, chatFragment, CHAT_TAG)
                    .commit();
        }
    }

    /** Called when the tab is tapped: reloads the chat boxes once the list is shown. */
    public void refreshData() {
        if (chatFragment != null) {
            chatFragment.reloadIfAdded();
        }
    }
}
