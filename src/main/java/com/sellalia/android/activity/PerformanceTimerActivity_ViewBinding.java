/*
 * Binds the performance screen's speed, hp, torque and four estimate views to
 * PerformanceTimerActivity's fields, after the superclass binding has set the shared header views.
 * The one-argument constructor searches the activity's window decor view. unbind nulls these
 * fields and then the header fields through super.unbind, and it throws if called again.
 */
package com.sellalia.android.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.sellalia.android.R;
import com.sellalia.android.view.GaugeInfoView;
import com.sellalia.android.view.GaugeMphRpmView;
import com.sellalia.android.view.GaugeSmallHpTorqueView;

public class PerformanceTimerActivity_ViewBinding extends ProVersionActivity_ViewBinding {

  private PerformanceTimerActivity target;

  @UiThread
  public PerformanceTimerActivity_ViewBinding(PerformanceTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerformanceTimerActivity_ViewBinding(PerformanceTimerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or holds another
    // view type, so the layout must contain all seven views.
    target.mGvMph =
        Utils.findRequiredViewAsType(source, R.id.gvMph, "field 'mGvMph'", GaugeMphRpmView.class);
    target.mGvHp = Utils.findRequiredViewAsType(source, R.id.gvHp, "field 'mGvHp'",
        GaugeSmallHpTorqueView.class);
    target.mGvTorque = Utils.findRequiredViewAsType(source, R.id.gvTorque, "field 'mGvTorque'",
        GaugeSmallHpTorqueView.class);
    target.mGiv1 =
        Utils.findRequiredViewAsType(source, R.id.giv1, "field 'mGiv1'", GaugeInfoView.class);
    target.mGiv2 =
        Utils.findRequiredViewAsType(source, R.id.giv2, "field 'mGiv2'", GaugeInfoView.class);
    target.mGiv3 =
        Utils.findRequiredViewAsType(source, R.id.giv3, "field 'mGiv3'", GaugeInfoView.class);
    target.mGiv4 =
        Utils.findRequiredViewAsType(source, R.id.giv4, "field 'mGiv4'", GaugeInfoView.class);
  }

  @Override
  public void unbind() {
    PerformanceTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind reach the exception above.
    this.target = null;

    target.mGvMph = null;
    target.mGvHp = null;
    target.mGvTorque = null;
    target.mGiv1 = null;
    target.mGiv2 = null;
    target.mGiv3 = null;
    target.mGiv4 = null;

    super.unbind();
  }
}
