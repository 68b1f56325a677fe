/*
 * Binds FragmentProgram's mProgramRecycler to the RecyclerView with id program_recycler, and fails
 * if that view is missing or of another type. unbind nulls the field and then the target, and
 * throws when called a second time.
 */
package com.selvonix.compex.view.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvonix.compex.R;

public class FragmentProgram_ViewBinding<T extends FragmentProgram> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentProgram_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgramRecycler = Utils.findRequiredViewAsType(source, R.id.program_recycler, "field 'mProgramRecycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgramRecycler = null;

    this.target = null;
  }
}
