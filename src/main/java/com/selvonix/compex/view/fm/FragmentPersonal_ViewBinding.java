/*
 * Connects FragmentPersonal to its layout. It fills the four EditText fields and the
 * RoundImageView head from the source view. Clicks on the head go to onFragmentPersonalClick and
 * clicks on profile_submit go to onPersonalClick, both through debouncing listeners. The
 * constructor needs every listed id to be in the layout. unbind nulls the fields, removes both
 * listeners and clears target, and it may run only once.
 */
package com.selvonix.compex.view.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.base.utils.ui.image.round.RoundImageView;
import com.selvonix.compex.R;

public class FragmentPersonal_ViewBinding<T extends FragmentPersonal> implements Unbinder {
  protected T target;

  /**
   * Submit button view, kept only so unbind can remove its click listener.
   */
  private View view2131231076;

  /**
   * Head image view, kept for the same reason even though the target also holds it.
   */
  private View view2131231072;

  @UiThread
  public FragmentPersonal_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'profileEmail'", EditText.class);
    target.profileOldPwd = Utils.findRequiredViewAsType(source, R.id.profile_old_pwd, "field 'profileOldPwd'", EditText.class);
    target.profileNewPwd = Utils.findRequiredViewAsType(source, R.id.profile_new_pwd, "field 'profileNewPwd'", EditText.class);
    target.profileNewPwdAgain = Utils.findRequiredViewAsType(source, R.id.profile_new_pwd_again, "field 'profileNewPwdAgain'", EditText.class);
    // The head view is both a bound field and a click target, so it is looked up once and cast to
    // RoundImageView.
    view = Utils.findRequiredView(source, R.id.profile_head, "field 'profileHead' and method 'onFragmentPersonalClick'");
    target.profileHead = Utils.castView(view, R.id.profile_head, "field 'profileHead'", RoundImageView.class);
    view2131231072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentPersonalClick(p0);
      }
    });
    // The submit button is not stored on the target, because the fragment only needs its click.
    view = Utils.findRequiredView(source, R.id.profile_submit, "method 'onPersonalClick'");
    view2131231076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileEmail = null;
    target.profileOldPwd = null;
    target.profileNewPwd = null;
    target.profileNewPwdAgain = null;
    target.profileHead = null;

    // Removing the listeners stops a late click from reaching a fragment whose fields are already
    // null.
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231076.setOnClickListener(null);
    view2131231076 = null;

    this.target = null;
  }
}
