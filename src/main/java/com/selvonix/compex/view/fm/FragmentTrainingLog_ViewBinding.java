/*
 * Connects a FragmentTrainingLog to the views in its inflated layout. The constructor looks up the
 * required views, assigns the fragment's TextView and two chart fields, and routes clicks on the
 * date label to onJournalClick through a debouncing listener. unbind reverses this by clearing the
 * fields, detaching the listener and dropping the target, and it can run only once.
 */
package com.selvonix.compex.view.fm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvonix.compex.R;
import com.selvonix.compex.chart.ChartView;
import com.selvonix.compex.chart.ChartViewIntensity;

public class FragmentTrainingLog_ViewBinding<T extends FragmentTrainingLog> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable date view so unbind can detach its listener later.
   */
  private View view2131230949;

  @UiThread
  public FragmentTrainingLog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the description text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.journal_date, "field 'journalDate' and method 'onJournalClick'");
    target.journalDate = Utils.castView(view, R.id.journal_date, "field 'journalDate'", TextView.class);
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onJournalClick(clicked);
      }
    });
    target.chartViewMode = Utils.findRequiredViewAsType(source, R.id.cvMode, "field 'chartViewMode'", ChartView.class);
    target.chartViewIntensity = Utils.findRequiredViewAsType(source, R.id.cvIntensity, "field 'chartViewIntensity'", ChartViewIntensity.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.journalDate = null;
    target.chartViewMode = null;
    target.chartViewIntensity = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    view2131230949.setOnClickListener(null);
    view2131230949 = null;

    this.target = null;
  }
}
