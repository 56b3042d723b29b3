/*
 * The phone's Bluetooth side under Robolectric, for the OBD adapter stand-in: the shadow
 * BluetoothAdapter shows the app's LE scan a device named "Micro Mechanic" (or, with no adapter in
 * range, only a phone nearby), and an ObdAdapter serves the pipes of the socket that the app opened.
 */
package stub.obd;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowBluetoothDevice;

public final class BluetoothStandIn {

    public static final String ADAPTER_NAME = "Micro Mechanic";

    private BluetoothStandIn() {
    }

    /** Turns the phone's Bluetooth on or off. */
    public static void setBluetoothEnabled(boolean enabled) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
    }

    /**
     * Reports the devices in range to every LE scan running: the adapter when it is in range, and a
     * phone nearby in any case. Returns whether a scan was running.
     */
    public static boolean reportDevicesInRange(boolean adapterInRange) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothAdapter.LeScanCallback> callbacks = new HashSet<>(shadowOf(bluetooth).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback callback : callbacks) {
            callback.onLeScan(device("11:22:33:44:55:66", "Nearby Phone"), -70, new byte[0]);
            if (adapterInRange) {
                callback.onLeScan(adapterDevice(), -50, new byte[0]);
            }
        }
        return !callbacks.isEmpty();
    }

    /** Plugs an adapter stand-in into the socket's pipes and starts it answering. */
    public static ObdAdapter serve(BluetoothSocket socket) throws IOException {
        return new ObdAdapter(shadowOf(socket).getOutputStreamSink(),
                shadowOf(socket).getInputStreamFeeder()).start();
    }

    /** The adapter as the phone sees it once found. */
    public static BluetoothDevice adapterDevice() {
        return device("00:1D:A5:68:98:8B", ADAPTER_NAME);
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }
}
