/*
 * Binds the five ServiceView rows of ServiceGroupView by id and releases them on unbind.
 * findRequiredViewAsType throws if any id is missing or its view is not a ServiceView.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class ServiceGroupView_ViewBinding implements Unbinder {
  private ServiceGroupView target;

  /**
   * Passing target twice makes the group its own source view, since its rows are inflated into it.
   */
  @UiThread
  public ServiceGroupView_ViewBinding(ServiceGroupView target) {
    this(target, target);
  }

  @UiThread
  public ServiceGroupView_ViewBinding(ServiceGroupView target, View source) {
    this.target = target;

    target.mSv5 = Utils.findRequiredViewAsType(source, R.id.sv5, "field 'mSv5'", ServiceView.class);
    target.mSv10 = Utils.findRequiredViewAsType(source, R.id.sv10, "field 'mSv10'", ServiceView.class);
    target.mSv25 = Utils.findRequiredViewAsType(source, R.id.sv25, "field 'mSv25'", ServiceView.class);
    target.mSv50 = Utils.findRequiredViewAsType(source, R.id.sv50, "field 'mSv50'", ServiceView.class);
    target.mSv100 = Utils.findRequiredViewAsType(source, R.id.sv100, "field 'mSv100'", ServiceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before the rows are cleared, so calling
    // unbind again throws IllegalStateException rather than running twice.
    ServiceGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSv5 = null;
    target.mSv10 = null;
    target.mSv25 = null;
    target.mSv50 = null;
    target.mSv100 = null;
  }
}
