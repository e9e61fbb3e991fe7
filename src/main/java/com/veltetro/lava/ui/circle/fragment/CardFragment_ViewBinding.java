/*
 * Connects CardFragment's annotated fields to the views of its inflated layout and routes taps on
 * the card view to startSubjectDetailAc. unbind undoes both, nulling the fields and detaching the
 * listener, and may run only once per binding.
 */
package com.veltetro.lava.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View cardClickView;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    target.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
    // The card view is looked up once and serves both as the mCardView field and as the click
    // source, hence the combined description used in error messages.
    view = Utils.findRequiredView(source, R.id.circle_card_cardview, "field 'mCardView' and method 'startSubjectDetailAc'");
    target.mCardView = Utils.castView(view, R.id.circle_card_cardview, "field 'mCardView'", CardView.class);
    cardClickView = view;
    // ButterKnife's debouncing listener drops taps that arrive while an earlier tap is still being
    // dispatched, so one tap opens one detail screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startSubjectDetailAc();
      }
    });
    target.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
    target.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
    target.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    // A second call to unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCardHead = null;
    target.mCardView = null;
    target.circleCardDesc = null;
    target.circleCardPilelayout = null;
    target.circleCardJoined = null;

    // Removing the listener stops the view from holding the fragment after unbind.
    cardClickView.setOnClickListener(null);
    cardClickView = null;
  }
}
