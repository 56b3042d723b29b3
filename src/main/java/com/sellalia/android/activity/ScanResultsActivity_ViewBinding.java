/*
 * Binds all seventeen annotated views of the scan results screen by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, while the two-argument
 * form accepts any root view. Binding happens once in the constructor, and unbind releases the
 * same fields in the same order. Calling unbind a second time throws because the stored target has
 * already been set to null.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class ScanResultsActivity_ViewBinding implements Unbinder {
  private ScanResultsActivity target;

  @UiThread
  public ScanResultsActivity_ViewBinding(ScanResultsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultsActivity_ViewBinding(ScanResultsActivity target, View source) {
    this.target = target;

    target.mLlBeforeScanGroup = Utils.findRequiredViewAsType(source, R.id.llBeforeScanGroup, "field 'mLlBeforeScanGroup'", LinearLayout.class);
    target.mRlLayoutScanning = Utils.findRequiredViewAsType(source, R.id.rlLayoutScanning, "field 'mRlLayoutScanning'", RelativeLayout.class);
    target.mRlNextScheduleMaintenance = Utils.findRequiredViewAsType(source, R.id.rlNextScheduleMaintenance, "field 'mRlNextScheduleMaintenance'", RelativeLayout.class);
    target.mLlScanResultsGroup = Utils.findRequiredViewAsType(source, R.id.llScanResultsGroup, "field 'mLlScanResultsGroup'", LinearLayout.class);
    target.mLlSafeToDrive = Utils.findRequiredViewAsType(source, R.id.llSafeToDrive, "field 'mLlSafeToDrive'", LinearLayout.class);
    target.mSvResults = Utils.findRequiredViewAsType(source, R.id.svResults, "field 'mSvResults'", ScrollView.class);
    target.mIvScanning = Utils.findRequiredViewAsType(source, R.id.ivScanning, "field 'mIvScanning'", ImageView.class);
    target.mTvProblemFound = Utils.findRequiredViewAsType(source, R.id.tvProblemFound, "field 'mTvProblemFound'", TextView.class);
    target.mLlTroubleCodeList = Utils.findRequiredViewAsType(source, R.id.llTroubleCodeList, "field 'mLlTroubleCodeList'", LinearLayout.class);
    target.mTvMileService = Utils.findRequiredViewAsType(source, R.id.tvMileService, "field 'mTvMileService'", TextView.class);
    target.mTvServiceGuide = Utils.findRequiredViewAsType(source, R.id.tvServiceGuide, "field 'mTvServiceGuide'", TextView.class);
    target.mBtResetEngineLight = Utils.findRequiredViewAsType(source, R.id.btResetEngineLight, "field 'mBtResetEngineLight'", Button.class);
    target.mBtRescan = Utils.findRequiredViewAsType(source, R.id.btRescan, "field 'mBtRescan'", Button.class);
    // The two offset spacers are plain View fields, so they are looked up without a type check.
    target.mOffsetOne = Utils.findRequiredView(source, R.id.vOffsetOne, "field 'mOffsetOne'");
    target.mOffsetTwo = Utils.findRequiredView(source, R.id.vOffsetTwo, "field 'mOffsetTwo'");
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the stored reference is nulled before the fields are
    // cleared, which makes any later unbind call fail immediately.
    ScanResultsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any code in the activity that touches these fields, including delayed
    // callbacks, would see null views.
    target.mLlBeforeScanGroup = null;
    target.mRlLayoutScanning = null;
    target.mRlNextScheduleMaintenance = null;
    target.mLlScanResultsGroup = null;
    target.mLlSafeToDrive = null;
    target.mSvResults = null;
    target.mIvScanning = null;
    target.mTvProblemFound = null;
    target.mLlTroubleCodeList = null;
    target.mTvMileService = null;
    target.mTvServiceGuide = null;
    target.mBtResetEngineLight = null;
    target.mBtRescan = null;
    target.mOffsetOne = null;
    target.mOffsetTwo = null;
    target.mIvBack = null;
    target.mTvTitle = null;
  }
}
