/*
 * Shows the splash layout, waits one second, then routes and finishes. A URI with the lavagogo
 * scheme switches LinkedME to immediate mode; any other launch opens the global screen. Activity
 * starts and finish are overridden to drop transition animations. The timer's disposable is kept
 * so onDestroy can cancel pending routing. onNewIntent swaps in the newer intent for the delayed
 * routing to read.
 */
package com.veltetro.lava;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veltetro.base.util.ErrorHandler;
import com.veltetro.base.util.Logger;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.event.OverdueSession;
import com.veltetro.lava.ui.login.InviteCodeActivity;
import com.microquation.linkedme.android.LinkedME;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.util.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends CCActivity
{
    /**
     * Pending one-second timer; disposing it in onDestroy stops routeOnStart from running for a
     * destroyed activity.
     */
    private Disposable mDelayDisposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        mDelayDisposable = Observable.empty()
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> delayedStart())
                .subscribeWith(new ErrorHandler());

        beginTransition();

        ScreenUtils.init(this);
    }

    private void delayedStart() throws Exception
    {
        routeOnStart();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0 for both animations removes the enter and exit transition for any screen
        // started from the splash.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Same zero-animation rule applied when the splash closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        AppUtils.disposeQuietly(mDelayDisposable);
        super.onDestroy();
    }

    private void routeOnStart(){
        if(getIntent().getData() != null){
            boolean isLavaScheme = isLavaScheme();

            if(isLavaScheme){
                // For the app's own scheme nothing is opened here; the link is left to LinkedME
                // with immediate handling switched on.
                LinkedME.getInstance().setImmediate(true);
            }else{
                ActivityNavigator.openGlobal(SplashActivity.this);
            }
        }else{
            ActivityNavigator.openGlobal(this);
        }

        // Reached in every branch, before the clipboard invite check below.
        finish();
        
        // The clipboard invite check runs only for a logged-in user.
        if(CCApplication.getInstance2().isLoggedIn()){
            InviteCodeActivity.checkClipboardInvite();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent, with no new timer. Routing still runs once, reading
        // getIntent when the timer fires.
        this.setIntent(intent);
    }
    
    private boolean isLavaScheme(){
        if(getIntent().getData() != null){
            String scheme = getIntent().getData().getScheme();
            Logger.debug("dev", "schema:" + scheme);
            // An exact, case-sensitive comparison; a null scheme gives false.
            return "lavagogo".equals(scheme);
        }
        return false;
    }

    // Session expiry events are ignored on the splash screen
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event)
    {

    }

}
