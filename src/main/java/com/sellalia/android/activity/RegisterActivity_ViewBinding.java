/*
 * Binds the register screen's name and email fields to views found by id, and sets them back to
 * null on unbind. The one-argument constructor searches the activity window's decor view. A second
 * call to unbind throws because the target reference has already been cleared.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;
import com.sellalia.android.view.UserFieldView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when no view of that id and type is found.
    target.mUfvName = Utils.findRequiredViewAsType(source, R.id.ufvName, "field 'mUfvName'", UserFieldView.class);
    target.mUfvEmail = Utils.findRequiredViewAsType(source, R.id.ufvEmail, "field 'mUfvEmail'", UserFieldView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUfvName = null;
    target.mUfvEmail = null;
  }
}
