/*
 * Estimates performance times from the horsepower, torque and speed that LiveDashboardActivity
 * writes to AppPreferences. It re-reads them every 200 ms through a self-reposting Runnable
 * started in init. Each refresh shows the three values and four time estimates derived from one
 * cube-root formula. The home button returns RESULT_OK so the dashboard that started this screen
 * closes too, while the dashboard button just finishes. The reset button sends an engine-light
 * reset to MMObdManager with this activity as its listener.
 */
package com.sellalia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.obd.MMObdManager;
import com.sellalia.android.obd.MMResetTroubleCodeListener;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.util.GaugeConst;
import com.sellalia.android.view.GaugeInfoView;
import com.sellalia.android.view.GaugeMphRpmView;
import com.sellalia.android.view.GaugeSmallHpTorqueView;

import java.util.concurrent.TimeUnit;

public class PerformanceTimerActivity extends ProVersionActivity implements MMResetTroubleCodeListener {

  private static final String ARG_MPH = "arg_mph";

  private static final String ARG_HP = "arg_hp";

  private static final String ARG_TORQUE = "arg_torque";

  private final long REFRESH_TIME = TimeUnit.MILLISECONDS.toMillis(200);

  @BindView(R.id.gvMph)
  GaugeMphRpmView mGvMph;

  @BindView(R.id.gvHp)
  GaugeSmallHpTorqueView mGvHp;

  @BindView(R.id.gvTorque)
  GaugeSmallHpTorqueView mGvTorque;

  @BindView(R.id.giv1)
  GaugeInfoView mGiv1;

  @BindView(R.id.giv2)
  GaugeInfoView mGiv2;

  @BindView(R.id.giv3)
  GaugeInfoView mGiv3;

  @BindView(R.id.giv4)
  GaugeInfoView mGiv4;

  private float mMph;

  private float mHp;

  private float mTorque;

  private Handler mHandler;

  private Runnable mRefreshCommand;

  /**
   * The extras carry the values at launch, but displayData reads them from the shared preferences
   * instead.
   */
  public static Intent getStartIntent(Context context, float mph, float hp, float torque) {
    Intent intent = new Intent(context, PerformanceTimerActivity.class);
    intent.putExtra(ARG_MPH, mph);
    intent.putExtra(ARG_HP, hp);
    intent.putExtra(ARG_TORQUE, torque);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ButterKnife.bind(this);

    setTitle(R.string.performance_title);

    init();
  }

  @Override
  protected void onDestroy() {
    // Stops the refresh that displayData queues, so it does not outlive the screen.
    mHandler.removeCallbacks(mRefreshCommand);
    super.onDestroy();
  }

  @Override
  protected void onHomeClicked() {
    // LiveDashboardActivity finishes itself on this result, so home leaves both screens.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_performance_timer;
  }

  public void onLiveDashboardClicked(View view) {
    finish();
  }

  public void onResetEngineLight(View view) {
    MMObdManager manager = MMObdManager.getInstance(getApplicationContext());
    manager.resetEngineLight(this);
  }

  private void init() {
    mHandler = new Handler();
    mRefreshCommand = new Runnable() {
      @Override
      public void run() {
        displayData();
      }
    };

    displayData();
  }

  private void displayData() {
    mMph = AppPreferences.getCurrentMph();
    mHp = AppPreferences.getCurrentHp();
    mTorque = AppPreferences.getCurrentTorque();

    mGvMph.setMiddleText(String.valueOf(mMph));
    mGvHp.setMiddleText(String.valueOf(mHp));
    mGvTorque.setMiddleText(String.valueOf(mTorque));

    // Example: weight / hp = 20 gives 5.825 × 2.714 ≈ 15.81 s, shown as 00:15, and the later
    // estimates give 13, 10 and 2 s. With mHp at 0 the value is infinite and every int cast
    // saturates at Integer.MAX_VALUE.
    double second = 5.825f * Math.pow(GaugeConst.DEFAULT_WEIGHT / mHp, (double) 1 / 3);
    int secondInt = (int) second;

    String min = getMinFromTotalSecs(secondInt);
    String sec = getSecFromTotalSecs(secondInt);
    mGiv1.setDataEstimation(getString(R.string.performance_estimate_second, min, sec));

    secondInt = (int) (second / 1.2f);
    min = getMinFromTotalSecs(secondInt);
    sec = getSecFromTotalSecs(secondInt);
    mGiv2.setDataEstimation(getString(R.string.performance_estimate_second, min, sec));

    secondInt = (int) (second * 0.655f - 0.22f);
    min = getMinFromTotalSecs(secondInt);
    sec = getSecFromTotalSecs(secondInt);
    mGiv3.setDataEstimation(getString(R.string.performance_estimate_second, min, sec));

    secondInt = (int) (second * 0.126f + 0.17f);
    min = getMinFromTotalSecs(secondInt);
    sec = getSecFromTotalSecs(secondInt);
    mGiv4.setDataEstimation(getString(R.string.performance_estimate_second, min, sec));

    // Reposting here keeps the refresh running until onDestroy removes it.
    mHandler.postDelayed(mRefreshCommand, REFRESH_TIME);
  }

  private String getMinFromTotalSecs(int totalSecs){
    // Minutes within the hour, with hours dropped; e.g. 3725 s gives "02".
    return String.format("%02d", totalSecs % 3600 / 60);
  }

  private String getSecFromTotalSecs(int totalSecs){
    return String.format("%02d", totalSecs % 60);
  }

  @Override
  public void onResetCompleted(boolean success) {
    // Only a failed reset closes the screen; after a successful one it stays open.
    if (!success) {
      finish();
    }
  }
}
