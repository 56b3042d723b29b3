/*
 * Starts a trouble-code scan through the shared OBD manager as soon as the screen opens and shows
 * a rotating scanning indicator. The results are held back until at least five seconds have passed
 * since the scan started. It then lists the codes found, the problem count and a mileage-based
 * service hint. The activity is its own listener for scan and reset results. A failed scan or
 * reset closes the connection socket and reopens the Bluetooth status screen in a cleared task.
 * Toggle methods switch between the before-scan, scanning and results view groups. Tapping a
 * listed code opens the detail screen with that code and the last mileage read.
 */
package com.sellalia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.sellalia.android.R;
import com.sellalia.android.db.ObdTroubleCode;
import com.sellalia.android.obd.MMGetMileageListener;
import com.sellalia.android.obd.MMObdManager;
import com.sellalia.android.obd.MMResetTroubleCodeListener;
import com.sellalia.android.obd.MMScanTroubleCodeListener;
import com.sellalia.android.util.Const;
import com.sellalia.android.view.TroubleCodeItemView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ScanResultsActivity extends BaseActivity implements MMScanTroubleCodeListener,
        MMResetTroubleCodeListener {

    /**
     * Minimum time, 5000 ms, that the scanning view stays on screen after a scan starts.
     */
    private static final long DELAY_FIVE_SECONDS_FOR_SCANNING = TimeUnit.SECONDS.toMillis(5);

    @BindView(R.id.llBeforeScanGroup)
    LinearLayout mLlBeforeScanGroup;
    @BindView(R.id.rlLayoutScanning)
    RelativeLayout mRlLayoutScanning;
    @BindView(R.id.rlNextScheduleMaintenance)
    RelativeLayout mRlNextScheduleMaintenance;
    @BindView(R.id.llScanResultsGroup)
    LinearLayout mLlScanResultsGroup;
    @BindView(R.id.llSafeToDrive)
    LinearLayout mLlSafeToDrive;
    @BindView(R.id.svResults)
    ScrollView mSvResults;
    @BindView(R.id.ivScanning)
    ImageView mIvScanning;

    @BindView(R.id.tvProblemFound)
    TextView mTvProblemFound;
    @BindView(R.id.llTroubleCodeList)
    LinearLayout mLlTroubleCodeList;
    @BindView(R.id.tvMileService)
    TextView mTvMileService;
    @BindView(R.id.tvServiceGuide)
    TextView mTvServiceGuide;
    @BindView(R.id.btResetEngineLight)
    Button mBtResetEngineLight;
    @BindView(R.id.btRescan)
    Button mBtRescan;
    @BindView(R.id.vOffsetOne)
    View mOffsetOne;
    @BindView(R.id.vOffsetTwo)
    View mOffsetTwo;

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    /**
     * Set by startScan and compared with the completion time to work out how much longer to keep
     * the scanning view.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Last mileage passed to showMileage. It is null until the first read returns, empty when the
     * read failed, and forwarded to the detail screen.
     */
    private String mMile;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_results;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The header and rotating icon are set up before the scan starts. The animation is started
        // only here, so it keeps running through rescans.
        initHeader();
        initRotationIcon();
        startScan();
    }

    @Override
    public void onScanCompleted(final ArrayList<ObdTroubleCode> troubleCodeList, boolean success) {
        // A failed scan skips the results entirely and leaves this screen.
        if (!success) {
            finishScanGoBackToBluetoothStatusPage();
            return;
        }

        mEndTime = System.currentTimeMillis();
        long minusTime = mEndTime - mStartTime;
        // Example: a scan finishing after 1200 ms gives a delay of 3800 ms. One taking 6000 ms
        // leaves the delay at 0, so results are posted with no wait.
        long spanTime = 0;
        if (minusTime < DELAY_FIVE_SECONDS_FOR_SCANNING) {
            spanTime = DELAY_FIVE_SECONDS_FOR_SCANNING - minusTime;
        }

        // Keep the scanning page shown for at least five seconds before showing the results.
        mTvProblemFound.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleScanResultsPage(true);
                showTroubleCodeList(troubleCodeList);
                // Mileage is requested only after the list is shown, so the maintenance box is
                // filled in after the trouble codes appear.
                getMileage();
            }
        }, spanTime);
    }

    @Override
    public void onResetCompleted(boolean success) {
        // A successful reset clears the listed codes and closes this screen instead of scanning
        // again.
        if (success) {
            clearTroubleCodeList();
            finish();
        } else {
            finishScanGoBackToBluetoothStatusPage();
        }
    }

    /**
     * Resets the start time on every call, so a rescan also gets the five-second minimum. The init
     * command is set on the manager before each scan request.
     */
    public void startScan() {
        toggleScanningPage(true);
        mStartTime = System.currentTimeMillis();

        MMObdManager.getInstance(getApplicationContext()).setInitCommand();
        MMObdManager.getInstance(getApplicationContext()).scanTroubleCode(this);
    }

    public void onReadAllTermCondition(View v) {
        startActivity(new Intent(this, TermConditionActivity.class));
    }

    public void onLiveDashboard(View v) {
    }

    /**
     * The result arrives in onResetCompleted because this activity is passed as the listener.
     */
    public void onResetEngineLight(View v) {
        MMObdManager.getInstance(getApplicationContext()).resetEngineLight(this);
    }

    public void onRescan(View v) {
        startScan();
    }

    /**
     * The suffix makes the count plural. For example, 1 gives an empty suffix and 3 gives "S", and
     * both are formatted into the message with the count. When problems exist, the reset button is
     * shown and the spacers, maintenance box and safe-to-drive group are hidden. For zero, the
     * reverse applies, with the button set INVISIBLE so it keeps its space. showMileage runs later
     * and sets the maintenance box again from the mileage read.
     */
    private void toggleProblemFound(int problemSize) {
        if (problemSize > 0) {
            String problemText = Const.STRING_EMPTY;
            if (problemSize > 1) {
                problemText += "S";
            }
            mTvProblemFound.setText(getString(R.string.scan_results_problem_found, problemSize, problemText));

            mBtResetEngineLight.setVisibility(View.VISIBLE);
            mBtResetEngineLight.setEnabled(true);
            mOffsetOne.setVisibility(View.GONE);
            mOffsetTwo.setVisibility(View.GONE);
            mRlNextScheduleMaintenance.setVisibility(View.GONE);
            mLlSafeToDrive.setVisibility(View.GONE);
        } else {
            mTvProblemFound.setText(R.string.scan_results_no_problem_found);

            mBtResetEngineLight.setVisibility(View.INVISIBLE);
            mBtResetEngineLight.setEnabled(false);
            mOffsetOne.setVisibility(View.VISIBLE);
            mOffsetTwo.setVisibility(View.VISIBLE);
            mRlNextScheduleMaintenance.setVisibility(View.VISIBLE);
            mLlSafeToDrive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null entries are skipped without adding a row. Each row captures its own code for the click
     * handler.
     */
    private void addTroubleCodeViewItem(final ObdTroubleCode troubleCode) {
        if (troubleCode != null) {
            TroubleCodeItemView troubleCodeItemView = new TroubleCodeItemView(this);
            troubleCodeItemView.setData(troubleCode);
            troubleCodeItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTroubleCodeDetailPage(troubleCode);
                }
            });
            mLlTroubleCodeList.addView(troubleCodeItemView);
        }
    }

    private void gotoTroubleCodeDetailPage(ObdTroubleCode troubleCode) {
        Intent intent = new Intent(this, ScanResultsDetailActivity.class);
        intent.putExtra(ScanResultsDetailActivity.BUNDLE_TROUBLE_CODE, troubleCode.getCode());
        // This can still be null if the mileage read has not completed yet.
        intent.putExtra(ScanResultsDetailActivity.BUNDLE_MILE, mMile);
        startActivity(intent);
    }

    /**
     * Hiding touches only this group. The other toggles call it with false, so the mutual calls
     * never loop back into each other.
     */
    private void toggleBeforeScanPage(boolean visible) {
        if (visible) {
            toggleScanResultsPage(false);
            toggleScanningPage(false);

            mLlBeforeScanGroup.setVisibility(View.VISIBLE);
        } else {
            mLlBeforeScanGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Showing this page hides the results and before-scan groups first and then makes both the
     * before-scan group and the scanning layout visible. Hiding it clears both, so showing results
     * removes the before-scan group as well.
     */
    private void toggleScanningPage(boolean visible) {
        if (visible) {
            toggleScanResultsPage(false);
            toggleBeforeScanPage(false);

            mLlBeforeScanGroup.setVisibility(View.VISIBLE);
            mRlLayoutScanning.setVisibility(View.VISIBLE);
        } else {
            mLlBeforeScanGroup.setVisibility(View.GONE);
            mRlLayoutScanning.setVisibility(View.GONE);
        }
    }

    private void toggleScanResultsPage(boolean visible) {
        if (visible) {
            toggleBeforeScanPage(false);
            toggleScanningPage(false);

            mLlScanResultsGroup.setVisibility(View.VISIBLE);
        } else {
            mLlScanResultsGroup.setVisibility(View.GONE);
        }
    }

    private void clearTroubleCodeList() {
        mLlTroubleCodeList.removeAllViews();
    }

    /**
     * Old rows are removed first so a rescan does not append to the previous list. A null or empty
     * list is treated as zero problems.
     */
    private void showTroubleCodeList(ArrayList<ObdTroubleCode> troubleCodeList) {
        clearTroubleCodeList();
        if (troubleCodeList != null && !troubleCodeList.isEmpty()) {
            // Start to show trouble codes.
            toggleProblemFound(troubleCodeList.size());
            for (ObdTroubleCode troubleCode : troubleCodeList) {
                addTroubleCodeViewItem(troubleCode);
            }
        } else {
            toggleProblemFound(0);
        }
        // Scrolls back to the top so the problem count is in view after a rescan.
        mSvResults.fullScroll(ScrollView.FOCUS_UP);
    }

    private void getMileage() {
        MMObdManager.getInstance(getApplicationContext()).getMileage(new MMGetMileageListener() {
            @Override
            public void onGetMileageCompleted(boolean success, String currentMile) {
                if (success) {
                    // A failed read is shown as an empty mileage, which hides the maintenance box.
                    showMileage(currentMile);
                } else {
                    showMileage(Const.STRING_EMPTY);
                }
            }
        });
    }

    /**
     * The value is stored even when empty. Thresholds are inclusive: "5000" picks the 5000 text,
     * "7200" the 10000 text, and "30000" the 50000 text. A non-numeric value is logged, leaving
     * the mileage text set but the guide text unchanged.
     */
    private void showMileage(String mile) {
        mMile = mile;
        if (TextUtils.isEmpty(mile)) {
            mRlNextScheduleMaintenance.setVisibility(View.GONE);
        } else {
            mRlNextScheduleMaintenance.setVisibility(View.VISIBLE);
            String mileWithUnit = getString(R.string.scan_results_miles_service,
                    mile);
            mTvMileService.setText(mileWithUnit);

            float mileValue;
            try {
                mileValue = Float.valueOf(mile);
                if (mileValue <= 5000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_5000);
                } else if (mileValue <= 10000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_10000);
                } else if (mileValue <= 25000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_25000);
                } else {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_50000);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Parse Exception: " + ex.getMessage());
            }
        }
    }

    private void initHeader() {
        // The back control shows a home icon and simply closes this screen.
        mIvBack.setImageResource(R.drawable.ic_home);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(R.string.scan_results_title);
    }

    private void initRotationIcon() {
        // Makes one full turn around the image centre every 3000 ms at constant speed, repeated
        // without end.
        RotateAnimation rotate =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);

        mIvScanning.startAnimation(rotate);
    }

    private void finishScanGoBackToBluetoothStatusPage() {
        // The socket is closed before navigating. The new-task and clear-task flags drop every
        // activity in the current task, so back does not return here.
        MMObdManager.getInstance(this).closeSocket();

        Intent intent = new Intent(this, BluetoothStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
