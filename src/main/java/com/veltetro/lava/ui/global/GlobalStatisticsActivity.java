/*
 * Shows statistics for the currently selected space: yesterday's counts, the gender split and bars
 * for age groups. onCreate inflates the layout, binds views with Butter Knife and then starts the
 * load. The request is subscribed on the io scheduler, its result is handled on the main thread,
 * and showStats writes text and bar progress into the bound views. The subscription is passed to
 * addDisposable from CCActivity.
 */
package com.veltetro.lava.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.http.HttpObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lava.CCApplication;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;
import com.veltetro.lava.base.CCActivity;
import com.veltetro.lava.data.SpaceStats;
import com.veltetro.lava.data.rsp.SpaceStatsParams;
import com.veltetro.lava.ui.global.view.BarChartView;
import com.veltetro.lava.ui.global.view.CircleBarView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GlobalStatisticsActivity extends CCActivity {

  /**
   * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
   */
  @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_cancle) ImageView commonToolbarCancle;
  @BindView(R.id.common_toolbar_save) TextView commonToolbarSave;
  @BindView(R.id.common_toolbar) Toolbar commonToolbar;
  @BindView(R.id.statistics_main_layout) ConstraintLayout statisticsMainLayout;
  @BindView(R.id.statistics_increase_img) ImageView statisticsIncreaseImg;
  @BindView(R.id.statistics_increase_title) TextView statisticsIncreaseTitle;
  @BindView(R.id.statistics_increase_content) LinearLayout statisticsIncreaseContent;
  @BindView(R.id.statistics_increase_layout) ConstraintLayout statisticsIncreaseLayout;
  @BindView(R.id.member_count) TextView memberCount;
  @BindView(R.id.msg_count) TextView msgCount;
  @BindView(R.id.special_count) TextView specialCount;
  @BindView(R.id.statistics_gender_img) ImageView statisticsGenderImg;
  @BindView(R.id.statistics_gender_title) TextView statisticsGenderTitle;
  @BindView(R.id.statistics_gender_layout) ConstraintLayout statisticsGenderLayout;
  @BindView(R.id.male_count) TextView maleCount;
  @BindView(R.id.female_count) TextView femaleCount;
  @BindView(R.id.other_count) TextView otherCount;
  @BindView(R.id.gender_bar_man) CircleBarView genderBarMan;
  @BindView(R.id.gender_bar_man_percent) TextView genderBarManPercent;
  @BindView(R.id.gender_bar_man_content) RelativeLayout genderBarManContent;
  @BindView(R.id.gender_bar_woman) CircleBarView genderBarWoman;
  @BindView(R.id.gender_bar_woman_percent) TextView genderBarWomanPercent;
  @BindView(R.id.gender_bar_woman_content) RelativeLayout genderBarWomanContent;
  @BindView(R.id.gender_bar_other) CircleBarView genderBarOther;
  @BindView(R.id.gender_bar_other_percent) TextView genderBarOtherPercent;
  @BindView(R.id.gender_bar_other_content) RelativeLayout genderBarOtherContent;
  @BindView(R.id.statistics_gender_content) LinearLayout statisticsGenderContent;
  @BindView(R.id.statistics_age_img) ImageView statisticsAgeImg;
  @BindView(R.id.statistics_age_title) TextView statisticsAgeTitle;
  @BindView(R.id.statistics_age_layout) ConstraintLayout statisticsAgeLayout;
  /**
   * Age bars use the suffixes 80, 85, 90 and 95 as in their ids, plus an "other" bar that takes
   * the remainder.
   */
  @BindView(R.id.gender_bar_age_80) BarChartView genderBarAge80;
  @BindView(R.id.gender_bar_age_85) BarChartView genderBarAge85;
  @BindView(R.id.gender_bar_age_90) BarChartView genderBarAge90;
  @BindView(R.id.gender_bar_age_95) BarChartView genderBarAge95;
  @BindView(R.id.gender_bar_age_other) BarChartView genderBarAgeOther;
  @BindView(R.id.statistics_age_content) LinearLayout statisticsAgeContent;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, or the ids cannot be found. initData only
    // starts an asynchronous request, so its result arrives after initView has run.
    setContentView(R.layout.activity_global_statistics);
    ButterKnife.bind(this);
    initData();
    initView();
  }

  private void initData() {
    loadSpaceStats();
  }

  private void initView() {}

  private void loadSpaceStats() {
    // -1 means no space is currently selected
    if (CCApplication.getInstance2().getCurrentSpaceId() == -1) {
      return;
    }
    // The callback is observed on the main thread because onSuccess ends up setting text and
    // progress on views.
    addDisposable(
        CCApplication.getInstance2()
            .getLavaApi()
            .getSpaceStats(CCApplication.getInstance2().getCurrentSpaceId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                new HttpObserver<CommonRsp<SpaceStatsParams>>() {

                  @Override
                  public void onSuccess(CommonRsp<SpaceStatsParams> response) {
                    // When hasError reports a failed response, the method returns and the views
                    // keep their layout defaults.
                    if (hasError(response)) {
                      return;
                    }

                    SpaceStatsParams params = response.getData();

                    // A null payload here, or null stats checked in showStats, leaves the screen
                    // unchanged.
                    if (params == null) return;

                    SpaceStats stats = params.getStats();

                    showStats(stats);
                  }

                  @Override
                  public void onFinish() {
                    super.onFinish();
                  }
                }));
  }

  private void showStats(SpaceStats stats) {
    if (stats == null) return;

    // specialCount and msgCount are both set from getYesterday_feed_count.
    memberCount.setText(AppUtils.formatCount(stats.getYesterday_member_count()));
    msgCount.setText(AppUtils.formatCount(stats.getYesterday_feed_count()));
    specialCount.setText(AppUtils.formatCount(stats.getYesterday_feed_count()));

    // Each label is a string resource with one format argument, filled with the count text from
    // formatCount.
    maleCount.setText(
        getString(
            R.string.male_count, AppUtils.formatCount(stats.getMale_count())));
    femaleCount.setText(
        getString(
            R.string.female_count, AppUtils.formatCount(stats.getFemale_count())));
    otherCount.setText(
        getString(
            R.string.other_count, AppUtils.formatCount(stats.getOther_sex_count())));

    // Each gender shows two values computed against getMember_count: a label from formatPercent
    // and an integer bar value from percentToInt.
    genderBarManPercent.setText(AppUtils.formatPercent(stats.getMale_count(), stats.getMember_count()));
    int malePercent = AppUtils.percentToInt(stats.getMale_count(), stats.getMember_count());
    genderBarMan.setProgressNum(malePercent);

    genderBarWomanPercent.setText(AppUtils.formatPercent(stats.getFemale_count(), stats.getMember_count()));
    int femalePercent = AppUtils.percentToInt(stats.getFemale_count(), stats.getMember_count());
    genderBarWoman.setProgressNum(femalePercent);

    genderBarOtherPercent.setText(AppUtils.formatPercent(stats.getOther_sex_count(), stats.getMember_count()));
    // The other bar is the remainder after male and female, not a value computed from
    // other_sex_count. For example, if percentToInt gives 40 and 55, this bar gets 5, so the three
    // bars add up to 100. The other label still comes from formatPercent of other_sex_count.
    genderBarOther.setProgressNum(100 - malePercent - femalePercent);

    int age80Percent = AppUtils.percentToInt(stats.getGeneration80_count(), stats.getMember_count());
    genderBarAge80.setProgressNum(age80Percent);
    int age85Percent = AppUtils.percentToInt(stats.getGeneration85_count(), stats.getMember_count());
    genderBarAge85.setProgressNum(age85Percent);
    int age90Percent = AppUtils.percentToInt(stats.getGeneration90_count(), stats.getMember_count());
    genderBarAge90.setProgressNum(age90Percent);
    int age95Percent = AppUtils.percentToInt(stats.getGeneration95_count(), stats.getMember_count());
    genderBarAge95.setProgressNum(age95Percent);
    // The remainder is computed the same way: if the four age percents are 20, 25, 30 and 15, this
    // bar gets 100 - 90 = 10.
    genderBarAgeOther.setProgressNum(
        100 - age80Percent - age85Percent - age90Percent - age95Percent);
  }

  /**
   * The toolbar cancel icon closes the screen with finish; no data is saved.
   */
  @OnClick(R.id.common_toolbar_cancle)
  void outEvent() {
    finish();
  }
}
