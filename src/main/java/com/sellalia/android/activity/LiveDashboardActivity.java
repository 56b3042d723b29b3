/*
 * Shows live OBD readings on gauges by running two self-repeating scan loops through the shared
 * MMObdManager, whose results arrive in the MMScanLiveListener callbacks this activity registers
 * for in onCreate. The speed loop requests mph then rpm, and the rpm callback derives horsepower
 * and torque and posts the next round. The fuel loop requests volt, degree, fuel type, fuel level
 * and air-flow ratio. When no ratio is reported, it adds intake temperature and manifold pressure
 * scans to estimate one, and whichever callback ends the round posts the next. Current mph, hp and
 * torque go to AppPreferences, where PerformanceTimerActivity polls them.
 */
package com.sellalia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.obd.MMObdManager;
import com.sellalia.android.obd.pro.listener.MMScanLiveListener;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.util.Const;
import com.sellalia.android.util.GaugeConst;
import com.sellalia.android.view.GaugeFuelTorqueView;
import com.sellalia.android.view.GaugeMphRpmView;
import com.sellalia.android.view.GaugeVoltDegreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LiveDashboardActivity extends ProVersionActivity implements MMScanLiveListener {

  /**
   * Delay between an rpm result and the next mph/rpm request, so a round lasts this plus the scan
   * time.
   */
  private final long REFRESH_TIME_MPH_RPM = TimeUnit.MILLISECONDS.toMillis(100);

  /**
   * Delay before the next fuel/volt/degree round, posted from whichever of the air-flow or
   * manifold-pressure callbacks ends the round.
   */
  private final long REFRESH_TIME_FUEL_VOLT_DEGREE = TimeUnit.MILLISECONDS.toMillis(100);

  @BindView(R.id.gvMph)
  GaugeMphRpmView mGvMph;

  @BindView(R.id.gvRpm)
  GaugeMphRpmView mGvRpm;

  @BindView(R.id.gvFuel)
  GaugeFuelTorqueView mGvFuel;

  @BindView(R.id.gvTorque)
  GaugeFuelTorqueView mGvTorque;

  @BindView(R.id.gvVolt)
  GaugeVoltDegreeView mGvVolt;

  @BindView(R.id.gvDegree)
  GaugeVoltDegreeView mGvDegree;

  @BindView(R.id.tvMap)
  TextView mTvMap;

  @BindView(R.id.tvIat)
  TextView mTvIat;

  @BindView(R.id.tvMaf)
  TextView mTvMaf;

  private Handler mHandler;

  /**
   * Air-flow value used by the fuel estimate: read directly when the vehicle reports it, otherwise
   * estimated in onScanIntakeManifoldPressureCompleted.
   */
  private float mFuelMassAirFlowRatio;

  /**
   * Set in onScanFuelTypeCompleted, which is requested before the air-flow scan whose callback
   * first divides by it.
   */
  private float mFuelAFR;

  private float mFuelRate;

  private float mFuelLevel;

  private float mDistanceUntilEmpty;

  private float mMph;

  private float mRpm;

  private float mIat;

  private float mMap;

  private float mHp;

  private float mTorque;

  private Runnable mRefreshMphRpm;

  private Runnable mRefreshFuelVoltDegree;

  /**
   * Current and previous speeds in km/h; calculateHp uses their difference as the speed change
   * over mDelta.
   */
  private float mKmph = Const.ZERO;

  private float mPrevKmph = Const.ZERO;

  /**
   * Wall-clock time at which the current mph request was sent.
   */
  private long mStart;

  private float mDelta;

  /**
   * Matches the result from PerformanceTimerActivity in onActivityResult.
   */
  private final int REQUEST_CODE_PERFORMANCE_TIMER = 1001;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ButterKnife.bind(this);
    setTitle(R.string.live_gauge_title);
    MMObdManager.getInstance(getApplicationContext()).setInitCommand();
    // Routes the scan results below to this activity's callbacks.
    MMObdManager.getInstance(getApplicationContext()).setLiveListener(this);
    mHandler = new Handler();

    // Each setup creates its loop's Runnable and issues the first requests at once; later rounds
    // are posted only by the callbacks.
    setupGettingDataMphRpm();
    setupGettingDataFuelVoltDegree();
  }

  @Override
  protected void onDestroy() {
    // Removing both Runnables drops rounds still queued; rounds already running are stopped by the
    // isDestroyed checks in the start methods.
    if (mHandler != null) {
      MMObdManager.getInstance(getApplicationContext()).stopRunning();
      mHandler.removeCallbacks(mRefreshMphRpm);
      mHandler.removeCallbacks(mRefreshFuelVoltDegree);
    }

    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // PerformanceTimerActivity returns RESULT_OK from its home button, so the dashboard closes
    // too; its dashboard button finishes without a result and leaves this screen open.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PERFORMANCE_TIMER) {
      finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onPerformanceTimerClicked(View view) {
    // Passes the latest values; the timer screen itself shows values it reads from AppPreferences.
    Intent intent = PerformanceTimerActivity.getStartIntent(this, mMph, mHp, mTorque);
    startActivityForResult(intent, REQUEST_CODE_PERFORMANCE_TIMER);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_live_dashboard;
  }

  private void setupGettingDataMphRpm() {
    mRefreshMphRpm = new Runnable() {
      @Override
      public void run() {
        startGettingDataMphRpm();
      }
    };

    startGettingDataMphRpm();
  }

  private void setupGettingDataFuelVoltDegree() {
    mRefreshFuelVoltDegree = new Runnable() {
      @Override
      public void run() {
        startGettingDataFuelVoltDegree();
      }
    };

    startGettingDataFuelVoltDegree();
  }

  private void startGettingDataMphRpm() {
    // Guards a Runnable that was already queued or running when onDestroy ran.
    if (isDestroyed()) {
      return;
    }
    MMObdManager manager = MMObdManager.getInstance(getApplicationContext());
    // Taken just before the mph request so onScanMphCompleted can measure the elapsed time for the
    // acceleration estimate.
    mStart = System.currentTimeMillis();
    manager.scanMph();
    manager.scanRpm();
  }

  private void startGettingDataFuelVoltDegree() {
    if (isDestroyed()) {
      return;
    }

    MMObdManager manager = MMObdManager.getInstance(getApplicationContext());
    // All five requests go out together. The loop continues only from onScanAirFuelRatioCompleted
    // or onScanIntakeManifoldPressureCompleted, so if neither callback arrives it stops.
    manager.scanVolt();
    manager.scanDegree();
    manager.scanFuelType();
    manager.scanFuelLevel();
    manager.scanFuelAirFlowRatio();
  }

  @Override
  public void onScanMphCompleted(boolean success, String data) {
    if (success) {
      // Seconds from request to result, e.g. 250 ms gives 0.25. On failure neither this nor the
      // speeds change, so calculateHp reuses the previous values.
      mDelta = (System.currentTimeMillis() - mStart) / 1000.0F;
      mMph = Float.valueOf(data);

      mPrevKmph = mKmph;
      // Converts mph to km/h; calculateHp converts this on to m/s.
      mKmph = mMph * 1.609344F;
      // Shared with PerformanceTimerActivity, which polls it.
      AppPreferences.setCurrentMph(mMph);
      mGvMph.setMiddleText(String.valueOf(mMph));
    } else {
      mGvMph.setMiddleText(Const.STRING_EMPTY);
    }
  }

  @Override
  public void onScanRpmCompleted(boolean success, String data) {
    if (success) {
      mRpm = Float.valueOf(data);
      mGvRpm.setMiddleText(data);
    } else {
      mGvRpm.setMiddleText(Const.STRING_EMPTY);
    }
    // Runs on success or failure, with mRpm keeping its last value on failure. This is the only
    // place the next mph/rpm round is posted.
    calculateHpTorque();

    mHandler.postDelayed(mRefreshMphRpm, REFRESH_TIME_MPH_RPM);
  }

  @Override
  public void onScanAirIntakeTemperatureCompleted(boolean success, String data) {
    mTvIat.setText(data);
    if (success) {
      // Kept in kelvin for the air-flow estimate; the IAT text shows °C as read.
      mIat = Float.valueOf(data) + 273.15F;
    } else {
      mIat = Const.ZERO;
    }
  }

  @Override
  public void onScanIntakeManifoldPressureCompleted(boolean success, String data) {
    mTvMap.setText(data);
    if (success) {
      mMap = Float.valueOf(data);
    } else {
      mMap = Const.ZERO;
    }
    if (mMap >= 0.0F && mIat >= 0.0F) {
      // Estimate mass air flow from RPM, manifold pressure and intake temperature
      mFuelMassAirFlowRatio = mRpm * mMap / mIat / 120.0F * 0.85F * GaugeConst.ED * GaugeConst.MM / GaugeConst.R;
    }

    // Runs even when the estimate above was skipped, so the previous air-flow value is used.
    calculateDataFuel();
    mHandler.postDelayed(mRefreshFuelVoltDegree, REFRESH_TIME_FUEL_VOLT_DEGREE);
  }

  @Override
  public void onScanFuelTypeCompleted(boolean success, String data) {
    if (success) {
      // An empty reply counts as gasoline. A reply not found in sMapFuel throws on floatValue(),
      // and the catch falls back to gasoline as well.
      if (TextUtils.isEmpty(data)) {
        mFuelAFR = GaugeConst.DEFAULT_FUEL_GASOLINE;
      } else {
        try {
          mFuelAFR = GaugeConst.sMapFuel.get(data).floatValue();
        } catch (Exception e) {
          Log.e("Error", "Fuel AFR: " + data);
          mFuelAFR = GaugeConst.DEFAULT_FUEL_GASOLINE;
        }
      }
    } else {
      mFuelAFR = GaugeConst.DEFAULT_FUEL_GASOLINE;
    }
  }

  @Override
  public void onScanFuelConsumptionCompleted(boolean success, String data) {
    if (success) {
      mFuelRate = Float.valueOf(data);
    } else {
      mFuelRate = Const.ZERO;
    }
  }

  @Override
  public void onScanFuelLevelCompleted(boolean success, String data) {
    if (success) {
      // On failure the last level is kept rather than reset.
      mFuelLevel = Float.valueOf(data);
    }
  }

  @Override
  public void onScanAirFuelRatioCompleted(boolean success, String data) {
    if (success) {
      mFuelMassAirFlowRatio = Float.valueOf(data);
      mTvMaf.setText(data);
    } else {
      mFuelMassAirFlowRatio = Const.ZERO;
    }

    // A positive reading ends the round here. Otherwise IAT and MAP are requested, and the MAP
    // callback estimates the ratio and ends the round instead.
    if (mFuelMassAirFlowRatio > 0.0F) {
      calculateDataFuel();
      mHandler.postDelayed(mRefreshFuelVoltDegree, REFRESH_TIME_FUEL_VOLT_DEGREE);
    } else {
      MMObdManager manager = MMObdManager.getInstance(getApplicationContext());
      // IAT is requested first because the MAP callback reads mIat.
      manager.scanAirIntakeTemperature();
      manager.scanIntakeManifoldPressure();
    }
  }

  @Override
  public void onDisconnectedDevice() {
    showAlert(getString(R.string.dialog_device_disconnected));
    Intent intent = new Intent(this, BluetoothStatusActivity.class);
    // Clearing the task removes this and earlier screens, so back navigation cannot return to a
    // dashboard that has no device.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  public void onScanVoltCompleted(boolean success, String data) {
    if (success) {
      float volt = Float.valueOf(data);
      mGvVolt.setBottomText(String.valueOf(volt));
    } else {
      mGvVolt.setBottomText(Const.STRING_EMPTY);
    }
  }

  @Override
  public void onScanDegreeCompleted(boolean success, String data) {
    if (success) {
      float degree = Float.valueOf(data);
      mGvDegree.setBottomText(String.valueOf(degree));
    } else {
      mGvDegree.setBottomText(Const.STRING_EMPTY);
    }
  }

  private void calculateDataFuel() {
    // If any check fails, most often a missing air-flow value, both fuel readouts show zero.
    if (!(mMph >= 0.0F && mRpm >= 0.0F && mFuelLevel >= 0.0F
        && mFuelMassAirFlowRatio > 0.0F)) {
      mGvFuel.setMiddleText(String.valueOf(Const.ZERO));
      mGvFuel.setBottomText(String.valueOf(Const.ZERO));
      return;
    }
    // With a flow ratio of 10 and an AFR of 14.7, gallonsPerHour is about 0.874. At 60 mph,
    // milesPerGallon is about 68.6. A level of 50 then gives 50 × 68.6 × 14 / 100 ≈ 480.
    float gallonsPerHour = mFuelMassAirFlowRatio / mFuelAFR / 454.0F / 6.17F * 3600.0F;
    float milesPerGallon = 0.0F;
    if (gallonsPerHour > 0.0F) {
      milesPerGallon = mMph / gallonsPerHour;
    }
    mDistanceUntilEmpty = mFuelLevel * milesPerGallon * GaugeConst.DEFAULT_FUEL_TANK_CAPACITY / 100.0F;
    mGvFuel.setBottomText(String.format("%.1f", mDistanceUntilEmpty));

    // When mph > 0 this equals gallonsPerHour. This overwrites the value stored by
    // onScanFuelConsumptionCompleted.
    mFuelRate = milesPerGallon > 0.0F ? mMph / milesPerGallon : 0.0F;
    mGvFuel.setMiddleText(String.format(Locale.US, "%.1f", mFuelRate));
  }

  private void calculateHpTorque() {
    if (!(mMph >= 0.0F && mRpm >= 0.0F)) {
      mGvTorque.setMiddleText(String.valueOf(Const.ZERO));
      mGvTorque.setBottomText(String.valueOf(Const.ZERO));
      return;
    }

    mHp = calculateHp();
    // Stored for PerformanceTimerActivity, which reads hp and torque back from AppPreferences.
    AppPreferences.setCurrentHp(mHp);
    mGvTorque.setMiddleText(String.valueOf(mHp));

    // For example, 100 hp at 2626 rpm gives 200 lb-ft. At 0 rpm the torque is shown as 0.
    mTorque = mRpm > 0.0F ? 5252.0F * mHp / mRpm : 0.0F;
    String torqueTxt =
        String.format("%.1f", mTorque) + Const.SPACE + getString(R.string.live_gauge_lbs);
    AppPreferences.setCurrentTorque(mTorque);
    mGvTorque.setBottomText(torqueTxt);
  }

  private float calculateHp() {
    // A speed of exactly zero gives 0 hp. An unchanged speed or a zero mDelta keeps the previous
    // mHp, so equal readings do not reset the gauge.
    if (mKmph == Const.ZERO) {
      return Const.ZERO;
    }
    if (mKmph - mPrevKmph == 0.0F) {
      return mHp;
    }
    // Converts km/h to m/s. Example: 36 and 28.8 km/h become 10 and 8 m/s; over 0.5 s with a
    // weight of 1500 this gives 1500 × 10 × 2 / 0.5 / 746 ≈ 80.4. abs makes deceleration count as
    // positive power.
    float mps = mKmph * 0.2777778F;
    float prevMps = mPrevKmph * 0.2777778F;
    if (mDelta != 0.0F) {
      return Math.abs(GaugeConst.DEFAULT_WEIGHT * mps * (mps - prevMps) / mDelta / 746.0F);
    }

    return mHp;
  }

}
