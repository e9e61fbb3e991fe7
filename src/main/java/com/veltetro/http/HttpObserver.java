package com.veltetro.http;

import android.os.Looper;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.rsp.BaseResponse;

import io.reactivex.observers.DisposableObserver;

/**
 * Subscriber for API calls. Every answer goes to onSuccess, whatever its code: the handler
 * checks the code itself with hasError (or one of its other names). A failed call goes to
 * onFailure, which toasts a network error. Both error and completion end in onFinish.
 * Screens override whichever of the alias names they use; each default hands on to the next,
 * so any one of them is reached: onSuccess, onResult, onCoError; onFailure, onError(String);
 * onFinish, onEnd, onDone.
 */
public class HttpObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        // A null answer counts as a failed call and never reaches onSuccess.
        if (t != null) {
            onSuccess(t);
        } else {
            onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("http", "request failed", e);
        onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onCoError(t);
    }

    public void onCoError(T t) {
    }

    public void onFailure(String msg) {
        onError(msg);
    }

    /** Toasts the message, only on the main thread; from any other thread it is dropped. */
    public void onError(String msg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.showToast(msg);
        }
    }

    /** Runs after an error and after completion. */
    public void onFinish() {
        onEnd();
    }

    public void onEnd() {
        onDone();
    }

    public void onDone() {
    }

    // ---- answer checks: true when the answer is missing or its code is not 0 ----

    public boolean hasError(BaseResponse rsp) {
        return rsp == null || rsp.getCode() != 0;
    }

    public boolean isFailed(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isFailure(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isError(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isResponseError(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isErrorResponse(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isRspFailed(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean isServerError(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean checkError(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean checkResponse(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean handleError(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean handleFailure(BaseResponse rsp) {
        return hasError(rsp);
    }

    public boolean handleResponseError(BaseResponse rsp) {
        return hasError(rsp);
    }

    // ---- the server's message for the user ----

    /** Toasts the answer's message; a missing answer or an empty message shows nothing. */
    public void showMsg(BaseResponse rsp) {
        if (rsp != null && !TextUtils.isEmpty(rsp.getMsg())) {
            ToastUtils.showToast(rsp.getMsg());
        }
    }

    public void showMessage(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void showResultMessage(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void showResponseMessage(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void showError(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void handleErrorResponse(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void handleSuccess(BaseResponse rsp) {
        showMsg(rsp);
    }

    public void handleResult(BaseResponse rsp) {
        showMsg(rsp);
    }
}
