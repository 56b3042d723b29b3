package com.sellalia.android.obd;

import com.sellalia.android.db.ObdTroubleCode;

import java.util.ArrayList;

/**
 * Receives the trouble codes of one scan. A failed scan gives an empty list with success false.
 */
public interface MMScanTroubleCodeListener {

    void onScanCompleted(ArrayList<ObdTroubleCode> troubleCodeList, boolean success);
}
