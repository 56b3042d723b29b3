/*
 * Guides the user from Bluetooth being off to a connected OBD device. Each onResume reads the
 * default adapter and shows the enabled or disabled layout. When Bluetooth is on, it checks fine
 * location permission, then polls the adapter every DELAY_SCAN ms until STATE_ON, starts an LE
 * scan and arms a TIME_OUT timer. A scan result whose name contains
 * Const.DEVICE_MICRO_MECHANIC_NAME stops the scan and is handed to MMObdManager: success opens
 * BeforeScanActivity as the new task root, failure shows the timed-out layout. A receiver
 * registered in onCreate follows adapter on/off broadcasts, and the flags mIsScanning, mIsTimeOut
 * and mIsSentToSettings coordinate the poll, the scan callback, the timer and permission retries.
 */
package com.sellalia.android.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sellalia.android.R;
import com.sellalia.android.obd.MMObdManager;
import com.sellalia.android.util.CommonUtil;
import com.sellalia.android.util.Const;
import com.sellalia.android.util.DialogUtil;

public class BluetoothStatusActivity extends BaseActivity {
    @BindView(R.id.ivBluetoothStatus)
    ImageView mIvBluetoothStatus;
    @BindView(R.id.tvBluetoothStatus)
    TextView mTvBluetoothStatus;
    @BindView(R.id.tvConnectGuide)
    TextView mTvConnectGuide;
    @BindView(R.id.ivPlugInGuide)
    ImageView mIvPluginGuide;
    @BindView(R.id.btEnableBluetooth)
    Button mBtEnableBluetooth;
    @BindView(R.id.btPairingNow)
    Button mBtPairingNow;
    @BindView(R.id.btTryAgain)
    Button mBtTryAgain;
    @BindView(R.id.llBluetoothNormalGroup)
    LinearLayout mLlBluetoothNormalGroup;
    @BindView(R.id.llBluetoothErrorGroup)
    LinearLayout mLlBluetoothErrorGroup;

    private final String TAG = getClass().getSimpleName();
    /**
     * Matched in onRequestPermissionsResult; results for any other code are ignored there.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 10001;
    /**
     * Used with RATIO_WIDTH to give the plug-in guide image a 4:3 shape in
     * adjustSizeForPluginGuideBackground.
     */
    private final int RATIO_HEIGHT = 3;
    private final int RATIO_WIDTH = 4;
    /**
     * Milliseconds between adapter state polls in doScan.
     */
    private final int DELAY_SCAN = 200;
    /**
     * Milliseconds from the start of an LE scan until mTimeOutRunnable fires.
     */
    private final int TIME_OUT = 5000;
    /**
     * Result of the last enableBluetooth call; the click handlers read it immediately after
     * calling enableBluetooth.
     */
    private boolean mIsBluetoothEnabled = false;
    /**
     * Set on a permission denial. While it is true and no rationale is due,
     * checkAccessLocationPermission shows the error layout instead of asking again.
     */
    private boolean mIsSentToSettings = false;
    /**
     * Cleared by runTimeOut and set by mTimeOutRunnable; the scan callback checks it after each
     * result.
     */
    private boolean mIsTimeOut = false;
    /**
     * True from doScan until a device is matched, the timeout fires or the activity is destroyed.
     * The poll runnable stops when it is false, and the receiver starts no second scan while it is
     * true.
     */
    private boolean mIsScanning = false;
    /**
     * Assigned in init and set to null in onDestroy.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_bluetooth_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime, so the layout follows the adapter even while
        // a permission dialog is open; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoadingDialog();
        // Runs on every resume, so returning from the system Bluetooth or permission screens
        // re-reads the adapter state.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // A queued timeout would run against the adapter cleared below; a queued scan poll ends
        // once mIsScanning is false.
        mTvBluetoothStatus.removeCallbacks(mTimeOutRunnable);
        // The adapter is assigned only in init, so this check covers a destroy that happens before
        // any resume.
        if (mBluetoothAdapter != null) {
            mIsScanning = false;
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mBluetoothAdapter = null;
        }
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    public void onEnableBluetoothClicked(View view) {
        // enableBluetooth only updates the layout. This method then checks the permission, or adds
        // the guide text and a dialog when enabling reported failure.
        enableBluetooth();
        if (mIsBluetoothEnabled) {
            checkAccessLocationPermission();
        } else {
            Log.e(TAG, "Bluetooth is disabled");
            String bluetoothDisabled = getString(R.string.bluetooth_status_connect_guide);
            mTvConnectGuide.setText(bluetoothDisabled);
            DialogUtil.showSimpleMessage(mContext, bluetoothDisabled);
        }
    }

    /**
     * Same flow as onEnableBluetoothClicked, but a failure only sets the guide text and shows no
     * dialog.
     */
    public void onPairingNowClicked(View view) {
        enableBluetooth();
        if (mIsBluetoothEnabled) {
            checkAccessLocationPermission();
        } else {
            Log.e(TAG, "Bluetooth is disabled");
            mTvConnectGuide.setText(R.string.bluetooth_status_connect_guide);
        }
    }

    public void onTryAgainClicked(View view) {
        // Try Again asks for a denied permission once more.
        mIsSentToSettings = false;
        mLlBluetoothErrorGroup.setVisibility(View.GONE);
        mLlBluetoothNormalGroup.setVisibility(View.VISIBLE);
        init();
    }

    /**
     * Re-fetches the default adapter on each call. The permission check, and with it the scan,
     * runs only when the adapter is already enabled; the guide image is resized in both cases.
     */
    private void init() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean status = mBluetoothAdapter.isEnabled();
        setBluetoothLayout(status);
        if (status) {
            checkAccessLocationPermission();
        }
        adjustSizeForPluginGuideBackground();
    }

    /**
     * Sizes the image to the full screen width, with height = width / 4 * 3. Integer division
     * truncates first: a width of 1080 gives 270 * 3 = 810, and a width of 1082 also gives 810.
     */
    private void adjustSizeForPluginGuideBackground() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvPluginGuide.getLayoutParams();
        layoutParams.width = CommonUtil.getScreenWidth(this);
        layoutParams.height = (layoutParams.width / RATIO_WIDTH) * RATIO_HEIGHT;
        mIvPluginGuide.setLayoutParams(layoutParams);
    }

    /**
     * The layout follows the boolean returned by CommonUtil.enableBluetooth rather than a fresh
     * adapter read; the receiver corrects it when the real state change is broadcast.
     */
    private void enableBluetooth() {
        mIsBluetoothEnabled = CommonUtil.enableBluetooth();
        setBluetoothLayout(mIsBluetoothEnabled);
    }

    /**
     * If fine location is already granted, the scan starts. Otherwise ACCESS_FINE_LOCATION is
     * requested when the system says a rationale is due, or when no denial has been recorded yet.
     * Only a recorded denial with no rationale due goes straight to the permission error layout.
     */
    public void checkAccessLocationPermission() {
        boolean hasPermission = isAccessLocationGranted();

        if (hasPermission) {
            proceedAfterPermission(true);
        } else {
            boolean allowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (allowRationale) {
                ActivityCompat.requestPermissions(
                        mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION_CODE);
            } else {
                // While mIsSentToSettings is true, after a denial, no request is made here and the
                // error layout stays; Try Again clears it.
                if (!mIsSentToSettings) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION_PERMISSION_CODE);
                } else {
                    proceedAfterPermission(false);
                }
            }
        }
    }

    /**
     * Only the first grant result is checked. An empty array, as when the dialog is dismissed,
     * counts as a denial and sets mIsSentToSettings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Granted
                    Log.i(TAG, "Permission Access Location Granted");
                    proceedAfterPermission(true);

                } else { // Denied
                    Log.e(TAG, "Permission Access Location Denied");
                    mIsSentToSettings = true;
                    proceedAfterPermission(false);
                }
                break;
        }
    }

    public boolean isAccessLocationGranted() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On denial, the timed-out layout is shown first and its status text is then overwritten with
     * the permission guide. Reversing these two steps would leave the timed-out text on screen.
     */
    private void proceedAfterPermission(boolean hasPermission) {
        if (hasPermission) {
            Log.i(TAG, "Do scan and auto connect");
            doScan();
        } else {
            String msg = getString(R.string.bluetooth_status_permission_guide);
            showTimeOutLayout();
            mTvBluetoothStatus.setText(msg);
        }
    }

    /**
     * The flag is set before the post, so a STATE_ON broadcast during the wait does not start a
     * second poll. Example: if the adapter turns on 650 ms after this call, the checks run at
     * about 200, 400, 600 and 800 ms, and the scan starts at about 800 ms.
     */
    private void doScan() {
        mIsScanning = true;
        // Waits until the adapter reports STATE_ON before starting the LE scan
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposts itself every DELAY_SCAN ms until the adapter reports STATE_ON, with no
                // cap on the number of retries, while the scan is wanted.
                if (!mIsScanning) {
                    return;
                }
                int leState = mBluetoothAdapter.getState();
                Log.i("Le State", "Le State: " + leState);
                if (leState == BluetoothAdapter.STATE_ON) {
                    mBluetoothAdapter.startLeScan(mScanCallback);
                    runTimeOut();
                } else {
                    doScan();
                }
            }
        };
        // Posting through a view runs the runnable on the main thread, the same thread as the
        // receiver and the timer.
        mTvBluetoothStatus.postDelayed(runnable, DELAY_SCAN);
    }

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A device with no name gives null or empty here, and TextUtils.isEmpty filters both
            // before contains is called.
            String deviceName = device.getName();
            Log.i(TAG, "Device: " + deviceName);
            if (!TextUtils.isEmpty(deviceName) && deviceName.contains(Const.DEVICE_MICRO_MECHANIC_NAME)) {
                mIsScanning = false;
                mBluetoothAdapter.stopLeScan(mScanCallback);

                connectToDevice(device);
            }
            // Checked after every result, matched or not, so a scan that keeps seeing devices ends
            // on the first result after the timer has fired.
            if (mIsTimeOut) {
                mBluetoothAdapter.stopLeScan(mScanCallback);
                mIsScanning = false;
                showTimeOutLayout();
            }
        }
    };

    /**
     * Connects synchronously using the boolean result. On failure, the error layout is skipped if
     * the activity is already finishing.
     */
    private void connectToDevice(BluetoothDevice device) {
        Log.e(TAG, "Device name: " + device.getName());
        hideLoadingDialog();
        boolean isConnected = MMObdManager.getInstance(getApplicationContext()).connect(device);
        if (isConnected) {
            gotoScanPage();
        } else {
            if (!isFinishing()) {
                showTimeOutLayout();
            }
        }
    }

    private void gotoScanPage() {
        Intent intent = new Intent(this, BeforeScanActivity.class);
        // Clear history of all activities and make this one the new root
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The flags already clear the task; finish also ends this instance right away.
        finish();
    }

    /**
     * Both states show the normal group and hide the error group and Try Again. Only the icon,
     * status text, colour, and the choice between the Pairing Now and Enable buttons differ.
     */
    private void setBluetoothLayout(boolean status) {
        if (status) {
            mIvBluetoothStatus.setImageResource(R.drawable.img_bluetooth_enabled);
            mTvBluetoothStatus.setText(R.string.bluetooth_status_enabled);
            mTvBluetoothStatus.setTextColor(ContextCompat.getColor(this, R.color.text_green));
            mBtPairingNow.setVisibility(View.VISIBLE);
            mBtEnableBluetooth.setVisibility(View.GONE);
            mBtTryAgain.setVisibility(View.GONE);
            mLlBluetoothNormalGroup.setVisibility(View.VISIBLE);
            mLlBluetoothErrorGroup.setVisibility(View.GONE);
        } else {
            mIvBluetoothStatus.setImageResource(R.drawable.img_bluetooth_disabled);
            mTvBluetoothStatus.setText(R.string.bluetooth_status_disabled);
            mTvBluetoothStatus.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            mBtPairingNow.setVisibility(View.GONE);
            mBtEnableBluetooth.setVisibility(View.VISIBLE);
            mBtTryAgain.setVisibility(View.GONE);
            mLlBluetoothNormalGroup.setVisibility(View.VISIBLE);
            mLlBluetoothErrorGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Error state: the normal group is hidden and Try Again is the only visible button, so
     * recovery goes through onTryAgainClicked.
     */
    private void showTimeOutLayout() {
        mLlBluetoothErrorGroup.setVisibility(View.VISIBLE);
        mLlBluetoothNormalGroup.setVisibility(View.GONE);
        mBtPairingNow.setVisibility(View.GONE);
        mBtEnableBluetooth.setVisibility(View.GONE);
        mBtTryAgain.setVisibility(View.VISIBLE);
        mIvBluetoothStatus.setImageResource(R.drawable.img_bluetooth_gray);
        mTvBluetoothStatus.setText(R.string.bluetooth_status_button_timed_out);
        mTvBluetoothStatus.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
    }

    private void runTimeOut() {
        // Resetting first means a flag left true by an earlier scan cannot end this new scan on
        // its first result.
        mIsTimeOut = false;
        mTvBluetoothStatus.postDelayed(mTimeOutRunnable, TIME_OUT);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Missing extras read as BluetoothAdapter.ERROR, which falls to the default case
                // along with the TURNING_ON and TURNING_OFF states.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        setBluetoothLayout(false);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        setBluetoothLayout(true);
                        // A STATE_ON broadcast while a scan is already pending leaves that scan
                        // running instead of starting a second one.
                        if (!mIsScanning) {
                            doScan();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set even when the scan has already ended. In that case mIsScanning is
            // false, so the layout is not changed.
            mIsTimeOut = true;
            // With no device in range no scan result arrives to act on the flag, so the scan
            // ends here.
            if (mIsScanning) {
                mBluetoothAdapter.stopLeScan(mScanCallback);
                mIsScanning = false;
                showTimeOutLayout();
            }
        }
    };
}
