/*
 * Pre-fills two inputs from the current space, checks them with checkInput on save, and sends the
 * trimmed values to editSpace off the main thread. A loading view shows from the request's start
 * to its finish. On success the returned space becomes the current one, an event announces it and
 * the screen closes, while an error reply only shows a failure toast and keeps the screen open.
 * With no current space the activity finishes in onCreate before any view is bound.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.CurrentSapceChanged;
import com.veltetro.lava.data.rsp.SpaceParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Edits the current space's name and description (GlobalSettingActivity's head row opens it).
 * The name must not be blank; the description follows the creation rule, 20 to 500 characters
 * after trimming. Images are left as they are.
 */
public class GlobalEditInfoActivity extends CCActivity {

    private EditText nameInput;
    private EditText descInput;
    private Space space;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_edit_info);
        space = CCApplication.getInstance2().getCurrentSpace();
        // return stops onCreate from reading the null space; the inputs stay unset, and the screen
        // closes.
        if (space == null) {
            finish();
            return;
        }
        nameInput = findViewById(R.id.global_edit_name);
        descInput = findViewById(R.id.global_edit_desc);
        nameInput.setText(space.getName());
        descInput.setText(space.getDescription());
        findViewById(R.id.global_edit_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.global_edit_save).setOnClickListener(v -> save());
    }

    /** The toast naming the first rule the input breaks, or 0 when it is valid. */
    static int checkInput(String name, String description) {
        // Whitespace only counts as blank, so "   " fails here; the name is checked first, so a
        // blank name with a short description shows only the name toast. Both arguments must be
        // non-null.
        if (name.trim().isEmpty()) {
            return R.string.toast_name_not_empty;
        }
        // Length is counted after trimming, as save sends trimmed text: 19 characters plus any
        // spaces fails with the less-than-20 toast, 500 passes, 501 fails with the 500-maximum
        // toast.
        int length = description.trim().length();
        if (length < 20) {
            return R.string.toast_desc_less20;
        }
        if (length > 500) {
            return R.string.toast_desc_max500;
        }
        return 0;
    }

    private void save() {
        String name = nameInput.getText().toString();
        String description = descInput.getText().toString();
        // Zero can mean valid because every other result is a string resource id, and Android
        // resource ids are never 0.
        int problem = checkInput(name, description);
        if (problem != 0) {
            ToastUtils.showToast(problem);
            return;
        }
        // -1 leaves the cover and background images unchanged.
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .editSpace(space.getId(), name.trim(), -1L, -1L, description.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<SpaceParams>>() {
                    @Override
                    protected void onStart() {
                        // Calls through to HttpObserver before showing the loading view that
                        // onFinish hides again.
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<SpaceParams> rsp) {
                        // An error reply keeps the screen open with the typed values, so the user
                        // can save again.
                        if (hasError(rsp)) {
                            ToastUtils.showToast(R.string.operate_failure);
                            return;
                        }
                        // A success without a returned space still toasts and closes, but the
                        // current space then keeps its old name and description.
                        if (rsp.getData() != null && rsp.getData().space != null) {
                            CCApplication.getInstance2().setCurrentSpace(rsp.getData().space);
                            // Same id, so setCurrentSpace posts nothing: this makes the settings screen
                            // and the left menu show the edit.
                            CCApplication.getEventBus().post(new CurrentSapceChanged());
                        }
                        ToastUtils.showToast(R.string.operate_sucess);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }
}
