package com.veltetro.lava.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.ActivityNavigator;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.rsp.CircleJoinParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Joins a space by its invite code. The code comes prefilled from "space_code" (deep link, shared
 * invite text) or is typed in. After joining, the joined space becomes the current one; opened
 * from the space screen (from key 1) it just closes, otherwise it goes on to the space screen.
 */
public class InviteCodeActivity extends CCActivity {

    public static final String FROM_KEY = "com.veltetro.lava.ui.login.InviteCodeActivity_from_key";

    /** The code inside the invite text AppUtils.buildInviteText makes: 「邀请码：CODE」. */
    private static final Pattern INVITE_TEXT_CODE = Pattern.compile("邀请码：(\\w+)");

    private EditText codeInput;
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_invite_code);
        codeInput = findViewById(R.id.invite_code_input);
        from = getIntent().getIntExtra(FROM_KEY, 0);
        String code = getIntent().getStringExtra("space_code");
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
            codeInput.setSelection(code.length());
        }
        findViewById(R.id.invite_code_back).setOnClickListener(v -> finish());
        findViewById(R.id.invite_code_join).setOnClickListener(v -> joinSpace());
    }

    private void joinSpace() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        addDisposable(CCApplication.getInstance2().getLavaApi().joinSpace(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (hasError(rsp)) {
                            if (rsp != null && !TextUtils.isEmpty(rsp.getMsg())) {
                                ToastUtils.showToast(rsp.getMsg());
                            }
                            return;
                        }
                        onJoined(rsp.getData());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    private void onJoined(CircleJoinParams params) {
        if (params != null && params.getSpace() != null) {
            CCApplication.getInstance2().setCurrentSpace(params.getSpace());
        }
        CCApplication.getInstance2().fetchSpaces();
        if (from != 1) {
            ActivityNavigator.openGlobal(this);
        }
        finish();
    }

    /** The invite code in text, or null when it holds none. */
    static String findInviteCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = INVITE_TEXT_CODE.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Opens this screen with the invite code of a copied invite text, once: the clipboard is
     * cleared when a code is found.
     */
    public static void checkClipboardInvite() {
        Context context = CCApplication.getInstance2();
        String code = findInviteCode(AppUtils.getClipboardText(context));
        if (code == null) {
            return;
        }
        AppUtils.clearClipboard();
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("space_code", code);
        ActivityNavigator.launchIntentSafely(context, intent);
    }
}
