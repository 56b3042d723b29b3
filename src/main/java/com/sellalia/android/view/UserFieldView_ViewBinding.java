/*
 * Connects UserFieldView's label, input and error fields to the child views with the matching ids.
 * The unbind method later clears those fields and the stored target.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class UserFieldView_ViewBinding implements Unbinder {
  private UserFieldView target;

  @UiThread
  public UserFieldView_ViewBinding(UserFieldView target) {
    // The view is used as its own search root, so the child views are looked up inside the
    // inflated layout.
    this(target, target);
  }

  @UiThread
  public UserFieldView_ViewBinding(UserFieldView target, View source) {
    this.target = target;

    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'mTvLabel'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'mEtInput'", EditText.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'mTvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFieldView target = this.target;
    // Clearing the target on the first call makes a second unbind throw instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLabel = null;
    target.mEtInput = null;
    target.mTvError = null;
  }
}
