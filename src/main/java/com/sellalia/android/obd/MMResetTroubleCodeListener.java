package com.sellalia.android.obd;

/**
 * Receives the result of clearing the trouble codes and the engine light.
 */
public interface MMResetTroubleCodeListener {

    void onResetCompleted(boolean success);
}
