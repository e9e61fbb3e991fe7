/*
 * Binds a NewVoteOptionsAdapter option row holder to its views: the sequence or action icon, the
 * editable option text and the description text. The constructor looks all three up as required
 * views, and unbind clears them.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;

public class NewVoteOptionsAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private NewVoteOptionsAdapter.CountryCodeViewHolder target;

  @UiThread
  public NewVoteOptionsAdapter$CountryCodeViewHolder_ViewBinding(
      NewVoteOptionsAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row lacks the id or the view
    // has another type.
    target.voteSeq = Utils.findRequiredViewAsType(source, R.id.vote_seq, "field 'voteSeq'", ImageView.class);
    target.voteText = Utils.findRequiredViewAsType(source, R.id.vote_text, "field 'voteText'", EditText.class);
    target.voteTextAddDesc = Utils.findRequiredViewAsType(source, R.id.vote_text_add_desc, "field 'voteTextAddDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteOptionsAdapter.CountryCodeViewHolder target = this.target;
    // Unbinding twice throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteSeq = null;
    target.voteText = null;
    target.voteTextAddDesc = null;
  }
}
