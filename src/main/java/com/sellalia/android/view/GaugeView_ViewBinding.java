/*
 * Fills GaugeView's two @BindView image fields by looking up their ids in a source view, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is absent or the view is not
 * an ImageView.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class GaugeView_ViewBinding implements Unbinder {
  private GaugeView target;

  /**
   * Uses the target itself as the source, since the bound views live inside it.
   */
  @UiThread
  public GaugeView_ViewBinding(GaugeView target) {
    this(target, target);
  }

  @UiThread
  public GaugeView_ViewBinding(GaugeView target, View source) {
    this.target = target;

    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'mIvBackground'", ImageView.class);
    target.mIvNeedle = Utils.findRequiredViewAsType(source, R.id.ivNeedle, "field 'mIvNeedle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    GaugeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mIvNeedle = null;
  }
}
