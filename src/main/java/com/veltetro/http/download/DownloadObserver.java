/*
 * Base subscriber for the download stream. onNext routes events with status 2 to onDownloaded and
 * status 1 to onProgress, and ignores other statuses. onError, after a failure toast, and
 * onComplete both end in onFinish, which subclasses override.
 */
package com.veltetro.http.download;

import android.os.Looper;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.Logger;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.http.R;

public abstract class DownloadObserver extends io.reactivex.observers.DisposableObserver {

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onNext(Object value) {
        // A value that is not a DownloadEvent throws a ClassCastException here.
        DownloadEvent event = (DownloadEvent) value;
        dispatch(event);
    }

    public void dispatch(DownloadEvent event) {
        if (event.getStatus() == 2) {
            onDownloaded(event);
        } else if(event.getStatus() == 1){
            onProgress(event);
        }
    }

    @Override
    public void onError(Throwable e) {
        showToast(BaseApplication.getInstance().getString(R.string.download_fail));
        Logger.log("tmk","onError");
        onFinish();
    }

    @Override
    public void onComplete() {
        Logger.log("tmk","UpDownloadObserver onComplete");
        onFinish();
    }
    /**
     * Off the main thread the message is dropped rather than shown.
     */
    public void showToast(String str){
        // 只在主线程提示
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.show(str);
        }
    }

    /**
     * 这里是有失败和成功都会走的
     */
    public void onFinish(){

    }

    public abstract void onDownloaded(DownloadEvent event);

    public void onProgress(DownloadEvent event) {
    }
}
