/*
 * Shows the current space's welcome message and lets the user edit and save it, switching between
 * a read-only view mode and an edit mode driven by the isEditing flag. On creation the screen
 * reads the current space from the application and starts in edit mode when there is no message
 * yet. Every mode change goes through refreshViewState, which rewires the toolbar buttons and the
 * text field. Saving calls the remote editSpaceWelcome API; on success the local space copy is
 * updated and the screen drops back to view mode.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.rsp.SpaceParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GlobalWelcomeEditActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_done)
    TextView commonToolbarDone;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.welcome_edit)
    EditText welcomeEdit;
    @BindView(R.id.welcome_limit)
    TextView welcomeLimit;
    @BindView(R.id.common_toolbar_back)
    ImageView commonToolbarBack;

    /**
     * true while the text field is editable. editEvent and saveEvent both branch on it, so it must
     * be set before refreshViewState is called.
     */
    private boolean isEditing;

    /**
     * The space captured at creation. cancleEvent checks its message to decide between leaving and
     * returning to view mode, and saveWelcome updates it after a successful save.
     */
    private Space space;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_welcome_edit);
        ButterKnife.bind(this);

        loadSpace();
    }


    /**
     * Must run after ButterKnife.bind, since refreshViewState touches the bound views.
     */
    private void loadSpace() {
        space = CCApplication.getInstance2().getCurrentSpace();
        // Without a welcome message yet, the screen opens in edit mode
        if (!TextUtils.isEmpty(space.getWelcome_msg())) {
            isEditing = false;
        } else {
            isEditing = true;
        }
        refreshViewState();
    }

    private void refreshViewState() {
        // Edit mode shows cancel instead of back, makes the field focusable, and shows the
        // remaining-character counter.
        if (isEditing) {
            commonToolbarCancle.setVisibility(View.VISIBLE);
            commonToolbarBack.setVisibility(View.GONE);
            commonToolbarDone.setText(R.string.done);
            // Done is selected only while the field holds text; editEvent keeps it in step as the
            // text changes.
            commonToolbarDone.setSelected(!TextUtils.isEmpty(welcomeEdit.getText()));
            welcomeEdit.setFocusableInTouchMode(true);
            welcomeLimit.setVisibility(View.VISIBLE);
            // The counter is 200 minus the current length, so 150 characters show 50.
            welcomeLimit.setText((200 - welcomeEdit.getText().length()) + "");
            welcomeEdit.setFocusable(true);
            welcomeEdit.requestFocus();
            commonToolbarDone.setText(R.string.done);
        } else {
            // Because isEditing is false here, the afterTextChanged callback fired by the setText
            // below returns without touching Done or the counter.
            isEditing = false;
            // View mode always reloads the stored message, so text typed before a cancel is
            // discarded.
            welcomeEdit.setText(space.getWelcome_msg());
            commonToolbarCancle.setVisibility(View.GONE);
            commonToolbarBack.setVisibility(View.VISIBLE);
            commonToolbarDone.setSelected(true);
            commonToolbarDone.setClickable(true);
            commonToolbarDone.setText(R.string.edit);
            welcomeEdit.setFocusable(false);
            welcomeEdit.setFocusableInTouchMode(false);
            welcomeLimit.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard is hidden using welcomeEdit after finish has been requested.
     */
    @OnClick(R.id.common_toolbar_back)
    void backEvent() {
        finish();
        ToastUtils.hideKeyboard(this, welcomeEdit);
    }



    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvent() {
        // With no saved message there is no view mode to go back to, so cancel closes the screen.
        if (TextUtils.isEmpty(space.getWelcome_msg())) {
            finish();
        } else {
            isEditing = false;
            refreshViewState();
        }
        ToastUtils.hideKeyboard(this, welcomeEdit);
    }

    @OnTextChanged(value = R.id.welcome_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void editEvent() {
        // Ignores text changes made while in view mode, such as the reload in refreshViewState.
        if (isEditing) {
            String content = welcomeEdit.getText().toString();
            commonToolbarDone.setSelected(!TextUtils.isEmpty(content));
            commonToolbarDone.setClickable(!TextUtils.isEmpty(content));
            // Here the counter uses the trimmed text, so "  hi " counts as 2 and shows 198.
            welcomeLimit.setText((200 - content.trim().length()) + "");
        }
    }



    @OnClick(R.id.common_toolbar_done)
    void saveEvent() {
        // In edit mode Done saves; in view mode it switches to editing.
        if (isEditing) {
            // Empty text shows a toast and returns before the keyboard is hidden.
            if (welcomeEdit.getText().length() > 0) {
                saveWelcome();
            } else {
                ToastUtils.showToast(R.string.toast_data_not_empty);
                return;
            }
        } else {
            isEditing = true;
            refreshViewState();
        }
        ToastUtils.hideKeyboard(GlobalWelcomeEditActivity.this, welcomeEdit);
    }

    private void saveWelcome() {
        // This local shadows the field and only supplies the id for the request.
        Space space = CCApplication.getInstance2().getCurrentSpace();
        addDisposable(CCApplication.getInstance2().getLavaApi().editSpaceWelcome(space.getId(), welcomeEdit.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new HttpObserver<CommonRsp<SpaceParams>>() {
            @Override
            public void onNext(CommonRsp<SpaceParams> response) {
                // Only a non-error response carrying data counts as success; after it the app
                // rejoins the circle and refetches its space list.
                if (!isError((BaseResponse) response) && response.getData() != null) {
                    CCApplication.getInstance2().joinCircle();
                    CCApplication.getInstance2().fetchSpaces();
                    // Writes to the field, not the local copy, so a later cancel sees the saved
                    // message.
                    GlobalWelcomeEditActivity.this.space.setWelcome_msg(welcomeEdit.getText().toString());
                    isEditing = false;
                    refreshViewState();
                }
                // The server message is shown on success and failure alike.
                ToastUtils.showToast(response.getMsg());
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        }));
    }
}
