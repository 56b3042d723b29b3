package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMFuelConsumptionCommand extends TimeOutObdCommand {
    /**
     * Stays -1 until a response has been parsed.
     */
    private float fuelRate = -1;

    public MMFuelConsumptionCommand() {
        // Mode 01, PID 5E (engine fuel rate), limited to one response line.
        super("015E1");
    }

    @Override
    protected void performCalculations() {
        // Litres per hour are (A*256+B)/20. For example, 00 C8 gives 10.0 L/h.
        fuelRate = (buffer.get(2) * 256 + buffer.get(3)) / 20.0f;
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%s", fuelRate, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelRate);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_CONSUMPTION_RATE.getValue();
    }

    @Override
    public String getResultUnit() {
        return "L/h";
    }
}
