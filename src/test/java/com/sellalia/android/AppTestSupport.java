package com.sellalia.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sellalia.android.db.DatabaseManager;
import com.sellalia.android.obd.MMObdManager;
import com.sellalia.android.util.AppPreferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.obd.BluetoothStandIn;
import stub.obd.ObdAdapter;

/**
 * Resets the app's static state, which Robolectric keeps across tests in one sandbox, and waits for
 * work that the app runs on real threads.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Points the app's singletons at this test's application and imports the bundled codes. */
    public static void resetApp() throws Exception {
        setStatic(AppPreferences.class, "mSharedPreferences",
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        setStatic(MMObdManager.class, "sInstance", null);
        setStatic(MMObdManager.class, "sIsInitCommand", false);
        final boolean[] done = {false};
        DatabaseManager.getInstance().init(result -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** Connects the app's OBD manager to the adapter stand-in, as the Bluetooth screen does. */
    public static ObdAdapter connectAdapter() throws Exception {
        BluetoothStandIn.setBluetoothEnabled(true);
        MMObdManager manager = MMObdManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(manager.connect(BluetoothStandIn.adapterDevice()));
        return BluetoothStandIn.serve(manager.getBluetoothSocket());
    }

    /**
     * Runs the main looper until the condition holds, moving its clock on with the real time, which
     * the app's own timing reads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", last - start < 20000);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** The first view of the activity showing the text, as a user would look for it. */
    public static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        return found.get(0);
    }

    /** The message of the dialog on screen. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent nextStartedActivity(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
