/*
 * Binds the WebView field of HtmlActivity and routes clicks on the back icon to onViewClicked. The
 * back view is kept in ivBackView so that unbind can detach its listener, and unbind may run only
 * once.
 */
package com.sellalia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellalia.android.R;

public class HtmlActivity_ViewBinding implements Unbinder {
  private HtmlActivity target;

  private View ivBackView;

  @UiThread
  public HtmlActivity_ViewBinding(HtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HtmlActivity_ViewBinding(final HtmlActivity target, View source) {
    this.target = target;

    target.mWvHtml = Utils.findRequiredViewAsType(source, R.id.wvHtml, "field 'mWvHtml'", WebView.class);
    View view;
    // The ivBack view must exist in the layout; if it is absent, the lookup throws with the quoted
    // method name.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvHtml = null;

    // The listener is detached because its anonymous class holds the activity as target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
