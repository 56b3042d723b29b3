/*
 * Looks up GaugeVoltDegreeView's four bound children by id, casts each to its field type and nulls
 * them on unbind. A missing id or a wrong type makes findRequiredViewAsType throw during binding,
 * with the field named in the message.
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

public class GaugeVoltDegreeView_ViewBinding implements Unbinder {
  private GaugeVoltDegreeView target;

  /**
   * The one-argument form binds against the target's own view tree.
   */
  @UiThread
  public GaugeVoltDegreeView_ViewBinding(GaugeVoltDegreeView target) {
    this(target, target);
  }

  @UiThread
  public GaugeVoltDegreeView_ViewBinding(GaugeVoltDegreeView target, View source) {
    this.target = target;

    target.mGvVoltDegree = Utils.findRequiredViewAsType(source, R.id.gvVoltDegree, "field 'mGvVoltDegree'", GaugeView.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'mTvBottom'", TextView.class);
    target.mTvBottomSub = Utils.findRequiredViewAsType(source, R.id.tvBottomSub, "field 'mTvBottomSub'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes any later unbind fail with IllegalStateException.
    GaugeVoltDegreeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvVoltDegree = null;
    target.mTvBottom = null;
    target.mTvBottomSub = null;
    target.mLlBottom = null;
  }
}
