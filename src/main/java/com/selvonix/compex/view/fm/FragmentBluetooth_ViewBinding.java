/*
 * Connects FragmentBluetooth to its layout. It looks up bluetooth_state and bluetooth_connect in
 * the source view, stores them in the target's fields, and sends debounced clicks on the button to
 * onBluetoothClicked. unbind reverses every step, and it may run only once.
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
import com.selvonix.compex.widget.StateButton;

public class FragmentBluetooth_ViewBinding<T extends FragmentBluetooth> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so unbind can remove its listener after the target's fields are cleared.
   */
  private View view2131230769;

  @UiThread
  public FragmentBluetooth_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bluetoothState = Utils.findRequiredViewAsType(source, R.id.bluetooth_state, "field 'bluetoothState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bluetooth_connect, "field 'bluetoothConnect' and method 'onBluetoothClicked'");
    target.bluetoothConnect = Utils.castView(view, R.id.bluetooth_connect, "field 'bluetoothConnect'", StateButton.class);
    view2131230769 = view;
    // DebouncingOnClickListener filters out repeated clicks, so a fast double tap does not run
    // onBluetoothClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBluetoothClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bluetoothState = null;
    target.bluetoothConnect = null;

    view2131230769.setOnClickListener(null);
    view2131230769 = null;

    this.target = null;
  }
}
