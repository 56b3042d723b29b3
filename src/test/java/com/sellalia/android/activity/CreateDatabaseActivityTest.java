/*
 * Exercises the database page's export and import round trip. An export is written to external
 * storage only after the permission result arrives. A trouble code edited after the export gets
 * its earlier text back once the export is imported and the app starts again. An import with no
 * exported file changes nothing, and a folder sitting where the export goes produces a failure
 * toast. State is reset before the test through AppTestSupport.resetApp.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.sellalia.android.AppTestSupport;
import com.sellalia.android.db.DatabaseManager;
import com.sellalia.android.db.ObdTroubleCode;

import io.realm.Realm;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateDatabaseActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    /**
     * Looks the code up through the DatabaseManager singleton on every call, so each check reads
     * whatever database the app has open at that moment.
     */
    private static String description(String code) {
        return DatabaseManager.getInstance().getTroubleCodeFromDB(code).getDescription();
    }

    @Test
    public void exportedDatabaseImportsBackAsTheDatabaseTheNextStartReads() {
        File exported = new File(Environment.getExternalStorageDirectory(), "sellalia.realm");
        CreateDatabaseActivity activity = Robolectric.buildActivity(CreateDatabaseActivity.class).setup().get();
        viewWithText(activity, "Export Database").performClick();
        // The export waits for the user to allow storage.
        assertFalse(exported.exists());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is also granted on the application, not only reported to the activity, so
        // the later export below runs at once without asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(exported.isFile());
        assertEquals("File exported to Path: " + exported, ShadowToast.getTextOfLatestToast());

        // The edit goes through a transaction on the default Realm, so the exported file keeps the
        // old description while the live database holds the new one.
        Realm realm = Realm.getDefaultInstance();
        ObdTroubleCode changed = DatabaseManager.getInstance().getTroubleCodeFromDB("P0300");
        realm.beginTransaction();
        changed.setDescription("Changed after the export");
        realm.copyToRealmOrUpdate(changed);
        realm.commitTransaction();
        assertEquals("Changed after the export", description("P0300"));

        viewWithText(activity, "Import Database").performClick();
        // The next start of the app loads its database file again.
        RuntimeEnvironment.getApplication().onCreate();
        // After the restart the exported copy is in use: P0300 has its pre-edit text again, and
        // P0420 still has its icon name, so other data in the file came back too.
        assertEquals("Random/Multiple Cylinder Misfire Detected", description("P0300"));
        assertEquals("icon_catalyst", DatabaseManager.getInstance().getIconName("P0420"));

        // Without an export, import leaves the database as it is.
        assertTrue(exported.delete());
        viewWithText(activity, "Import Database").performClick();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("Random/Multiple Cylinder Misfire Detected", description("P0300"));

        // A folder in the export's place cannot be written over, and the page says so.
        assertTrue(new File(exported, "kept").mkdirs());
        viewWithText(activity, "Export Database").performClick();
        // Only the start of the message is checked; any reason that follows is not compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Export failed"));
    }
}
