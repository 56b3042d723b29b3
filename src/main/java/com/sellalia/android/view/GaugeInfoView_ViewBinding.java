/*
 * Assigns a GaugeInfoView's two TextView fields by id and clears them on unbind.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class GaugeInfoView_ViewBinding implements Unbinder {
  private GaugeInfoView target;

  @UiThread
  public GaugeInfoView_ViewBinding(GaugeInfoView target) {
    this(target, target);
  }

  @UiThread
  public GaugeInfoView_ViewBinding(GaugeInfoView target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or is not a TextView.
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'mTvValue'", TextView.class);
    target.mTvSec = Utils.findRequiredViewAsType(source, R.id.tvSec, "field 'mTvSec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GaugeInfoView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvValue = null;
    target.mTvSec = null;
  }
}
