/*
 * Connects a HomeActivity to its layout and later undoes that connection. The constructor, marked
 * for the UI thread, looks up fourteen views by id in the given source view and stores each in a
 * field of the target. It also gives six of those views a click listener that forwards to the
 * target's onMainClick. unbind reverses this by clearing the fields and listeners, and it can run
 * only once per binding.
 */
package com.selvonix.compex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.selvonix.compex.R;
import com.selvonix.compex.widget.StateButton;

import io.feeeei.circleseekbar.CircleSeekBar;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is also kept here so unbind can remove its listener from the very view it
   * was set on.
   */
  private View view2131230990;

  private View view2131230984;

  private View view2131230987;

  private View view2131230992;

  private View view2131230979;

  private View view2131230983;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.main_record_time, "field 'mRecordTime'", CountdownView.class);
    view = Utils.findRequiredView(source, R.id.main_plus_text, "field 'mPlus' and method 'onMainClick'");
    target.mPlus = Utils.castView(view, R.id.main_plus_text, "field 'mPlus'", TextView.class);
    view2131230990 = view;
    // The debouncing listener drops a second click that arrives before its re-enable post runs on
    // the main thread, so a fast double tap reaches onMainClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views reach the same handler, with the clicked view as the argument.
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_minus_text, "field 'mMinus' and method 'onMainClick'");
    target.mMinus = Utils.castView(view, R.id.main_minus_text, "field 'mMinus'", TextView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    // This text and the bars and texts below are bound as fields only, with no listener, so unbind
    // just clears them.
    target.mModeSwitchText = Utils.findRequiredViewAsType(source, R.id.main_mode_switch_text, "field 'mModeSwitchText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_mode_switch, "field 'mModeSwitch' and method 'onMainClick'");
    target.mModeSwitch = Utils.castView(view, R.id.main_mode_switch, "field 'mModeSwitch'", ImageView.class);
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_run_or_pause, "field 'mRunOrPause' and method 'onMainClick'");
    target.mRunOrPause = Utils.castView(view, R.id.main_run_or_pause, "field 'mRunOrPause'", ImageView.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    target.mIntensityBar = Utils.findRequiredViewAsType(source, R.id.main_intensity_bar, "field 'mIntensityBar'", CircleSeekBar.class);
    target.mIntensityBarView = Utils.findRequiredView(source, R.id.main_intensity_bar_view, "field 'mIntensityBarView'");
    target.mIntensityText = Utils.findRequiredViewAsType(source, R.id.main_intensity_text, "field 'mIntensityText'", TextView.class);
    target.mIntensityTip = Utils.findRequiredViewAsType(source, R.id.intensity, "field 'mIntensityTip'", TextView.class);
    target.mMinuteBar = Utils.findRequiredViewAsType(source, R.id.main_minute_bar, "field 'mMinuteBar'", CircleSeekBar.class);
    target.mMinuteBarView = Utils.findRequiredView(source, R.id.main_minute_bar_view, "field 'mMinuteBarView'");
    view = Utils.findRequiredView(source, R.id.main_disconnect, "field 'mDisconnect' and method 'onMainClick'");
    target.mDisconnect = Utils.castView(view, R.id.main_disconnect, "field 'mDisconnect'", StateButton.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_grid, "field 'mMenu' and method 'onMainClick'");
    target.mMenu = Utils.castView(view, R.id.main_menu_grid, "field 'mMenu'", ImageView.class);
    view2131230983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are cleared, any later use of the fields in the activity meets null.
    target.mRecordTime = null;
    target.mPlus = null;
    target.mMinus = null;
    target.mModeSwitchText = null;
    target.mModeSwitch = null;
    target.mRunOrPause = null;
    target.mIntensityBar = null;
    target.mIntensityBarView = null;
    target.mIntensityText = null;
    target.mIntensityTip = null;
    target.mMinuteBar = null;
    target.mMinuteBarView = null;
    target.mDisconnect = null;
    target.mMenu = null;

    // Each listener holds the final target captured in the constructor, so detaching the listeners
    // drops that reference from the views.
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;

    this.target = null;
  }
}
