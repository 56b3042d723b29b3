/*
 * Drives BluetoothStatusActivity through four cases: enabling Bluetooth, a denied location
 * permission, a scan that finds no adapter, and leaving during a scan. BluetoothStandIn sets the
 * Bluetooth state and reports devices in range. The main looper's clock is moved with idleFor,
 * except where the OBD manager's real threads need AppTestSupport.idleUntil. The first test also
 * checks the connection by running a trouble-code scan through MMObdManager.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.idleUntil;
import static com.sellalia.android.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sellalia.android.AppTestSupport;
import com.sellalia.android.R;
import com.sellalia.android.db.ObdTroubleCode;
import com.sellalia.android.obd.MMObdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.obd.BluetoothStandIn;
import stub.obd.ObdAdapter;

@RunWith(RobolectricTestRunner.class)
public class BluetoothStatusActivityTest {

    /**
     * Set only by the first test; tearDown stops it when it is set.
     */
    private ObdAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    @After
    public void tearDown() throws Exception {
        if (mAdapter != null) {
            mAdapter.stop();
        }
    }

    /**
     * Granted before setup in the tests that expect a scan to start. The test that does not grant
     * it finds a permission request instead.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs the main looper's tasks that fall due within this span of virtual time, with no real
     * waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String status(BluetoothStatusActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvBluetoothStatus)).getText().toString();
    }

    @Test
    public void enablingBluetoothFindsTheAdapterConnectsAndOpensBeforeScan() throws Exception {
        // Bluetooth starts off, so the screen first shows the disabled status and the enable
        // button.
        BluetoothStandIn.setBluetoothEnabled(false);
        grantLocation();
        BluetoothStatusActivity activity = Robolectric.buildActivity(BluetoothStatusActivity.class).setup().get();
        assertEquals(activity.getString(R.string.bluetooth_status_disabled), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btEnableBluetooth).getVisibility());

        activity.findViewById(R.id.btEnableBluetooth).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(activity.getString(R.string.bluetooth_status_enabled), status(activity));
        // The system tells that Bluetooth is on while the scan already waits for it.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Once the pending tasks have run, the repeated on state must leave the status unchanged.
        idleFor(300);
        assertEquals(activity.getString(R.string.bluetooth_status_enabled), status(activity));
        // The devices in range are reported, and the call must return true.
        assertTrue(BluetoothStandIn.reportDevicesInRange(true));

        // Finding the adapter and connecting to it must end with BeforeScanActivity being started.
        assertEquals(BeforeScanActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
        MMObdManager manager = MMObdManager.getInstance(activity);
        assertEquals(BluetoothStandIn.ADAPTER_NAME, manager.getBluetoothDevice().getName());

        // The connection is live: the next command through the manager is answered by the adapter.
        mAdapter = BluetoothStandIn.serve(manager.getBluetoothSocket());
        mAdapter.storedCodes.add("P0171");
        List<ObdTroubleCode> found = new ArrayList<>();
        boolean[] done = {false};
        // done takes the success flag, so a failed scan never ends the wait, and idleUntil fails
        // after 20 seconds.
        manager.scanTroubleCode((codes, success) -> {
            found.addAll(codes);
            done[0] = success;
        });
        idleUntil(() -> done[0]);
        // The stored code must come back as the first scanned trouble code.
        assertEquals("P0171", found.get(0).getCode());
    }

    @Test
    public void deniedLocationShowsTheErrorAndTryAgainScansAgain() {
        BluetoothStandIn.setBluetoothEnabled(true);
        ActivityController<BluetoothStatusActivity> controller = Robolectric.buildActivity(BluetoothStatusActivity.class).setup();
        BluetoothStatusActivity activity = controller.get();
        // The request the activity made during setup, because location had not been granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The screen resumes once the permission prompt is gone, and does not ask again.
        controller.pause().resume();
        // The same request object shows that no new prompt was made on resume.
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());

        // After the denial, the error group and the Try Again button replace the normal group.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBluetoothErrorGroup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBluetoothNormalGroup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btTryAgain).getVisibility());

        grantLocation();
        // With the permission now granted, Try Again restores the normal group at once. Within 300
        // ms, one low-energy scan callback must be registered.
        activity.findViewById(R.id.btTryAgain).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBluetoothNormalGroup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBluetoothErrorGroup).getVisibility());
        idleFor(300);
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }

    @Test
    public void noAdapterInRangeTimesOutIntoTheErrorGroup() {
        BluetoothStandIn.setBluetoothEnabled(true);
        grantLocation();
        BluetoothStatusActivity activity = Robolectric.buildActivity(BluetoothStatusActivity.class).setup().get();
        idleFor(300);
        // The report with false must still succeed, and the error group must stay hidden until the
        // timeout.
        assertTrue(BluetoothStandIn.reportDevicesInRange(false));
        assertEquals(View.GONE, activity.findViewById(R.id.llBluetoothErrorGroup).getVisibility());

        // Together with the earlier 300 ms, this passes the scan's timeout. The error group and
        // the timed-out status must appear, and the scan callback must be removed.
        idleFor(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBluetoothErrorGroup).getVisibility());
        assertEquals(activity.getString(R.string.bluetooth_status_button_timed_out), status(activity));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void leavingWhileTheScanWaitsEndsIt() {
        BluetoothStandIn.setBluetoothEnabled(true);
        grantLocation();
        // The activity goes through pause, stop and destroy while its scan is still waiting.
        Robolectric.buildActivity(BluetoothStatusActivity.class).setup().pause().stop().destroy();

        // 5300 ms covers the same span that timed out the scan in the previous test, and no scan
        // callback may remain after it.
        idleFor(5300);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
