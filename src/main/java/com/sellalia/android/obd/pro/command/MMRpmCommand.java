/*
 * Reads engine speed using the time-limited reply reading of TimeOutObdCommand, turning two reply
 * bytes into whole RPM that it reports as a bare number or with its unit.
 */
package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;

public class MMRpmCommand extends TimeOutObdCommand {
    /**
     * Stays -1 until a reply has been parsed.
     */
    private int rpm = -1;

    public MMRpmCommand() {
        super("010C1");
    }

    @Override
    protected void performCalculations() {
        // Uses the reply bytes at indices 2 and 3, and integer division truncates: 0x1A, 0xF8
        // gives (26*256+248)/4 = 6904/4 = 1726.
        rpm = (buffer.get(2) * 256 + buffer.get(3)) / 4;
    }

    @Override
    public String getFormattedResult() {
        return String.format("%d%s", rpm, getResultUnit());
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(this.rpm);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ENGINE_RPM.getValue();
    }

    public int getRPM() {
        return this.rpm;
    }

    @Override
    public String getResultUnit() {
        return "RPM";
    }
}
