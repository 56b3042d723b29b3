/*
 * Connects BeforeScanActivity's annotated view fields to the views in its window and clears them
 * again. The constructor looks up each id in the source view, casting to the field's type and
 * failing when a view is missing or of the wrong type. unbind nulls every field and the stored
 * target, so the binding can be cleared only once.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class BeforeScanActivity_ViewBinding implements Unbinder {
  private BeforeScanActivity target;

  @UiThread
  public BeforeScanActivity_ViewBinding(BeforeScanActivity target) {
    // Uses the window's decor view as the root, so the lookup finds the ids from the layout set in
    // BaseActivity.onCreate; it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeforeScanActivity_ViewBinding(BeforeScanActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or has the
    // wrong type.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'mTvInfo'", TextView.class);
    // The spacer fields are declared as plain View, so these lookups do not cast.
    target.mVOffsetOne = Utils.findRequiredView(source, R.id.vOffsetOne, "field 'mVOffsetOne'");
    target.mVOffsetTwo = Utils.findRequiredView(source, R.id.vOffsetTwo, "field 'mVOffsetTwo'");
    target.mRlUnlockProVersion = Utils.findRequiredViewAsType(source, R.id.rlUnlockProVersion, "field 'mRlUnlockProVersion'", RelativeLayout.class);
    target.mBtLiveDashboard = Utils.findRequiredViewAsType(source, R.id.btLiveDashboard, "field 'mBtLiveDashboard'", Button.class);
    target.mEtEnterCode = Utils.findRequiredViewAsType(source, R.id.etEnterCode, "field 'mEtEnterCode'", EditText.class);
    target.mTvErrorCode = Utils.findRequiredViewAsType(source, R.id.tvErrorCode, "field 'mTvErrorCode'", TextView.class);
    target.mRlEnterCodeGroup = Utils.findRequiredViewAsType(source, R.id.rlEnterCodeGroup, "field 'mRlEnterCodeGroup'", RelativeLayout.class);
    target.mLlBeforeScanGroup = Utils.findRequiredViewAsType(source, R.id.llBeforeScanGroup, "field 'mLlBeforeScanGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeforeScanActivity target = this.target;
    // A second unbind finds a null target here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later call is rejected by the check above.
    this.target = null;

    target.mTvInfo = null;
    target.mVOffsetOne = null;
    target.mVOffsetTwo = null;
    target.mRlUnlockProVersion = null;
    target.mBtLiveDashboard = null;
    target.mEtEnterCode = null;
    target.mTvErrorCode = null;
    target.mRlEnterCodeGroup = null;
    target.mLlBeforeScanGroup = null;
  }
}
