/*
 * Gauge ranges, gauge type ids, vehicle defaults, physical constants and a table from fuel name to
 * air-fuel ratio, all shared as statics.
 */
package com.sellalia.android.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class GaugeConst {
    public static final int DEGREE_MIN = 120;
    public static final int DEGREE_MAX = 260;
    public static final int MPH_MIN = 0;
    public static final int MPH_MAX = 160;
    public static final int RPM_MIN = 0;
    public static final int RPM_MAX = 8;
    public static final int VOLT_MIN = 0;
    public static final int VOLT_MAX = 20;
    public static final int FUEL_MIN = 0;
    public static final int FUEL_MAX = 10;
    public static final int HP_TORQUE_MIN = 0;
    public static final int HP_TORQUE_MAX = 500;
    /**
     * The gauge type ids run from MPH 0 through TORQUE 7, and all are distinct.
     */
    public static final int DEGREE = 5;
    public static final int MPH = 0;
    public static final int RPM = 1;
    public static final int FUEL = 2;
    public static final int HP_TORQUE = 3;
    public static final int VOLT = 4;
    public static final int HP = 6;
    public static final int TORQUE = 7;
    public static final int DEFAULT_WEIGHT = 1400;
    public static final int DEFAULT_FUEL_TANK_CAPACITY = 14;
    public static final float DEFAULT_FUEL_GASOLINE = 14.7f;

    /* Constants */
    public static final float ED = 1.6f;
    /**
     * The molar gas constant, in J/(mol·K).
     */
    public static final float R = 8.314472f;
    public static final float VE = 85f; // volumetric efficiency, in percent
    public static final float MM = 28.9644f; // molar mass of air

    /**
     * Keys are exact, case-sensitive fuel names, so get returns null for any other name;
     * DEFAULT_FUEL_GASOLINE holds the same 14.7 as the Gasoline entry.
     */
    public static final Map<String, Float> sMapFuel = new HashMap<>();

    static {
        sMapFuel.put("Gasoline", 14.7f);
        sMapFuel.put("Methanol", 6.4f);
        sMapFuel.put("Ethanol", 9.0f);
        sMapFuel.put("Diesel", 14.6f);
        sMapFuel.put("GPL/LGP", 17.2f);
        sMapFuel.put("Propane", 15.5f);
        sMapFuel.put("Hybrid Mixed", 34.0f);
    }

    /**
     * Kept only in source, so it leaves nothing at run time, and it has no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
