package com.sellalia.android.obd;

/**
 * Receives the distance driven with the engine light on, in miles, as text.
 */
public interface MMGetMileageListener {

    void onGetMileageCompleted(boolean success, String currentMile);
}
