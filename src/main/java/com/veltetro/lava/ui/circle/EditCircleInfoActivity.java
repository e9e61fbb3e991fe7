/*
 * An Android screen that edits one text value of one record: a name, a description or a signature,
 * belonging to a circle (Space), the current user or a party (ChatBox). The launching Intent
 * supplies a style (which value), a mode (which record), the record as a parcelable and a toolbar
 * title. initData reads these once and picks the visible layout, the length limit, the hint and
 * any prefilled text. Text watchers keep the save button's enabled state and a remaining-character
 * counter current. Save dispatches on style and mode to an HTTP call or a socket request. On
 * success each upload updates the local record, posts an event on the application event bus so
 * other screens refresh, and finishes, which also hides the soft keyboard.
 */
package com.veltetro.lava.ui.circle;

import android.content.Intent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.ChatBox;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.User;
import com.veltetro.lava.data.UserSetting;
import com.veltetro.lava.data.event.PartyUpdateEvent;
import com.veltetro.lava.data.event.RefreshCircleEvent;
import com.veltetro.lava.data.event.RefreshUserEvent;
import com.veltetro.lava.socket.ImRequests;
import com.veltetro.lava.socket.rsp.SocketCommonObserver;
import com.veltetro.lava.socket.rsp.SocketRsp;

public class EditCircleInfoActivity extends CCActivity {

    @BindView(R.id.edit_info_toolbar)
    Toolbar editInfoToolbar;
    @BindView(R.id.edit_info_title)
    TextView editInfoTitle;
    @BindView(R.id.edit_info_edittext)
    EditText editDescEdittext;
    @BindView(R.id.edit_info_layout_mode1)
    RelativeLayout editInfoLayoutMode1;
    @BindView(R.id.edit_info_mode2_edittext)
    EditText editNameEdittext;
    @BindView(R.id.edit_info_mode2_clear)
    ImageView editInfoMode2Clear;
    @BindView(R.id.edit_info_layout_mode2)
    RelativeLayout editInfoLayoutMode2;
    @BindView(R.id.edit_info_toolbar_title)
    TextView editInfoToolbarTitle;
    @BindView(R.id.edit_info_toolbar_save)
    TextView editInfoToolbarSave;
    @BindView(R.id.edit_info_edittext_clear)
    TextView editInfoEdittextClear;


    // 100: name, 101: description, 102: signature
    private int style = 0;
    // 0: circle (Space), 1: user, 2: party (ChatBox)
    private int mode = 0;
    /**
     * initData fills at most one of these three, chosen by mode, and the others stay null, so
     * every upload path must only read the record that matches mode.
     */
    private Space space;
    private User user;
    private ChatBox chatBox;

    /**
     * initData reads and writes the bound views, so it has to run after the layout is set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initData();
    }

    /**
     * Missing extras default to 0, so an Intent without a mode is treated as a circle, and one
     * without a style matches no layout branch and leaves both layouts as the XML defines them.
     */
    private void initData() {
        Intent intent = getIntent();
        style = intent.getIntExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 0);
        mode = intent.getIntExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 0);
        switch (mode) {
            case 0:
                space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
            case 1:
                user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
            case 2:
                chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
        }

        // Disabling happens before the setText calls below, because setText fires the bound
        // afterTextChanged handlers. Prefilled non-empty text therefore ends with save enabled,
        // and an empty field leaves it disabled.
        setSaveEnabled(false);
        switch (style) {
            case 100:
                editInfoLayoutMode2.setVisibility(View.VISIBLE);
                editInfoLayoutMode1.setVisibility(View.GONE);
                // LengthFilter drops characters beyond 10, both typed and pasted.
                editNameEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                editInfoTitle.setText(R.string.name_hint_desc);
                editNameEdittext.setHint(R.string.name_hint_edittext);

                // Only the user mode prefills the current nickname; circle and party names start
                // empty with the hint showing.
                switch (mode) {
                    case 0:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case 1:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editNameEdittext.setText(user.getNick_name());
                        break;
                    case 2:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                }
                ToastUtils.showSoftInput(this, editNameEdittext);
                break;

            case 101:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                // The 200 limit matches the counter in AfterDescTextChangedEvent, which shows 200
                // minus the current length.
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

                switch (mode) {
                    case 0:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case 1:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editDescEdittext.setText(user.getSignature());
                        break;
                    case 2:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editDescEdittext.setHint(R.string.party_hint_desc);
                        editDescEdittext.setText(chatBox.getDescription());
                        break;
                }
                ToastUtils.showSoftInput(this, editDescEdittext);
                break;

            case 102:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                // The signature limit is 50, and the counter starts at "50". A prefilled signature
                // fires the watcher, which overwrites it; for example, 12 prefilled characters
                // show "38".
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                editInfoTitle.setText(R.string.signature_desc);
                editInfoEdittextClear.setText("50");
                editDescEdittext.setHint(R.string.self_instruction);

                switch (mode) {
                    case 0:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case 1:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editDescEdittext.setText(user.getSignature());
                        break;
                    case 2:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                }
                ToastUtils.showSoftInput(this, editDescEdittext);
                break;
        }

        // The toolbar title comes from the caller and is not derived from style or mode.
        String title = intent.getStringExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key");
        editInfoToolbarTitle.setText(title);

    }

    /**
     * The toolbar's back view and the hardware back key share this one path.
     */
    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clearing fires the name watcher, which disables save because the length becomes 0.
     */
    @OnClick(R.id.edit_info_mode2_clear)
    void clearEdittextEvent() {
        editNameEdittext.setText("");
    }

    /**
     * Dispatches first on style, which picks the field to read, then on mode, which picks the
     * request. An empty string passed as a name or description means "leave it" to the upload
     * methods' local updates.
     */
    @OnClick(R.id.edit_info_toolbar_save)
    void saveEdittextEvent() {
        switch (style) {
            case 101:
                // For any mode, an empty description is rejected with a toast before any request
                // is sent.
                String desc = editDescEdittext.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showToast(R.string.toast_save_info_data_empty);
                    return;
                }

                switch (mode) {
                    case 0:
                        uploadCircleInfo("", desc);
                        break;

                    case 1:
                        uploadUserInfo("", desc);
                        break;
                    case 2:
                        uploadPartyDesc(desc);
                        break;
                }
                break;

            case 102:
                // An empty signature is accepted here, consistent with the watcher keeping save
                // enabled for style 102. It is sent through uploadUserInfo with an empty name.
                String signature = editDescEdittext.getText().toString();
                uploadUserInfo("", signature);
                break;

            case 100:
                String name = editNameEdittext.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(R.string.toast_save_info_data_empty);
                    return;
                }

                switch (mode) {
                    case 0:
                        // The creator renames the circle itself; any other member only sets their
                        // own nickname inside the circle.
                        if (space.isCreator()) uploadCircleInfo(name, "");
                        else uploadCircleNickname(name, "");
                        break;

                    case 1:
                        // The current signature is re-sent because uploadUserInfo's success
                        // handler overwrites the local signature with this argument. Passing it
                        // keeps that value unchanged.
                        uploadUserInfo(name, user.getSignature());
                        break;
                    case 2:
                        uploadPartyName(name);
                        break;
                }
                break;
        }
    }

    /**
     * Sends the name and signature together with the user's stored birthday. The loading indicator
     * is shown in onStart and dismissed in onEnd, so it clears on both success and failure.
     */
    private void uploadUserInfo(String name, String signature) {
        addDisposable(CCApplication.getInstance().getHttpApi().updateUserInfo(name, "", 0L,
                user.getBirthday(), 0L, ToastUtils.safeText(signature))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        // The local record is only changed once isFailed reports no failure, so a
                        // rejected request leaves the screen open with the user's input intact.
                        if (!isFailed(commonRsp)) {
                            ToastUtils.showToast(R.string.toast_edit_success);

                            // An empty name means the nickname was not being edited, so the stored
                            // nickname is kept.
                            if (!TextUtils.isEmpty(name))
                                user.setNick_name(name);

                            // safeText is applied to both the request and the local copy, so the
                            // two agree.
                            user.setSignature(ToastUtils.safeText(signature));
                            CCApplication.getEventBus().post(new RefreshUserEvent(user));
                            // The event updates listeners with the local copy immediately, and
                            // refreshUserInfo then asks the application to reload the user.
                            CCApplication.getInstance().refreshUserInfo();
                            finish();

                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    @OnTextChanged(value = {R.id.edit_info_mode2_edittext},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)

    void AfterNameTextChangedEvent() {
        // The name must be non-empty for every mode, mirroring the empty check in
        // saveEdittextEvent.
        setSaveEnabled(editNameEdittext.getText().length() > 0);
    }

    @OnTextChanged(value = {R.id.edit_info_edittext},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void AfterDescTextChangedEvent() {
        // The counter is the limit minus the current length; for example, 35 characters in style
        // 101 show "165". Style 101 needs text to save, while style 102 is always savable.
        boolean enable = editDescEdittext.getText().length() > 0;

        if (style == 101) {
            editInfoEdittextClear.setText("" + (200 - editDescEdittext.getText().length()));
        } else if (style == 102) {
            editInfoEdittextClear.setText("" + (50 - editDescEdittext.getText().length()));
            // an empty signature may be saved
            enable = true;
        }

        setSaveEnabled(enable);
    }

    private void setSaveEnabled(boolean enabled) {
        editInfoToolbarSave.setEnabled(enabled);
    }

    /**
     * Edits the circle's own name or description. Only the non-empty argument is copied to the
     * local Space, so the caller passes "" for whichever value it is not changing. No toast is
     * shown; success is signalled by the refresh event and by closing.
     */
    private void uploadCircleInfo(String name, String description) {

        addDisposable(CCApplication.getInstance().getLavaApi().editCircle(space.getId(),
                name, 0L, 0L, description, -1, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!isFailed(rsp)) {
                            if (!TextUtils.isEmpty(name))
                                space.setName(name);
                            if (!TextUtils.isEmpty(description))
                                space.setDescription(description);
                            CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                            finish();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    /**
     * The member's nickname is stored in the circle's UserSetting, which is patched in place. If
     * the Space has no setting, the event still carries the Space without a nickname change.
     */
    private void uploadCircleNickname(String nickname, String description) {

        addDisposable(CCApplication.getInstance().getLavaApi().updateCircleUserSetting(nickname, space.getId(), -1L, -1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!isFailed(rsp)) {

                            if (space != null) {
                                UserSetting user_setting = space.getUser_setting();
                                if (user_setting != null) {
                                    user_setting.setNick_name(nickname);
                                    space.setUser_setting(user_setting);
                                }
                            }
                            CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                            finish();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

    /**
     * Uses the socket channel rather than HTTP. Success means a non-null response whose common
     * code is 0; any other result keeps the screen open.
     */
    private void uploadPartyName(String name) {

        addDisposable(ImRequests.setChatboxName(chatBox.getId(), name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
            @Override
            public void onSuccess(Object rsp) {
                handleResponse((SocketRsp) rsp);
            }

            public void handleResponse(SocketRsp rsp) {
                if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                    ToastUtils.showToastText("更改名字成功");

                    // The event carries only the new name, so listeners must apply just the fields
                    // that are set.
                    PartyUpdateEvent event = new PartyUpdateEvent();
                    event.setName(name);
                    CCApplication.getEventBus().post(event);

                    finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        }));
    }

    /**
     * Same socket flow as uploadPartyName, but a non-zero code or null response shows a failure
     * toast.
     */
    private void uploadPartyDesc(String desc) {

        addDisposable(ImRequests.setChatboxDesc(chatBox.getId(), desc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
            @Override
            public void onSuccess(Object rsp) {
                handleResponse((SocketRsp) rsp);
            }

            public void handleResponse(SocketRsp rsp) {
                if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                    ToastUtils.showToastText("更改描述成功");

                    PartyUpdateEvent event = new PartyUpdateEvent();
                    event.setDesc(desc);
                    CCApplication.getEventBus().post(event);

                    finish();
                } else ToastUtils.showToastText("更改描述失败");
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        }));
    }

    /**
     * Every successful upload ends here, so the keyboard opened in initData is hidden before the
     * screen closes, whichever path closed it.
     */
    @Override
    public void finish() {
        ToastUtils.hideSoftInput(this, editDescEdittext);
        super.finish();
    }
}
