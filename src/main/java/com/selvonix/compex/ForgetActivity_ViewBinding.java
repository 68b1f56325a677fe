/*
 * Connects ForgetActivity to its layout. The constructor puts the email EditText into the activity
 * and sends clicks on the back and submit views to the same onForgetClick method. It keeps both
 * clicked views so that unbind can detach their listeners. Construction runs on the UI thread, and
 * unbind clears everything once; a second call throws.
 */
package com.selvonix.compex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
  protected T target;

  private View view2131492988;

  private View view2131492990;

  @UiThread
  public ForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This lookup fails when the id is missing or the view is not an EditText, and the quoted text
    // names the field in that error.
    target.forgetEmailInput = Utils.findRequiredViewAsType(source, R.id.forget_email_input, "field 'forgetEmailInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_back, "method 'onForgetClick'");
    view2131492988 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onForgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_submit, "method 'onForgetClick'");
    view2131492990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so this check stops the listeners being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.forgetEmailInput = null;

    view2131492988.setOnClickListener(null);
    view2131492988 = null;
    view2131492990.setOnClickListener(null);
    view2131492990 = null;

    this.target = null;
  }
}
