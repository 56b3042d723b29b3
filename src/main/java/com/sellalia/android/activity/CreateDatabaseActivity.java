/*
 * Copies the default Realm database to external storage as sellalia.realm and copies that file
 * back into the app's files directory, behind the WRITE_EXTERNAL_STORAGE runtime permission. The
 * export and import button handlers call backup and restore. Each one checks the permission,
 * requests it if missing and returns, and the permission result then reruns the same operation.
 * The Realm instance opened in onCreate is the source of each export.
 */
package com.sellalia.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellalia.android.AppApplication;
import com.sellalia.android.R;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateDatabaseActivity extends Activity {
    /**
     * The two request codes tell onRequestPermissionsResult whether to rerun backup or restore.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE_IMPORT = 2;
    /**
     * Both storage permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked
     * before and after the request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String TAG = "CreateDatabase";
    private Realm realm;
    /**
     * The external storage root serves both as the export target and as the import source.
     */
    private File EXPORT_REALM_PATH = Environment.getExternalStorageDirectory();
    private String EXPORT_REALM_FILE_NAME = "sellalia.realm";
    /**
     * Same name as the export, so an import lands as sellalia.realm inside getFilesDir().
     */
    private String IMPORT_REALM_FILE_NAME = "sellalia.realm";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_database);
        realm = Realm.getDefaultInstance();
    }

    public void onCreateDB(View view) {

    }

    public void onExportDB(View view) {
        backup();
    }

    public void onImportDB(View view) {
        restore();
    }

    public void onImportDBAssets(View view) {

    }

    /**
     * The old export is deleted first because Realm's writeCopyTo does not overwrite an existing
     * file. On failure a toast shows the exception message and the Realm stays open; the Realm is
     * closed only after a successful export.
     */
    public void backup() {
        // The permission request is asynchronous, so without permission the copy waits for the
        // user's answer in onRequestPermissionsResult.
        if (!checkStoragePermissions(this, REQUEST_EXTERNAL_STORAGE)) {
            return;
        }

        Log.d(TAG, "Realm DB Path = " + realm.getPath());
        try {
            EXPORT_REALM_PATH.mkdirs();
            File file = new File(EXPORT_REALM_PATH, EXPORT_REALM_FILE_NAME);
            file.delete();
            realm.writeCopyTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        String msg = "File exported to Path: " + EXPORT_REALM_PATH + "/" + EXPORT_REALM_FILE_NAME;
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.d(TAG, msg);
        realm.close();
    }

    /**
     * copyBundledRealmFile returns null on any IOException, for example when no export exists yet;
     * that case is only logged.
     */
    public void restore() {
        if (!checkStoragePermissions(this, REQUEST_EXTERNAL_STORAGE_IMPORT)) {
            return;
        }
        // Reads the file that backup writes and copies it to getFilesDir()/sellalia.realm.
        String oldFilePath = EXPORT_REALM_PATH + "/" + EXPORT_REALM_FILE_NAME;
        Log.d(TAG, "oldFilePath = " + oldFilePath);
        if (copyBundledRealmFile(oldFilePath, IMPORT_REALM_FILE_NAME) == null) {
            Log.d(TAG, "Data restore failed");
            return;
        }
        Log.d(TAG, "Data restore is done");
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Returns the destination's
     * absolute path, or null if opening, reading or writing throws an IOException.
     */
    private String copyBundledRealmFile(String oldFilePath, String outFileName) {
        try {
            File file = new File(getApplicationContext().getFilesDir(), outFileName);
            // Opened first, so a missing export leaves the database file untouched.
            FileInputStream inputStream = new FileInputStream(new File(oldFilePath));
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, bytesRead);
            }
            outputStream.close();
            inputStream.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the current grant state. When the permission is not granted, it also starts an
     * asynchronous request whose answer arrives in onRequestPermissionsResult with the given
     * requestCode.
     */
    private boolean checkStoragePermissions(Activity activity, int requestCode) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    requestCode
            );
        }
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The export or import that asked runs once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_EXTERNAL_STORAGE) {
                backup();
            } else if (requestCode == REQUEST_EXTERNAL_STORAGE_IMPORT) {
                restore();
            }
        }
    }

    private String dbPath() {
        return realm.getPath();
    }

    public void restoreFromAssets() {
        try {
            AssetManager am = AppApplication.getInstance().getAssets();
            am.open("db/" + IMPORT_REALM_FILE_NAME);
        } catch (Exception ignored) {
        }
    }
}
