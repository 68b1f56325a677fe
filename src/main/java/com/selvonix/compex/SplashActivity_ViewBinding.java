/*
 * Binds SplashActivity's splashView to the LinearLayout with id splash_view when it is constructed
 * on the UI thread. unbind nulls that field and then the target so the activity is no longer held,
 * and it may run only once.
 */
package com.selvonix.compex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.splashView = Utils.findRequiredViewAsType(source, R.id.splash_view, "field 'splashView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.splashView = null;

    this.target = null;
  }
}
