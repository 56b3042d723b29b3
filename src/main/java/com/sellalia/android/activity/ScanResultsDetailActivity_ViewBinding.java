/*
 * Connects ScanResultsDetailActivity's view fields and its click handler to the views of its
 * layout, and releases them again. The constructor fills every field from the source view and
 * wires the back and more-info views to the activity's onViewClicked. unbind clears those fields
 * and both listeners. It may run only once, and only after construction.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class ScanResultsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private ScanResultsDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back view.
   */
  private View ivBackView;

  /**
   * Kept only so unbind can detach the click listener from the more-info view.
   */
  private View tvMoreInfoView;

  @UiThread
  public ScanResultsDetailActivity_ViewBinding(ScanResultsDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanResultsDetailActivity_ViewBinding(final ScanResultsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mIvErrorLogo = Utils.findRequiredViewAsType(source, R.id.ivErrorLogo, "field 'mIvErrorLogo'", ImageView.class);
    target.mTvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tvErrorDesc, "field 'mTvErrorDesc'", TextView.class);
    target.mTvEstimatedCost = Utils.findRequiredViewAsType(source, R.id.tvEstimatedCost, "field 'mTvEstimatedCost'", TextView.class);
    target.mTvWarning = Utils.findRequiredViewAsType(source, R.id.tvWarning, "field 'mTvWarning'", TextView.class);
    target.mIvWarning = Utils.findRequiredViewAsType(source, R.id.ivWarning, "field 'mIvWarning'", ImageView.class);
    target.mRlNextScheduleMaintenance = Utils.findRequiredViewAsType(source, R.id.rlNextScheduleMaintenance, "field 'mRlNextScheduleMaintenance'", RelativeLayout.class);
    target.mTvMileService = Utils.findRequiredViewAsType(source, R.id.tvMileService, "field 'mTvMileService'", TextView.class);
    target.mTvServiceGuide = Utils.findRequiredViewAsType(source, R.id.tvServiceGuide, "field 'mTvServiceGuide'", TextView.class);
    View view;
    // This view both fills a field and takes clicks, so it is found untyped first, then cast, and
    // then kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvMoreInfo, "field 'mTvMoreInfo' and method 'onViewClicked'");
    target.mTvMoreInfo = Utils.castView(view, R.id.tvMoreInfo, "field 'mTvMoreInfo'", TextView.class);
    tvMoreInfoView = view;
    // The debouncing listener drops further clicks in the same frame. Both views call the same
    // onViewClicked, which must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'mSvContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultsDetailActivity target = this.target;
    // unbind can succeed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call reach the exception above.
    this.target = null;

    target.mIvErrorLogo = null;
    target.mTvErrorDesc = null;
    target.mTvEstimatedCost = null;
    target.mTvWarning = null;
    target.mIvWarning = null;
    target.mRlNextScheduleMaintenance = null;
    target.mTvMileService = null;
    target.mTvServiceGuide = null;
    target.mTvMoreInfo = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mSvContent = null;

    // The listeners are removed before the references are dropped. Otherwise a later click would
    // still reach onViewClicked on an activity whose fields are null.
    tvMoreInfoView.setOnClickListener(null);
    tvMoreInfoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
