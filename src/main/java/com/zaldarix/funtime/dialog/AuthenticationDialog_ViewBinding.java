/*
 * Wires AuthenticationDialog's views. The constructor looks up the two text fields and the close
 * and confirm buttons in the source view, stores the fields on the target, and gives each button a
 * click listener that forwards to onViewClicked. unbind reverses this by clearing the target's
 * fields and both listeners, and it may be called only once.
 */
package com.zaldarix.funtime.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class AuthenticationDialog_ViewBinding implements Unbinder {
  private AuthenticationDialog target;

  private View closeView;
  private View confirmView;

  @UiThread
  public AuthenticationDialog_ViewBinding(final AuthenticationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // EditText, so a layout change fails at bind time.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNameCode = Utils.findRequiredViewAsType(source, R.id.et_name_code, "field 'etNameCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which helps keep a
    // double tap from sending two userValid requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etNameCode = null;

    // Removing the listeners stops the button views from holding the dialog through the forwarding
    // listeners.
    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
