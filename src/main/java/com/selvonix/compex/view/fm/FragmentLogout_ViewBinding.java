/*
 * Connects FragmentLogout's yes and no buttons to onLogoutClick with debounced listeners.
 * onLogoutClick tells the two apart by view id. Each button view is kept so unbind can remove its
 * listener.
 */
package com.selvonix.compex.view.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvonix.compex.R;

public class FragmentLogout_ViewBinding<T extends FragmentLogout> implements Unbinder {
  protected T target;

  private View view2131230975;

  private View view2131230974;

  @UiThread
  public FragmentLogout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout does not have this id, so fragment_logout must contain
    // both logout_yes and logout_no.
    view = Utils.findRequiredView(source, R.id.logout_yes, "method 'onLogoutClick'");
    view2131230975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_no, "method 'onLogoutClick'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind is called twice, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;

    this.target = null;
  }
}
