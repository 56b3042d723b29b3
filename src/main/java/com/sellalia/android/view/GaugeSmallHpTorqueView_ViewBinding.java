/*
 * Assigns the six view fields of a GaugeSmallHpTorqueView by id and nulls them again in unbind.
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

public class GaugeSmallHpTorqueView_ViewBinding implements Unbinder {
  private GaugeSmallHpTorqueView target;

  @UiThread
  public GaugeSmallHpTorqueView_ViewBinding(GaugeSmallHpTorqueView target) {
    // Searches for child ids inside the target view itself.
    this(target, target);
  }

  @UiThread
  public GaugeSmallHpTorqueView_ViewBinding(GaugeSmallHpTorqueView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time. The quoted field name
    // identifies which field failed.
    target.mGvHpTorque = Utils.findRequiredViewAsType(source, R.id.gvHpTorque, "field 'mGvHpTorque'", GaugeView.class);
    target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tvMiddle, "field 'mTvMiddle'", TextView.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.llMiddle, "field 'mLlMiddle'", LinearLayout.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'mTvBottom'", TextView.class);
    target.mTvBottomSub = Utils.findRequiredViewAsType(source, R.id.tvBottomSub, "field 'mTvBottomSub'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaugeSmallHpTorqueView target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes this binding unusable afterwards.
    this.target = null;

    // After these assignments the view's setters would hit null fields.
    target.mGvHpTorque = null;
    target.mTvMiddle = null;
    target.mLlMiddle = null;
    target.mTvBottom = null;
    target.mTvBottomSub = null;
    target.mLlBottom = null;
  }
}
