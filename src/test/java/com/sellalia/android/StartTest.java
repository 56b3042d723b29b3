/*
 * Checks which screens the app offers at launch, and that the bundled trouble codes are in the
 * database once resetApp's import has finished.
 */
package com.sellalia.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sellalia.android.activity.CreateDatabaseActivity;
import com.sellalia.android.activity.RegisterActivity;
import com.sellalia.android.db.DatabaseManager;
import com.sellalia.android.db.ObdTroubleCode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void launcherIsRegisterAndStartImportsTheBundledCodes() {
        Context context = RuntimeEnvironment.getApplication();
        // Restricted to this package, so only the app's own launcher entries are counted.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        Set<String> entries = new HashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        // Exactly these two activities must be launchable; an extra entry or a missing one fails
        // the test.
        assertEquals(new HashSet<>(Arrays.asList(RegisterActivity.class.getName(),
                CreateDatabaseActivity.class.getName())), entries);

        // Reads back an imported record. resetApp waits for the import, so this lookup does not
        // race it.
        ObdTroubleCode code = DatabaseManager.getInstance().getTroubleCodeFromDB("P0300");
        assertEquals("Random/Multiple Cylinder Misfire Detected", code.getDescription());
        assertEquals("Unsafe", code.getSeverity());
        assertEquals(1000, (int) code.getRepairCostHigh());
        // Icon names are compared as the stored strings, for two different codes.
        assertEquals("icon_engine", DatabaseManager.getInstance().getIconName("P0300"));
        assertEquals("android177", DatabaseManager.getInstance().getIconName("P0455"));
    }
}
