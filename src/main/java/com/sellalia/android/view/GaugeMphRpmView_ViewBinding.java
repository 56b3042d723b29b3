/*
 * Assigns the five view fields of a GaugeMphRpmView by id and nulls them in unbind.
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

public class GaugeMphRpmView_ViewBinding implements Unbinder {
  private GaugeMphRpmView target;

  @UiThread
  public GaugeMphRpmView_ViewBinding(GaugeMphRpmView target) {
    // Uses the target view itself as the search root.
    this(target, target);
  }

  @UiThread
  public GaugeMphRpmView_ViewBinding(GaugeMphRpmView target, View source) {
    this.target = target;

    // Throws immediately if an id is missing or its view has the wrong type. The field name string
    // goes into that message.
    target.mGvMphRpm = Utils.findRequiredViewAsType(source, R.id.gvMphRpm, "field 'mGvMphRpm'", GaugeView.class);
    target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tvMiddle, "field 'mTvMiddle'", TextView.class);
    target.mTvMiddleSub = Utils.findRequiredViewAsType(source, R.id.tvMiddleSub, "field 'mTvMiddleSub'", TextView.class);
    target.mTvBottomText = Utils.findRequiredViewAsType(source, R.id.tvBottomText, "field 'mTvBottomText'", TextView.class);
    target.mLlMiddle = Utils.findRequiredViewAsType(source, R.id.llMiddle, "field 'mLlMiddle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaugeMphRpmView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view's setters cannot be used after this, because the fields are null.
    target.mGvMphRpm = null;
    target.mTvMiddle = null;
    target.mTvMiddleSub = null;
    target.mTvBottomText = null;
    target.mLlMiddle = null;
  }
}
