/*
 * Keeps app settings and the latest gauge readings in the default SharedPreferences, through
 * static setter and getter pairs that share one string key each. Every setter commits with
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right after a setter sees the new value. Getters fall back to false,
 * Const.STRING_EMPTY or Const.ZERO when a key was never stored.
 */
package com.sellalia.android.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.sellalia.android.AppApplication;

public class AppPreferences {
    /**
     * Created when the class is first loaded, from AppApplication.getInstance(), so that instance
     * must exist before any method here is called.
     */
    private static SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance());
    private static final String IS_SETUP_DB = "is_setup_db";
    /**
     * These key strings are what is stored on disk, so changing one leaves values saved under the
     * old key unreachable.
     */
    private static final String DEVICE_ADDRESS = "device_address";
    private static final String IS_APP_ACTIVE = "is_app_active";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    private static final String IS_PRO_UNLOCKED = "is_pro_unlocked";
    private static final String CURRENT_MPH = "current_mph";
    private static final String CURRENT_HP = "current_hp";
    private static final String CURRENT_TORQUE = "current_torque";

    public static void setIsSetupDB(boolean isSetupDB) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_SETUP_DB, isSetupDB);
        editor.apply();
    }

    public static boolean isSetupDB() {
        return mSharedPreferences.getBoolean(IS_SETUP_DB, false);
    }

    /**
     * Passing null removes the key, so getPairedDeviceAddress then returns Const.STRING_EMPTY
     * rather than null.
     */
    public static void setDeviceAddress(@Nullable String deviceAddress) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEVICE_ADDRESS, deviceAddress);
        editor.apply();
    }

    /**
     * Reads the same key that setDeviceAddress writes, despite the differing method name.
     */
    @Nullable
    public static String getPairedDeviceAddress() {
        return mSharedPreferences.getString(DEVICE_ADDRESS, Const.STRING_EMPTY);
    }

    public static void setIsAppActive(boolean isActive) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_APP_ACTIVE, isActive);
        editor.apply();
    }

    public static boolean isAppActive() {
        return mSharedPreferences.getBoolean(IS_APP_ACTIVE, false);
    }

    /**
     * A null user name or email removes its key, so the matching getter returns the empty string.
     */
    public static void setUserName(@Nullable String userName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_NAME, userName);
        editor.apply();
    }

    @Nullable
    public static String getUserName() {
        return mSharedPreferences.getString(USER_NAME, Const.STRING_EMPTY);
    }

    public static void setUserEmail(@Nullable String userEmail) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_EMAIL, userEmail);
        editor.apply();
    }

    @Nullable
    public static String getUserEmail() {
        return mSharedPreferences.getString(USER_EMAIL, Const.STRING_EMPTY);
    }

    public static void setProVersionUnlocked(boolean isActive) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_PRO_UNLOCKED, isActive);
        editor.apply();
    }

    public static boolean isProVersionUnlocked() {
        return mSharedPreferences.getBoolean(IS_PRO_UNLOCKED, false);
    }

    /**
     * Speed, horsepower and torque are stored as floats under their own keys and read back with a
     * 0 default, so a saved 0 can't be told apart from a value never saved.
     */
    public static void setCurrentMph(float speed) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(CURRENT_MPH, speed);
        editor.apply();
    }

    public static float getCurrentMph() {
        return mSharedPreferences.getFloat(CURRENT_MPH, Const.ZERO);
    }

    public static void setCurrentHp(float hp) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(CURRENT_HP, hp);
        editor.apply();
    }

    public static float getCurrentHp() {
        return mSharedPreferences.getFloat(CURRENT_HP, Const.ZERO);
    }

    public static void setCurrentTorque(float torque) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(CURRENT_TORQUE, torque);
        editor.apply();
    }

    public static float getCurrentTorque() {
        return mSharedPreferences.getFloat(CURRENT_TORQUE, Const.ZERO);
    }
}
