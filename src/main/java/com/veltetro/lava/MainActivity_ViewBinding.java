/*
 * Connects MainActivity to its layout. The constructor looks up each required view, casts it into
 * the matching target field, and gives the four tabs and the tab bar a debounced click listener
 * that calls the matching target method. The clickable views are also kept in private fields, so
 * unbind can detach their listeners after nulling the target's fields. A binding can be released
 * once; a second unbind throws IllegalStateException.
 */
package com.veltetro.lava;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.base.FunViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Held apart from the target's fields so unbind can still remove the listener after those fields
   * are cleared.
   */
  private View viewTabHome;

  private View viewTabCircle;

  private View viewTabIm;

  private View viewTabProfile;

  private View viewTabBar;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from source, and the quoted text names the
    // field in that error.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FunViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'tabHome' and method 'onTabHomeClicked'");
    target.tabHome = Utils.castView(view, R.id.tab_home, "field 'tabHome'", ImageView.class);
    viewTabHome = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps on the tab
    // results in a single onTabHomeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_circle, "field 'tabCircle' and method 'onTabCircleClicked'");
    target.tabCircle = Utils.castView(view, R.id.tab_circle, "field 'tabCircle'", ImageView.class);
    viewTabCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabCircleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_im, "field 'tabIm' and method 'onTabImClicked'");
    target.tabIm = Utils.castView(view, R.id.tab_im, "field 'tabIm'", ImageView.class);
    viewTabIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabImClicked();
      }
    });
    // The unread dot is bound as a field only. It gets no listener and so has no saved view below.
    target.imUnreadDot = Utils.findRequiredViewAsType(source, R.id.im_un_read_dot, "field 'imUnreadDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_profile, "field 'tabProfile' and method 'onTabProfileClicked'");
    target.tabProfile = Utils.castView(view, R.id.tab_profile, "field 'tabProfile'", ImageView.class);
    viewTabProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabProfileClicked();
      }
    });
    // Giving the tab bar a click listener makes it clickable, so taps on its empty area reach
    // emptyClick instead of views behind it.
    view = Utils.findRequiredView(source, R.id.tab_bar, "field 'tabBar' and method 'emptyClick'");
    target.tabBar = Utils.castView(view, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    viewTabBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call sees null
    // and throws instead of clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.tabHome = null;
    target.tabCircle = null;
    target.tabIm = null;
    target.imUnreadDot = null;
    target.tabProfile = null;
    target.tabBar = null;

    // Listeners are removed through the saved views, because the target's fields were nulled just
    // above.
    viewTabHome.setOnClickListener(null);
    viewTabHome = null;
    viewTabCircle.setOnClickListener(null);
    viewTabCircle = null;
    viewTabIm.setOnClickListener(null);
    viewTabIm = null;
    viewTabProfile.setOnClickListener(null);
    viewTabProfile = null;
    viewTabBar.setOnClickListener(null);
    viewTabBar = null;
  }
}
