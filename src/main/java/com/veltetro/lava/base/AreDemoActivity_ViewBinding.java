/*
 * Connects AreDemoActivity to its layout. The constructor looks up the editor and the text view by
 * id and stores them in the activity's fields, and it routes clicks on the show_in_text view to
 * showInText. unbind undoes all of this. Each lookup throws when its view is missing, and unbind
 * may run only once.
 */
package com.veltetro.lava.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.chinalwb.are.AREditor;
import com.chinalwb.are.render.AreTextView;

public class AreDemoActivity_ViewBinding implements Unbinder {
  private AreDemoActivity target;

  private View showInTextView;

  @UiThread
  public AreDemoActivity_ViewBinding(final AreDemoActivity target, View source) {
    this.target = target;

    View view;
    target.arEditor = Utils.findRequiredViewAsType(source, R.id.areditor, "field 'arEditor'", AREditor.class);
    target.areTextView = Utils.findRequiredViewAsType(source, R.id.areTextView, "field 'areTextView'", AreTextView.class);
    view = Utils.findRequiredView(source, R.id.show_in_text, "method 'showInText'");
    showInTextView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arEditor = null;
    target.areTextView = null;

    // Removing the listener drops its hold on the activity.
    showInTextView.setOnClickListener(null);
    showInTextView = null;
  }
}
