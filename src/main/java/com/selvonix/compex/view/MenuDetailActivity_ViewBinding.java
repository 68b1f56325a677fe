/*
 * Connects a MenuDetailActivity to its layout. The constructor stores the pager and the eight dot
 * views in the target's fields and gives the two navigation views debounced click listeners that
 * call onSlideClick. unbind clears those fields, detaches both listeners and drops the target, so
 * a second unbind throws.
 */
package com.selvonix.compex.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvonix.compex.R;
import com.selvonix.compex.widget.NoScrollViewPager;

public class MenuDetailActivity_ViewBinding<T extends MenuDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the same view it was set on.
   */
  private View view2131230998;

  private View view2131230997;

  @UiThread
  public MenuDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source, so the layout must contain every one of
    // these views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.menu_detail_view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIndexView1 = Utils.findRequiredView(source, R.id.menu_detail_index_1, "field 'mIndexView1'");
    target.mIndexView2 = Utils.findRequiredView(source, R.id.menu_detail_index_2, "field 'mIndexView2'");
    target.mIndexView3 = Utils.findRequiredView(source, R.id.menu_detail_index_3, "field 'mIndexView3'");
    target.mIndexView4 = Utils.findRequiredView(source, R.id.menu_detail_index_4, "field 'mIndexView4'");
    target.mIndexView5 = Utils.findRequiredView(source, R.id.menu_detail_index_5, "field 'mIndexView5'");
    target.mIndexView6 = Utils.findRequiredView(source, R.id.menu_detail_index_6, "field 'mIndexView6'");
    target.mIndexView7 = Utils.findRequiredView(source, R.id.menu_detail_index_7, "field 'mIndexView7'");
    target.mIndexView8 = Utils.findRequiredView(source, R.id.menu_detail_index_8, "field 'mIndexView8'");
    // The navigation views are not stored on the target; only a listener is attached, and the view
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.menu_detail_go_main, "method 'onSlideClick'");
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSlideClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_detail_go_grid, "method 'onSlideClick'");
    view2131230997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSlideClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mIndexView1 = null;
    target.mIndexView2 = null;
    target.mIndexView3 = null;
    target.mIndexView4 = null;
    target.mIndexView5 = null;
    target.mIndexView6 = null;
    target.mIndexView7 = null;
    target.mIndexView8 = null;

    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131230997.setOnClickListener(null);
    view2131230997 = null;

    // Clearing the target last makes the check above fail on any later call.
    this.target = null;
  }
}
