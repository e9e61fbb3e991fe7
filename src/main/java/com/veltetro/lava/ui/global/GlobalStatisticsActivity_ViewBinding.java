/*
 * Binds the statistics screen's views into a GlobalStatisticsActivity and wires its toolbar cancel
 * button, following ButterKnife's generated-binding pattern. The constructor looks up each view by
 * id inside the given source view and assigns it to the matching target field. The only listener
 * is the cancel click, which forwards to the activity's outEvent. unbind undoes all of this and
 * may run once per binding. Construction must happen on the UI thread, after the layout holding
 * these ids has been inflated into source.
 */
package com.veltetro.lava.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.global.view.BarChartView;
import com.veltetro.lava.ui.global.view.CircleBarView;

/**
 * The target field also serves as the bound/unbound flag. It is non-null from construction until
 * unbind and null afterwards, which is how a second unbind is detected.
 */
public class GlobalStatisticsActivity_ViewBinding implements Unbinder {
  private GlobalStatisticsActivity target;

  /**
   * Kept only so unbind can detach the click listener. The activity field pointing at the same
   * view is nulled before that happens.
   */
  private View cancleView;

  /**
   * Each lookup fails fast with the description string when an id is missing from the layout or
   * the view has a different class. A layout change that drops or retypes one of these views
   * therefore breaks binding at startup rather than leaving a null field.
   */
  @UiThread
  public GlobalStatisticsActivity_ViewBinding(final GlobalStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // The cancel view is fetched as a plain View first because it serves two purposes: it fills a
    // field and it gets a listener. The description names both so a failure message points at
    // each.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    // castView checks that the view really is an ImageView before the field assignment. If the
    // layout uses another widget for this id, binding fails here.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    cancleView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // triggers outEvent once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // From here on the views need no listener, so lookup and type check happen in one call. Each
    // result goes straight into the activity field.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.statisticsIncreaseImg = Utils.findRequiredViewAsType(source, R.id.statistics_increase_img, "field 'statisticsIncreaseImg'", ImageView.class);
    target.statisticsIncreaseTitle = Utils.findRequiredViewAsType(source, R.id.statistics_increase_title, "field 'statisticsIncreaseTitle'", TextView.class);
    target.statisticsIncreaseContent = Utils.findRequiredViewAsType(source, R.id.statistics_increase_content, "field 'statisticsIncreaseContent'", LinearLayout.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    target.msgCount = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msgCount'", TextView.class);
    target.specialCount = Utils.findRequiredViewAsType(source, R.id.special_count, "field 'specialCount'", TextView.class);
    target.statisticsIncreaseLayout = Utils.findRequiredViewAsType(source, R.id.statistics_increase_layout, "field 'statisticsIncreaseLayout'", ConstraintLayout.class);
    target.statisticsGenderImg = Utils.findRequiredViewAsType(source, R.id.statistics_gender_img, "field 'statisticsGenderImg'", ImageView.class);
    target.statisticsGenderTitle = Utils.findRequiredViewAsType(source, R.id.statistics_gender_title, "field 'statisticsGenderTitle'", TextView.class);
    target.statisticsGenderContent = Utils.findRequiredViewAsType(source, R.id.statistics_gender_content, "field 'statisticsGenderContent'", LinearLayout.class);
    // The three gender bars are the project's own CircleBarView. The type check means the layout
    // must declare exactly that class for these ids.
    target.genderBarMan = Utils.findRequiredViewAsType(source, R.id.gender_bar_man, "field 'genderBarMan'", CircleBarView.class);
    target.genderBarWoman = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman, "field 'genderBarWoman'", CircleBarView.class);
    target.genderBarOther = Utils.findRequiredViewAsType(source, R.id.gender_bar_other, "field 'genderBarOther'", CircleBarView.class);
    target.statisticsGenderLayout = Utils.findRequiredViewAsType(source, R.id.statistics_gender_layout, "field 'statisticsGenderLayout'", ConstraintLayout.class);
    target.genderBarManPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_man_percent, "field 'genderBarManPercent'", TextView.class);
    target.genderBarManContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_man_content, "field 'genderBarManContent'", RelativeLayout.class);
    target.genderBarWomanPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman_percent, "field 'genderBarWomanPercent'", TextView.class);
    target.genderBarWomanContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman_content, "field 'genderBarWomanContent'", RelativeLayout.class);
    target.genderBarOtherPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_other_percent, "field 'genderBarOtherPercent'", TextView.class);
    target.genderBarOtherContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_other_content, "field 'genderBarOtherContent'", RelativeLayout.class);
    target.statisticsAgeImg = Utils.findRequiredViewAsType(source, R.id.statistics_age_img, "field 'statisticsAgeImg'", ImageView.class);
    target.statisticsAgeTitle = Utils.findRequiredViewAsType(source, R.id.statistics_age_title, "field 'statisticsAgeTitle'", TextView.class);
    target.statisticsAgeContent = Utils.findRequiredViewAsType(source, R.id.statistics_age_content, "field 'statisticsAgeContent'", LinearLayout.class);
    // The age charts use the project's BarChartView. The fields are assigned in layout-lookup
    // order, which is not ascending age order; the order does not matter because each lookup is
    // independent.
    target.genderBarAge80 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_80, "field 'genderBarAge80'", BarChartView.class);
    target.statisticsAgeLayout = Utils.findRequiredViewAsType(source, R.id.statistics_age_layout, "field 'statisticsAgeLayout'", ConstraintLayout.class);
    target.genderBarAgeOther = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_other, "field 'genderBarAgeOther'", BarChartView.class);
    target.genderBarAge85 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_85, "field 'genderBarAge85'", BarChartView.class);
    target.genderBarAge90 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_90, "field 'genderBarAge90'", BarChartView.class);
    target.genderBarAge95 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_95, "field 'genderBarAge95'", BarChartView.class);
    target.statisticsMainLayout = Utils.findRequiredViewAsType(source, R.id.statistics_main_layout, "field 'statisticsMainLayout'", ConstraintLayout.class);
    target.maleCount = Utils.findRequiredViewAsType(source, R.id.male_count, "field 'maleCount'", TextView.class);
    target.femaleCount = Utils.findRequiredViewAsType(source, R.id.female_count, "field 'femaleCount'", TextView.class);
    target.otherCount = Utils.findRequiredViewAsType(source, R.id.other_count, "field 'otherCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalStatisticsActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the flag is set even if a later step throws.
    this.target = null;

    // Nulling every bound field releases the activity's references to the view tree. The same set
    // of fields assigned in the constructor is cleared here.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.statisticsIncreaseImg = null;
    target.statisticsIncreaseTitle = null;
    target.statisticsIncreaseContent = null;
    target.memberCount = null;
    target.msgCount = null;
    target.specialCount = null;
    target.statisticsIncreaseLayout = null;
    target.statisticsGenderImg = null;
    target.statisticsGenderTitle = null;
    target.statisticsGenderContent = null;
    target.genderBarMan = null;
    target.genderBarWoman = null;
    target.genderBarOther = null;
    target.statisticsGenderLayout = null;
    target.genderBarManPercent = null;
    target.genderBarManContent = null;
    target.genderBarWomanPercent = null;
    target.genderBarWomanContent = null;
    target.genderBarOtherPercent = null;
    target.genderBarOtherContent = null;
    target.statisticsAgeImg = null;
    target.statisticsAgeTitle = null;
    target.statisticsAgeContent = null;
    target.genderBarAge80 = null;
    target.statisticsAgeLayout = null;
    target.genderBarAgeOther = null;
    target.genderBarAge85 = null;
    target.genderBarAge90 = null;
    target.genderBarAge95 = null;
    target.statisticsMainLayout = null;
    target.maleCount = null;
    target.femaleCount = null;
    target.otherCount = null;

    // The anonymous listener captures target, so removing it is what stops the cancel view from
    // keeping the activity reachable.
    cancleView.setOnClickListener(null);
    cancleView = null;
  }
}
