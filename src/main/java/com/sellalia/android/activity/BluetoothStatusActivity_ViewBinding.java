/*
 * Binds the nine view fields of BluetoothStatusActivity by id from a root view and nulls them
 * again on unbind. It attaches no click listeners, so the activity's button handlers are not wired
 * here. Each lookup goes through Butter Knife's Utils, which throws if a view is missing or has
 * the wrong type.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class BluetoothStatusActivity_ViewBinding implements Unbinder {
  private BluetoothStatusActivity target;

  @UiThread
  public BluetoothStatusActivity_ViewBinding(BluetoothStatusActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothStatusActivity_ViewBinding(BluetoothStatusActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when the id is absent or the view
    // is not an ImageView.
    target.mIvBluetoothStatus = Utils.findRequiredViewAsType(source, R.id.ivBluetoothStatus, "field 'mIvBluetoothStatus'", ImageView.class);
    target.mTvBluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tvBluetoothStatus, "field 'mTvBluetoothStatus'", TextView.class);
    target.mTvConnectGuide = Utils.findRequiredViewAsType(source, R.id.tvConnectGuide, "field 'mTvConnectGuide'", TextView.class);
    target.mIvPluginGuide = Utils.findRequiredViewAsType(source, R.id.ivPlugInGuide, "field 'mIvPluginGuide'", ImageView.class);
    target.mBtEnableBluetooth = Utils.findRequiredViewAsType(source, R.id.btEnableBluetooth, "field 'mBtEnableBluetooth'", Button.class);
    target.mBtPairingNow = Utils.findRequiredViewAsType(source, R.id.btPairingNow, "field 'mBtPairingNow'", Button.class);
    target.mBtTryAgain = Utils.findRequiredViewAsType(source, R.id.btTryAgain, "field 'mBtTryAgain'", Button.class);
    target.mLlBluetoothNormalGroup = Utils.findRequiredViewAsType(source, R.id.llBluetoothNormalGroup, "field 'mLlBluetoothNormalGroup'", LinearLayout.class);
    target.mLlBluetoothErrorGroup = Utils.findRequiredViewAsType(source, R.id.llBluetoothErrorGroup, "field 'mLlBluetoothErrorGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind can run only once; the target is cleared first, so a second call throws instead of
    // nulling fields again.
    BluetoothStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBluetoothStatus = null;
    target.mTvBluetoothStatus = null;
    target.mTvConnectGuide = null;
    target.mIvPluginGuide = null;
    target.mBtEnableBluetooth = null;
    target.mBtPairingNow = null;
    target.mBtTryAgain = null;
    target.mLlBluetoothNormalGroup = null;
    target.mLlBluetoothErrorGroup = null;
  }
}
