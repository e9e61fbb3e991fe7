/*
 * Shows three on/off rows, play_video, water_img and shake_screen. Each starts from its
 * PrefsHelper value and writes back to it when toggled. The toolbar's navigation button closes the
 * screen. Each switch listener stores the new value first and then sets the switch to the same
 * state, so the preference and the switch stay in step.
 */
package com.veltetro.lava.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lava.R;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.PrefsHelper;
import com.veltetro.lava.base.view.SettingItemView;

public class GeneralSettingActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.play_video)
    SettingItemView playVideo;
    @BindView(R.id.water_img)
    SettingItemView waterImg;
    @BindView(R.id.shake_screen)
    SettingItemView shakeScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_general_setting);
        initSettings();
        // Toolbar navigation taps go to onBackClicked, which finishes the activity.
        createCircleToolbar.setNavigationOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initSettings() {
        // play_video row: it starts checked when PrefsHelper.isPlayVideoAuto is true. Toggling on
        // writes true and toggling off writes false before the switch is set to match.
        playVideo.setTitle(getString(R.string.play_video_auto))
                .setType(0)
                .setChecked(PrefsHelper.isPlayVideoAuto())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(IosSwitchView view) {
                        PrefsHelper.setPlayVideoAuto(true);
                        view.setOn(true);
                    }

                    @Override
                    public void toggleToOff(IosSwitchView view) {
                        PrefsHelper.setPlayVideoAuto(false);
                        view.setOn(false);
                    }
                });

        // The same pattern for the water_img row, backed by the WaterUploadImg preference.
        waterImg.setTitle(getString(R.string.water_img_upload))
                .setType(0)
                .setChecked(PrefsHelper.isWaterUploadImg())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(IosSwitchView view) {
                        PrefsHelper.setWaterUploadImg(true);
                        view.setOn(true);
                    }

                    @Override
                    public void toggleToOff(IosSwitchView view) {
                        PrefsHelper.setWaterUploadImg(false);
                        view.setOn(false);
                    }
                });

        // The same pattern for the shake_screen row, backed by the ShakeScreen preference.
        shakeScreen.setTitle(getString(R.string.shake_screen))
                .setType(0)
                .setChecked(PrefsHelper.isShakeScreen())
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(IosSwitchView view) {
                        PrefsHelper.setShakeScreen(true);
                        view.setOn(true);
                    }

                    @Override
                    public void toggleToOff(IosSwitchView view) {
                        PrefsHelper.setShakeScreen(false);
                        view.setOn(false);
                    }
                });
    }
}
