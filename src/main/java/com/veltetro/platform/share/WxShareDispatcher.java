package com.veltetro.platform.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltetro.platform.model.WxShareResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries the outcome of a Weixin share from WXEntryActivity back to whoever sent it: a sender
 * registers the transaction id of its request, and the result with that id is handed to it once,
 * on the main thread. Results with an unknown id are dropped.
 */
public class WxShareDispatcher {

    public interface Listener {
        void onShareResult(WxShareResult result);
    }

    private static WxShareDispatcher instance;

    private final Map<String, WeakReference<Listener>> pending = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WxShareDispatcher() {
    }

    public static synchronized WxShareDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareDispatcher();
        }
        return instance;
    }

    /** Waits for the result of the request sent with this transaction id. */
    public synchronized void register(String transaction, Listener listener) {
        pending.put(transaction, new WeakReference<>(listener));
    }

    public void dispatch(final WxShareResult result) {
        final WeakReference<Listener> ref;
        synchronized (this) {
            ref = result.getTransaction() == null ? null : pending.remove(result.getTransaction());
        }
        final Listener listener = ref == null ? null : ref.get();
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShareResult(result);
            }
        });
    }
}
