package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMVoltCommand extends TimeOutObdCommand {
    /**
     * Stays -1 until a response has been parsed.
     */
    private double voltage = -1;

    public MMVoltCommand() {
        // Mode 01, PID 42 (control module voltage), limited to one response line.
        super("01421");
    }

    @Override
    protected void performCalculations() {
        // Volts are (A*256+B)/1000. For example, 36 B0 gives 14000 mV = 14.0 V.
        voltage = (buffer.get(2) * 256 + buffer.get(3)) / 1000.0;
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%s", voltage, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(voltage);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.CONTROL_MODULE_VOLTAGE.getValue();
    }

    @Override
    public String getResultUnit() {
        return "V";
    }
}
