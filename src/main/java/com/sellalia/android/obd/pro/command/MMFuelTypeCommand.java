package com.sellalia.android.obd.pro.command;

import com.github.pires.obd.enums.AvailableCommandNames;
import com.github.pires.obd.enums.FuelType;

public class MMFuelTypeCommand extends TimeOutObdCommand {
    /**
     * Stays 0 (not available) until a response has been parsed.
     */
    private int fuelType = 0;

    public MMFuelTypeCommand() {
        // Mode 01, PID 51 (fuel type), limited to one response line.
        super("01511");
    }

    @Override
    protected void performCalculations() {
        fuelType = buffer.get(2);
    }

    /**
     * The fuel name as GaugeConst.sMapFuel keys it, for example 01 gives "Gasoline". An unknown
     * type gives an empty string.
     */
    @Override
    public String getFormattedResult() {
        FuelType type = FuelType.fromValue(fuelType);
        return type == null ? "" : type.getDescription();
    }

    @Override
    public String getCalculatedResult() {
        return String.valueOf(fuelType);
    }

    @Override
    public String getName() {
        return AvailableCommandNames.FUEL_TYPE.getValue();
    }
}
