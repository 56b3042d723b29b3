/*
 * Starts the app under Robolectric, the phone here, with the stand-ins ready: the account server
 * stand-in at the app's api_base_url and Bluetooth on with the OBD adapter stand-in in range. It
 * opens the launcher screen as the launcher does, once the start-up import has run, and saves it to
 * target/start/launcher.png, whose path it prints. Run it with the README's start command.
 */
package com.sellalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sellalia.android.activity.RegisterActivity;
import com.sellalia.android.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.obd.BluetoothStandIn;
import stub.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppApplication app = AppApplication.getInstance();
        AccountServer server = AccountServer.start(app.getString(R.string.api_base_url));
        BluetoothStandIn.setBluetoothEnabled(true);
        try {
            AppTestSupport.idleUntil(AppPreferences::isSetupDB);
            Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start/launcher.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher screen (" + activity.getClass().getSimpleName() + ") saved to " + png);
        } finally {
            server.stop();
        }
    }
}
