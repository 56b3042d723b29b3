/*
 * Base activity for screens with a shared header, whose back image shows a home icon and calls
 * onHomeClicked, and whose title view receives setTitle. Subclasses can override onHomeClicked, as
 * PerformanceTimerActivity does to return a result.
 */
package com.sellalia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sellalia.android.R;

public abstract class ProVersionActivity extends BaseActivity {

  @BindView(R.id.ivBack)
  ImageView mIvBack;

  @BindView(R.id.tvTitle)
  TextView mTvTitle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The header views must already be bound here, because subclasses call their own
    // ButterKnife.bind only after super.onCreate returns.
    initCommonHeader();
  }

  private void initCommonHeader() {
    mIvBack.setImageResource(R.drawable.ic_home);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onHomeClicked();
      }
    });
  }

  protected void onHomeClicked() {
    finish();
  }

  @Override
  public void setTitle(int titleId) {
    // Writes into the header's text view rather than the window title.
    mTvTitle.setText(titleId);
  }
}
