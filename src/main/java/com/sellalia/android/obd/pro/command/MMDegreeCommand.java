package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.temperature.TemperatureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

import java.util.Locale;

public class MMDegreeCommand extends TemperatureCommand {

    public MMDegreeCommand() {
        // Mode 01, PID 05 (coolant), with the same single-line suffix as the other commands here.
        super("01051");
        // Readings are reported in Fahrenheit unless a caller switches units back.
        useImperialUnits(true);
    }

    public MMDegreeCommand(TemperatureCommand temperatureCommand) {
        super(temperatureCommand);
    }

    /**
     * Formatted as TemperatureCommand does, but with Locale.US, so that the reading parses as a
     * number whatever the phone's language.
     */
    @Override
    public String getFormattedResult() {
        return useImperialUnits ? String.format(Locale.US, "%.1f%s", getImperialUnit(), getResultUnit())
                : String.format(Locale.US, "%.0f%s", getTemperature(), getResultUnit());
    }

    @Override
    public String getName() {
        return AvailableCommandNames.ENGINE_COOLANT_TEMP.getValue();
    }
}
