package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.PercentageObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMFuelLevelCommand extends PercentageObdCommand {

    public MMFuelLevelCommand() {
        // Mode 01, PID 2F (fuel tank level), limited to one response line. The formatted result is
        // the percentage followed by "%".
        super("012F1");
    }

    /**
     * Formatted as PercentageObdCommand does, but with Locale.US, so that it parses as a number.
     */
    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%s", getPercentage(), getResultUnit());
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_LEVEL.getValue();
    }
}
