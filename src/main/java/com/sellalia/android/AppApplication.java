package com.sellalia.android;

import android.app.Application;
import android.util.Log;

import com.sellalia.android.db.DatabaseManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the app's Realm database and starts the import of the bundled trouble codes.
 */
public class AppApplication extends Application {

    private static final String TAG = "AppApplication";

    /**
     * The database file name, which CreateDatabaseActivity exports and imports.
     */
    public static final String REALM_FILE_NAME = "sellalia.realm";

    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(REALM_FILE_NAME).build());

        DatabaseManager.getInstance().init(new DatabaseManager.DatabaseInitListener() {
            @Override
            public void onInitCompleted(boolean result) {
                Log.i(TAG, "Trouble code import completed: " + result);
            }
        });
    }
}
