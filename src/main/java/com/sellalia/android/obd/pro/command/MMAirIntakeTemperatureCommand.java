/*
 * Reads the air intake temperature: the inherited TemperatureCommand parses and converts the
 * reply, while this subclass only fixes the command string sent and the name reported.
 */
package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.temperature.TemperatureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class MMAirIntakeTemperatureCommand extends TemperatureCommand {

    public MMAirIntakeTemperatureCommand() {
        super("010F1");
    }

    public MMAirIntakeTemperatureCommand(MMAirIntakeTemperatureCommand other) {
        super(other);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.AIR_INTAKE_TEMP.getValue();
    }
}
