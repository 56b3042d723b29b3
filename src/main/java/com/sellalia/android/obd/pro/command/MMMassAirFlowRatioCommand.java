package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMMassAirFlowRatioCommand extends TimeOutObdCommand {
    /**
     * Stays -1 until a response has been parsed.
     */
    private float maf = -1;

    public MMMassAirFlowRatioCommand() {
        // Mode 01, PID 10 (mass air flow), limited to one response line.
        super("01101");
    }

    @Override
    protected void performCalculations() {
        // Grams per second are (A*256+B)/100. For example, 03 E8 gives 10.00 g/s.
        maf = (buffer.get(2) * 256 + buffer.get(3)) / 100.0f;
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.2f%s", maf, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(maf);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.MAF.getValue();
    }

    @Override
    public String getResultUnit() {
        return "g/s";
    }
}
