/*
 * Shows two switches for an existing circle, one for private visibility and one for anonymous
 * posting, and sends each change to the server. The Space arrives as a parcelable intent extra
 * under DATA_KEY. initView sets both switches from the Space's 1/0 flags and installs the
 * listeners only when the Space is present. Each switch change calls updateCircleSettings with the
 * new value for that switch and the other switch's current state, so every request carries both
 * flags. A successful response copies the flags into the held Space and posts a RefreshCircleEvent
 * carrying it.
 */
package com.veltetro.lava.ui.circle;

import android.os.Bundle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.Space;
import com.veltetro.lava.data.event.RefreshCircleEvent;

public class CircleHighSettingActivity extends CCActivity {

    /**
     * Intent extra key under which the caller puts the Space parcelable that this screen edits.
     */
    private static final String DATA_KEY = "com.veltetro.fun.ui.circle.CircleHighSettingActivity_data_key";

    @BindView(R.id.high_settings_circle_toolbar)
    Toolbar highSettingsCircleToolbar;
    @BindView(R.id.high_settings_circle_private_switch)
    IosSwitchView highSettingsCirclePrivateSwitch;
    @BindView(R.id.high_settings_circle_anonymity_switch)
    IosSwitchView highSettingsCircleAnonymitySwitch;

    /**
     * Circle being edited. It is null when the extra is missing, and it is changed in place after
     * each successful update.
     */
    private Space circleSpace;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_settting_circle);
        initView();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    private void initView() {
        highSettingsCircleToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        circleSpace = getIntent().getParcelableExtra(DATA_KEY);
        // Returning here leaves both switches without a state listener, so toggling them sends
        // nothing.
        if (circleSpace == null) return;

        // The server flags are ints where 1 means on; any other value shows the switch closed.
        highSettingsCirclePrivateSwitch.setOpened(circleSpace.getIs_private() == 1);
        highSettingsCircleAnonymitySwitch.setOpened(circleSpace.getAllow_anonymous() == 1);

        //公开设置
        highSettingsCirclePrivateSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOpened(IosSwitchView view) {
                // A request is sent only if the switch does not already read opened. The switch is
                // then forced to opened whether or not a request went out.
                if (!highSettingsCirclePrivateSwitch.isOpened()) {
                    updateCircleSettings(true, highSettingsCircleAnonymitySwitch.isOpened());
                }
                highSettingsCirclePrivateSwitch.setOpened(true);
            }

            @Override
            public void onSwitchClosed(IosSwitchView view) {
                // Mirror of the open case: a request goes out only while the switch still reads
                // opened, and it sends private as false.
                if (highSettingsCirclePrivateSwitch.isOpened()) {
                    updateCircleSettings(false, highSettingsCircleAnonymitySwitch.isOpened());
                }
                highSettingsCirclePrivateSwitch.setOpened(false);
            }
        });
        //匿名设置
        highSettingsCircleAnonymitySwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOpened(IosSwitchView view) {
                // Same guard as the private switch. Here allow_anonymous is sent as true, together
                // with the private switch's current state.
                if (!highSettingsCircleAnonymitySwitch.isOpened()) {
                    updateCircleSettings(highSettingsCirclePrivateSwitch.isOpened(), true);
                }
                highSettingsCircleAnonymitySwitch.setOpened(true);
            }

            @Override
            public void onSwitchClosed(IosSwitchView view) {
                if (highSettingsCircleAnonymitySwitch.isOpened()) {
                    updateCircleSettings(highSettingsCirclePrivateSwitch.isOpened(), false);
                }
                highSettingsCircleAnonymitySwitch.setOpened(false);
            }
        });

    }

    /**
     * Sends both flags together as 1 or 0. For example, private on and anonymity off sends
     * is_private 1 and allow_anonymous 0. The empty strings and zeros fill editCircle's remaining
     * parameters. The id comes from circleSpace, which is set whenever the listeners that call
     * this method exist.
     */
    private void updateCircleSettings(boolean isPrivate, boolean allowAnonymous) {
        //修改圈子属性
        addDisposable(CCApplication.getInstance2().getLavaApi().editCircle(circleSpace.getId(),"",0,0,"",
                isPrivate?1:0,allowAnonymous?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpObserver<CommonRsp>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading indicator appears when the subscription starts and is
                        // dismissed in onEnd.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        // Only an error-free response updates the local Space and notifies
                        // subscribers.
                        if (!hasError(commonRsp)) {
                            if (circleSpace!=null){
                                circleSpace.setIs_private(isPrivate ? 1 : 0);
                                circleSpace.setAllow_anonymous(allowAnonymous ? 1 : 0);
                            }
                            // Subscribers receive this same Space object, now carrying the updated
                            // flags.
                            CCApplication.getEventBus().post(new RefreshCircleEvent(circleSpace));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        dismissLoading();
                    }
                }));
    }

}
