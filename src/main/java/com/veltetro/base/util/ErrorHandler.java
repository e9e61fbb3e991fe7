package com.veltetro.base.util;

import io.reactivex.CompletableObserver;
import io.reactivex.observers.DisposableObserver;

/**
 * A subscriber for fire-and-forget streams (Observable or Completable) whose results nobody
 * reads: items and completion are ignored, an error is logged instead of reaching RxJava's
 * global error handler. It is its own Disposable, so subscribeWith can return it.
 */
public class ErrorHandler extends DisposableObserver<Object> implements CompletableObserver {

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(Logger.TAG, "stream failed", e);
    }

    @Override
    public void onComplete() {
    }
}
