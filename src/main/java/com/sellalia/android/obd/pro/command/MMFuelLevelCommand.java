package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.PercentageObdCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class MMFuelLevelCommand extends PercentageObdCommand {

    public MMFuelLevelCommand() {
        // Mode 01, PID 2F (fuel tank level), limited to one response line. The formatted result is
        // the percentage followed by "%".
        super("012F1");
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_LEVEL.getValue();
    }
}
