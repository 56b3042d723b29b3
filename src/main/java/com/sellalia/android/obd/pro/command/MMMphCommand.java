package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMMphCommand extends TimeOutObdCommand {
    /**
     * Stays -1 until a response has been parsed.
     */
    private float mph = -1;

    public MMMphCommand() {
        // Mode 01, PID 0D (vehicle speed), limited to one response line.
        super("010D1");
    }

    @Override
    protected void performCalculations() {
        // Byte 2 is the speed in km/h. For example, 0x50 = 80 km/h gives 49.7 mph.
        mph = buffer.get(2) * 0.621371f;
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%s", mph, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(mph);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.SPEED.getValue();
    }

    @Override
    public String getResultUnit() {
        return "mph";
    }
}
