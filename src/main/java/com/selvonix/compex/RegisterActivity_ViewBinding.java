/*
 * Connects RegisterActivity to its inflated layout. The constructor looks up every annotated view,
 * writes it into the activity's fields and attaches click listeners that all forward to
 * onRegisterClick. It keeps its own references to the seven clickable views so that unbind can
 * later detach their listeners. A required view that is missing or of the wrong type makes
 * construction fail rather than leaving a null field, and unbind may be called only once.
 */
package com.selvonix.compex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * This is the bound activity. It is cleared at the end of unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Views with click listeners are kept here, apart from the activity's fields, because unbind
   * nulls the activity fields first and still needs these references to remove the listeners.
   * Three of them have no activity field at all.
   */
  private View registerUsernameClear;

  private View registerEmailClear;

  private View registerPasswordClear;

  private View registerPassword2Clear;

  private View alreadyRegistered;

  private View registerBackLayout;

  private View registerSubmit;

  /**
   * source is the view tree that gets searched; for an activity bound with ButterKnife.bind(this),
   * it is the window's decor view.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.registerRootLayout = Utils.findRequiredViewAsType(source, R.id.register_root_layout, "field 'registerRootLayout'", RelativeLayout.class);
    target.registerBodyLayout = Utils.findRequiredViewAsType(source, R.id.register_body_layout, "field 'registerBodyLayout'", ScrollView.class);
    target.registerUsernameInput = Utils.findRequiredViewAsType(source, R.id.register_username_input, "field 'registerUsernameInput'", EditText.class);
    // findRequiredView throws if the id is absent, and castView then checks the type before
    // assigning. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.register_username_clear, "field 'registerUsernameClear' and method 'onRegisterClick'");
    target.registerUsernameClear = Utils.castView(view, R.id.register_username_clear, "field 'registerUsernameClear'", ImageView.class);
    registerUsernameClear = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until a re-enable
    // posted to the view has run, so a quick double tap on submit reaches onRegisterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    target.registerEmailInput = Utils.findRequiredViewAsType(source, R.id.register_email_input, "field 'registerEmailInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_email_clear, "field 'registerEmailClear' and method 'onRegisterClick'");
    target.registerEmailClear = Utils.castView(view, R.id.register_email_clear, "field 'registerEmailClear'", ImageView.class);
    registerEmailClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    target.registerPasswordInput = Utils.findRequiredViewAsType(source, R.id.register_password_input, "field 'registerPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_password_clear, "field 'registerPasswordClear' and method 'onRegisterClick'");
    target.registerPasswordClear = Utils.castView(view, R.id.register_password_clear, "field 'registerPasswordClear'", ImageView.class);
    registerPasswordClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    target.registerPassword2Input = Utils.findRequiredViewAsType(source, R.id.register_password2_input, "field 'registerPassword2Input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_password2_clear, "field 'registerPassword2Clear' and method 'onRegisterClick'");
    target.registerPassword2Clear = Utils.castView(view, R.id.register_password2_clear, "field 'registerPassword2Clear'", ImageView.class);
    registerPassword2Clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    // These three targets only need the click handler, so they are looked up without a cast and
    // without an activity field.
    view = Utils.findRequiredView(source, R.id.already_registered, "method 'onRegisterClick'");
    alreadyRegistered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back_layout, "method 'onRegisterClick'");
    registerBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_submit, "method 'onRegisterClick'");
    registerSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled so the activity no longer holds these views.
    target.registerRootLayout = null;
    target.registerBodyLayout = null;
    target.registerUsernameInput = null;
    target.registerUsernameClear = null;
    target.registerEmailInput = null;
    target.registerEmailClear = null;
    target.registerPasswordInput = null;
    target.registerPasswordClear = null;
    target.registerPassword2Input = null;
    target.registerPassword2Clear = null;

    // Listeners are removed through this object's own references, which is why the constructor
    // stored them.
    registerUsernameClear.setOnClickListener(null);
    registerUsernameClear = null;
    registerEmailClear.setOnClickListener(null);
    registerEmailClear = null;
    registerPasswordClear.setOnClickListener(null);
    registerPasswordClear = null;
    registerPassword2Clear.setOnClickListener(null);
    registerPassword2Clear = null;
    alreadyRegistered.setOnClickListener(null);
    alreadyRegistered = null;
    registerBackLayout.setOnClickListener(null);
    registerBackLayout = null;
    registerSubmit.setOnClickListener(null);
    registerSubmit = null;

    // Set last, this marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
