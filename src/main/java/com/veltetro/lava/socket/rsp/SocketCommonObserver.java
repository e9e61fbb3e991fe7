/*
 * Base RxJava observer that sends a non-null item to the abstract onSuccess, and a null item or an
 * error to onFailure. onFailure shows the app's network-error string as a toast. onEnd is a hook
 * that runs after onError or onComplete, not after each item.
 */
package com.veltetro.lava.socket.rsp;

import android.os.Looper;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;

import io.reactivex.observers.DisposableObserver;

public abstract class SocketCommonObserver<T> extends DisposableObserver<T> {

    public SocketCommonObserver() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        if (t != null) {
            onSuccess(t);
        } else {
            onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(BaseApplication.getInstance().getString(R.string.app_net_error));
        Logger.log("lzf", "onError");

        onEnd();
    }

    @Override
    public void onComplete() {
        Logger.log("lzf", "onComplete");

        onEnd();
    }

    public abstract void onSuccess(T t);

    public void onFailure(String msg) {
        // Toasts only on the main looper; on any other thread the message is dropped without
        // notice.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.showToast(msg);
        }
    }

    public void onEnd() {

    }
}
