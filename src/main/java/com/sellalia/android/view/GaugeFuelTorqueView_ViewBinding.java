/*
 * Connects a GaugeFuelTorqueView's seven view fields to the children found by id, and clears them
 * again through the Unbinder interface.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class GaugeFuelTorqueView_ViewBinding implements Unbinder {
  private GaugeFuelTorqueView target;

  @UiThread
  public GaugeFuelTorqueView_ViewBinding(GaugeFuelTorqueView target) {
    // Uses the target itself as the root to search for child ids.
    this(target, target);
  }

  @UiThread
  public GaugeFuelTorqueView_ViewBinding(GaugeFuelTorqueView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.mGvFuelTorque = Utils.findRequiredViewAsType(source, R.id.gvFuelTorque, "field 'mGvFuelTorque'", GaugeView.class);
    target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tvMiddle, "field 'mTvMiddle'", TextView.class);
    target.mTvMiddleSub = Utils.findRequiredViewAsType(source, R.id.tvMiddleSub, "field 'mTvMiddleSub'", TextView.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.llMiddle, "field 'mLlMiddle'", LinearLayout.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'mTvBottom'", TextView.class);
    target.mTvBottomSub = Utils.findRequiredViewAsType(source, R.id.tvBottomSub, "field 'mTvBottomSub'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaugeFuelTorqueView target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding cannot be used again.
    this.target = null;

    // After this the view's bound fields are null, so its setters would throw NullPointerException
    // if called.
    target.mGvFuelTorque = null;
    target.mTvMiddle = null;
    target.mTvMiddleSub = null;
    target.mLlMiddle = null;
    target.mTvBottom = null;
    target.mTvBottomSub = null;
    target.mLlBottom = null;
  }
}
