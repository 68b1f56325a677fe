/*
 * Wires nine grid views of MenuGridActivity to its single onGridClick handler. The constructor
 * looks up each view by id, keeps it in its own field and gives it a debouncing listener that
 * forwards the clicked view. This lets onGridClick tell the entries apart by id. unbind removes
 * every listener and drops the views and the target; it must follow the constructor and may run
 * only once.
 */
package com.selvonix.compex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvonix.compex.R;

public class MenuGridActivity_ViewBinding<T extends MenuGridActivity> implements Unbinder {
  protected T target;

  /**
   * Each field keeps one bound view only so that unbind can reach it. The fields follow the same
   * order as the lookups in the constructor.
   */
  private View view2131493028;

  private View view2131493029;

  private View view2131493030;

  private View view2131493031;

  private View view2131493032;

  private View view2131493033;

  private View view2131493034;

  private View view2131493035;

  private View view2131493036;

  @UiThread
  public MenuGridActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so all nine ids must exist in the
    // activity's layout. The quoted text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.menu_grid_about, "method 'onGridClick'");
    view2131493028 = view;
    // The listener forwards the view it received rather than a fixed id, so one handler serves
    // every entry. Debouncing drops a click that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_profile, "method 'onGridClick'");
    view2131493029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_program, "method 'onGridClick'");
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_pad, "method 'onGridClick'");
    view2131493031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_training_log, "method 'onGridClick'");
    view2131493032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_warning, "method 'onGridClick'");
    view2131493033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_bluetooth, "method 'onGridClick'");
    view2131493034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_grid_logout, "method 'onGridClick'");
    view2131493035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
    // The mode-select view is bound like the others; onGridClick, not this binding, treats it
    // differently.
    view = Utils.findRequiredView(source, R.id.menu_grid_mode_select, "method 'onGridClick'");
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target shows that unbind already ran. Without this check, the nulled view fields
    // below would fail with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the fields are nulled, because the anonymous listeners hold the
    // target and would keep it alive through the views.
    view2131493028.setOnClickListener(null);
    view2131493028 = null;
    view2131493029.setOnClickListener(null);
    view2131493029 = null;
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
    view2131493033.setOnClickListener(null);
    view2131493033 = null;
    view2131493034.setOnClickListener(null);
    view2131493034 = null;
    view2131493035.setOnClickListener(null);
    view2131493035 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;

    // Clearing the target last lets the check above detect any later call.
    this.target = null;
  }
}
