/*
 * Connects six mode views of ModeSelectActivity to its onModeClick handler. The constructor finds
 * each view by id, keeps it in a field and sets a debouncing listener that passes the clicked view
 * on, so the handler can pick the mode from the view's id. unbind must come after construction and
 * run only once; it strips the listeners and nulls the views and the target.
 */
package com.selvonix.compex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvonix.compex.R;

public class ModeSelectActivity_ViewBinding<T extends ModeSelectActivity> implements Unbinder {
  protected T target;

  private View view2131493037;

  private View view2131493038;

  private View view2131493039;

  private View view2131493040;

  private View view2131493041;

  private View view2131493042;

  @UiThread
  public ModeSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if mode_select_1 is missing from the layout, naming onModeClick in the
    // message; all six ids are required.
    view = Utils.findRequiredView(source, R.id.mode_select_1, "method 'onModeClick'");
    view2131493037 = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so one tap
    // sets the mode and navigates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_select_2, "method 'onModeClick'");
    view2131493038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_select_3, "method 'onModeClick'");
    view2131493039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_select_4, "method 'onModeClick'");
    view2131493040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_select_5, "method 'onModeClick'");
    view2131493041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_select_6, "method 'onModeClick'");
    view2131493042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Without this check, the null view fields below would
    // fail with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener lets the views drop their references to the activity before the
    // fields are cleared.
    view2131493037.setOnClickListener(null);
    view2131493037 = null;
    view2131493038.setOnClickListener(null);
    view2131493038 = null;
    view2131493039.setOnClickListener(null);
    view2131493039 = null;
    view2131493040.setOnClickListener(null);
    view2131493040 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
    view2131493042.setOnClickListener(null);
    view2131493042 = null;

    this.target = null;
  }
}
