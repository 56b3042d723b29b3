/*
 * Assigns ServiceView's title, arrow and description fields from its view tree by id, and nulls
 * them on unbind. A missing id or a wrong type throws at bind time.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class ServiceView_ViewBinding implements Unbinder {
  private ServiceView target;

  /**
   * Binds the row against its own view tree.
   */
  @UiThread
  public ServiceView_ViewBinding(ServiceView target) {
    this(target, target);
  }

  @UiThread
  public ServiceView_ViewBinding(ServiceView target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'mIvArrow'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind target is null, so another call throws IllegalStateException.
    ServiceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvArrow = null;
    target.mTvDesc = null;
  }
}
