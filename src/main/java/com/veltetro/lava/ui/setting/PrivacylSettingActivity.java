/*
 * Shows the privacy settings screen, with a blocked-list entry and a switch for whether the user's
 * follow list is visible to others. onCreate sets up the items first, then fetches the current
 * settings and sets the switch from the show_follow value. Toggling the switch sends the new value
 * to the server, and the switch is set only after a reply without error. Each of the three
 * requests is passed to addDisposable, calls showLoading when it starts and calls hideLoading when
 * it completes.
 */
package com.veltetro.lava.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.base.view.SettingItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PrivacylSettingActivity extends CCActivity {
    /**
     * These fields are package-visible and not final so that PrivacylSettingActivity_ViewBinding
     * can assign them and later null them.
     */
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.black_list)
    SettingItemView blackList;
    @BindView(R.id.not_other_see_my_focus)
    SettingItemView notOtherSeeMyFocus;
    @BindView(R.id.not_other_see_focus_me)
    SettingItemView notOtherSeeFocusMe;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the calls below use the bound fields.
        setContentView(R.layout.ac_privacy_setting);
        // Setup runs before loadPrivacySettings, so the switch already has its default and
        // listener when the server value arrives.
        initSettingItems();
        createCircleToolbar.setNavigationOnClickListener(this::onNavigationClick);
        loadPrivacySettings();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * Subscribes on an io thread and delivers the reply on the main thread, where the switch can
     * be changed.
     */
    private void loadPrivacySettings() {
        addDisposable(CCApplication.getInstance2().getLavaApi()
                .getPrivacySettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new HttpObserver<CommonRsp<Map<String, Integer>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Integer>> stringIntegerMapCommonRsp) {
                        // When hasError flags the reply, the switch keeps whatever state it
                        // already has.
                        if (hasError(stringIntegerMapCommonRsp)) {
                            return;
                        }
                        Map<String, Integer> result = stringIntegerMapCommonRsp.getData();
                        // If isMapNotEmpty rejects the data, the switch stays at the unchecked
                        // default set in initSettingItems.
                        if (AppUtils.isMapNotEmpty(result)) {

                            Integer showFollow = result.get("show_follow");
                            Integer showFollower = result.get("show_follower");
                            // 0 means the follow list is hidden from others
                            notOtherSeeMyFocus.setChecked(showFollow == 0);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }
                }));

    }

    /**
     * Click handler for the blackList row. It opens BlcokingListActivity.
     */
    private void onBlackListClick(View v) {
        openActivity(BlcokingListActivity.class);
    }

    private void initSettingItems(){
        // The setters chain because each one returns the item. This row gets icon 0 and an empty
        // subtitle.
        blackList.setTitle(getString(R.string.black_list))
                .setIcon(0)
                .setSubtitle("")
                .setItemClickListener(this::onBlackListClick);

        // The switch starts unchecked and is corrected once loadPrivacySettings gets its reply.
        notOtherSeeMyFocus.setTitle(getString(R.string.not_other_see_my_story))
                .setIcon(0)
                .setChecked(false)
                .setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
                    @Override
                    public void onChecked(IosSwitchView switchView) {
                        // Checking sends privacy value 0, which loadPrivacySettings reads back as
                        // checked, so a reload shows the same state.
                        addDisposable(CCApplication.getInstance2().getLavaApi().editPrivacy(0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(new HttpObserver<CommonRsp>() {
                                    @Override
                                    public void onSuccess(CommonRsp commonRsp) {
                                        if (hasError(commonRsp)) {
                                            return;
                                        }

                                        // The switch is confirmed as checked only after the server
                                        // accepts the change. On an error reply, setChecked is not
                                        // called here.
                                        switchView.setChecked(true);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        hideLoading();
                                    }
                                }));


                    }

                    @Override
                    public void onUnchecked(IosSwitchView switchView) {
                        // Unchecking sends 1, the counterpart of the 0 sent by onChecked.
                        addDisposable(CCApplication.getInstance2().getLavaApi().editPrivacy(1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribeWith(new HttpObserver<CommonRsp>() {
                                    @Override
                                    public void onSuccess(CommonRsp commonRsp) {
                                        if (hasError(commonRsp)) {
                                            return;
                                        }

                                        // As in onChecked, the unchecked state is set only after a
                                        // reply without error.
                                        switchView.setChecked(false);
                                    }

                                    @Override
                                    protected void onStart() {
                                        super.onStart();
                                        showLoading();
                                    }

                                    @Override
                                    public void onComplete() {
                                        super.onComplete();
                                        hideLoading();
                                    }
                                }));
                    }
                });

    }

}
