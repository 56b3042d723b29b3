/*
 * Fills the seven @BindView fields of TroubleCodeItemView from its view tree and clears them on
 * unbind. Each lookup goes through findRequiredViewAsType, which throws if the id is missing or
 * the view is not of the field's class. The layout must therefore provide all seven ids with
 * matching widget types.
 */
package com.sellalia.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class TroubleCodeItemView_ViewBinding implements Unbinder {
  private TroubleCodeItemView target;

  /**
   * Binding against the target alone works because its layout was inflated into it.
   */
  @UiThread
  public TroubleCodeItemView_ViewBinding(TroubleCodeItemView target) {
    this(target, target);
  }

  @UiThread
  public TroubleCodeItemView_ViewBinding(TroubleCodeItemView target, View source) {
    this.target = target;

    target.mTvErrorCode = Utils.findRequiredViewAsType(source, R.id.tvErrorCode, "field 'mTvErrorCode'", TextView.class);
    target.mIvWarning = Utils.findRequiredViewAsType(source, R.id.ivWarning, "field 'mIvWarning'", ImageView.class);
    target.mTvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'mTvWarning'", TextView.class);
    target.mLlWarning = Utils.findRequiredViewAsType(source, R.id.llWarning, "field 'mLlWarning'", LinearLayout.class);
    target.mIvErrorLogo = Utils.findRequiredViewAsType(source, R.id.ivErrorLogo, "field 'mIvErrorLogo'", ImageView.class);
    target.mTvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tvErrorDesc, "field 'mTvErrorDesc'", TextView.class);
    target.mTvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tvMoreInfo, "field 'mTvMoreInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled after target is cleared. A second unbind finds
    // target null and throws IllegalStateException.
    TroubleCodeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvErrorCode = null;
    target.mIvWarning = null;
    target.mTvWarning = null;
    target.mLlWarning = null;
    target.mIvErrorLogo = null;
    target.mTvErrorDesc = null;
    target.mTvMoreInfo = null;
  }
}
