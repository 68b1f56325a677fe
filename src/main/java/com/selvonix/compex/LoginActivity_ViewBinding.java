/*
 * Connects LoginActivity's annotated fields to the views in its layout and routes clicks on the
 * two clear icons and the submit, forget and register views to onLoginClick. The constructor looks
 * up each view in source, failing when a required view is missing or has the wrong type, and keeps
 * each clickable view in a field. unbind later clears the target's view fields, detaches those
 * listeners and drops the target, so a second unbind throws.
 */
package com.selvonix.compex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields keeps one clickable view so that unbind can remove its listener; in
   * declaration order they hold email clear, password clear, submit, forget and register.
   */
  private View view2131230963;

  private View view2131230967;

  private View view2131230971;

  private View view2131230965;

  private View view2131230969;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loginEmailInput = Utils.findRequiredViewAsType(source, R.id.login_email_input, "field 'loginEmailInput'", EditText.class);
    // The email clear icon is both a field and a click target, so the view is found once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_email_clear, "field 'loginEmailClear' and method 'onLoginClick'");
    target.loginEmailClear = Utils.castView(view, R.id.login_email_clear, "field 'loginEmailClear'", ImageView.class);
    view2131230963 = view;
    // DebouncingOnClickListener passes a click on only when no other click has just been handled,
    // so a rapid double tap cannot run onLoginClick twice, for example submitting the login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    target.loginPasswordInput = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'loginPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_password_clear, "field 'loginPasswordClear' and method 'onLoginClick'");
    target.loginPasswordClear = Utils.castView(view, R.id.login_password_clear, "field 'loginPasswordClear'", ImageView.class);
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    target.loginRemember = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'loginRemember'", CheckBox.class);
    target.loginHead = Utils.findRequiredViewAsType(source, R.id.login_head, "field 'loginHead'", RoundImageView.class);
    // Submit, forget and register have no fields in the activity, so they are looked up only to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.login_submit, "method 'onLoginClick'");
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'onLoginClick'");
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onLoginClick'");
    view2131230969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this check makes a second call fail instead
    // of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEmailInput = null;
    target.loginEmailClear = null;
    target.loginPasswordInput = null;
    target.loginPasswordClear = null;
    target.loginRemember = null;
    target.loginHead = null;

    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230967.setOnClickListener(null);
    view2131230967 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
    view2131230965.setOnClickListener(null);
    view2131230965 = null;
    view2131230969.setOnClickListener(null);
    view2131230969 = null;

    this.target = null;
  }
}
