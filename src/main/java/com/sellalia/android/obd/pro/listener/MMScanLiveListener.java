/*
 * Callbacks for a live scan: one per measured value, each receiving a completion flag and the
 * reading as text, plus a separate callback for a lost device connection. Implementers must write
 * all eleven methods, since none has a default.
 */
package com.sellalia.android.obd.pro.listener;

public interface MMScanLiveListener {

    void onScanRpmCompleted(boolean isCompleted, String rpm);

    void onScanMphCompleted(boolean isCompleted, String mph);

    void onScanVoltCompleted(boolean isCompleted, String voltage);

    void onScanAirIntakeTemperatureCompleted(boolean isCompleted, String temperature);

    void onScanDegreeCompleted(boolean isCompleted, String degree);

    void onScanIntakeManifoldPressureCompleted(boolean isCompleted, String pressure);

    void onScanAirFuelRatioCompleted(boolean isCompleted, String ratio);

    void onScanFuelLevelCompleted(boolean isCompleted, String fuelLevel);

    void onScanFuelTypeCompleted(boolean isCompleted, String fuel);

    void onScanFuelConsumptionCompleted(boolean isCompleted, String consumption);

    void onDisconnectedDevice();
}
