/*
 * Binds the dashboard's gauge and text views to LiveDashboardActivity's fields for ButterKnife,
 * after the ProVersionActivity_ViewBinding superclass has bound the shared header views. The
 * one-argument constructor searches the activity's window decor view. unbind clears this class's
 * fields first and then the header fields through super.unbind, and it throws if it is called a
 * second time.
 */
package com.sellalia.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sellalia.android.R;
import com.sellalia.android.view.GaugeFuelTorqueView;
import com.sellalia.android.view.GaugeMphRpmView;
import com.sellalia.android.view.GaugeVoltDegreeView;

public class LiveDashboardActivity_ViewBinding extends ProVersionActivity_ViewBinding {

  private LiveDashboardActivity target;

  @UiThread
  public LiveDashboardActivity_ViewBinding(LiveDashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDashboardActivity_ViewBinding(LiveDashboardActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field when the layout lacks the id or holds
    // another view type, so the layout must define all nine ids.
    target.mGvMph =
        Utils.findRequiredViewAsType(source, R.id.gvMph, "field 'mGvMph'", GaugeMphRpmView.class);
    target.mGvRpm =
        Utils.findRequiredViewAsType(source, R.id.gvRpm, "field 'mGvRpm'", GaugeMphRpmView.class);
    target.mGvFuel = Utils.findRequiredViewAsType(source, R.id.gvFuel, "field 'mGvFuel'",
        GaugeFuelTorqueView.class);
    target.mGvTorque = Utils.findRequiredViewAsType(source, R.id.gvTorque, "field 'mGvTorque'",
        GaugeFuelTorqueView.class);
    target.mGvVolt =
        Utils.findRequiredViewAsType(source, R.id.gvVolt, "field 'mGvVolt'", GaugeVoltDegreeView.class);
    target.mGvDegree = Utils.findRequiredViewAsType(source, R.id.gvDegree, "field 'mGvDegree'",
        GaugeVoltDegreeView.class);
    target.mTvMap = Utils.findRequiredViewAsType(source, R.id.tvMap, "field 'mTvMap'",
        TextView.class);
    target.mTvIat = Utils.findRequiredViewAsType(source, R.id.tvIat, "field 'mTvIat'",
        TextView.class);
    target.mTvMaf = Utils.findRequiredViewAsType(source, R.id.tvMaf, "field 'mTvMaf'",
        TextView.class);
  }

  @Override
  public void unbind() {
    LiveDashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind reach the exception above instead of nulling the
    // fields again.
    this.target = null;

    target.mGvMph = null;
    target.mGvRpm = null;
    target.mGvFuel = null;
    target.mGvTorque = null;
    target.mGvVolt = null;
    target.mGvDegree = null;
    target.mTvMap = null;
    target.mTvIat = null;
    target.mTvMaf = null;

    super.unbind();
  }
}
