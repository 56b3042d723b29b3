/*
 * Binds the shared header's back image and title text to ProVersionActivity's fields, and serves
 * as the superclass of each screen's binding. Subclass constructors call this one first, and their
 * unbind methods call this unbind last, which the CallSuper annotation enforces.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class ProVersionActivity_ViewBinding implements Unbinder {

  private ProVersionActivity target;

  @UiThread
  public ProVersionActivity_ViewBinding(ProVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProVersionActivity_ViewBinding(ProVersionActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field when the layout lacks the id or holds
    // another view type, so every screen's layout must contain ivBack and tvTitle.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind reach the exception above.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
  }
}
