/*
 * Reads intake manifold pressure through the inherited PressureCommand, fixing only the command
 * string sent and the name reported.
 */
package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.commands.pressure.IntakeManifoldPressureCommand;
import com.github.pires.obd.commands.pressure.PressureCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

public class MMIntakeManifoldPressureCommand extends PressureCommand {

    public MMIntakeManifoldPressureCommand() {
        super("010B1");
    }

    /**
     * Copies from the library's IntakeManifoldPressureCommand, not from this class, so a stock
     * command can seed one.
     */
    public MMIntakeManifoldPressureCommand(IntakeManifoldPressureCommand other) {
        super(other);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.INTAKE_MANIFOLD_PRESSURE.getValue();
    }
}
