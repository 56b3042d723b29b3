/*
 * Shared unit labels, number formats, request codes and default values used across the app.
 */
package com.sellalia.android.util;

public class Const {
    /**
     * Changing this name does not change the fallback in CommonUtil.getDrawableResIdByName, which
     * is written there as R.drawable.android177.
     */
    public static final String DEFAULT_ICON_SENSOR = "android177";
    public static String SPACE = " ";
    public static String RPM = "RPM";
    public static String MPH = "mph";
    public static String KM = "km";
    public static String VOLT = "V";
    public static String PERCENT = "%";
    public static String KPA = "kPa";
    public static String DEGREE_C = "C";
    public static String DEGREE_F = "F";
    public static String LH = "L/h";
    public static String GS = "g/s";
    public static String DASH = "-";
    public static String STRING_EMPTY = "";
    /**
     * Both formats take a float argument; FORMAT_INT rounds half up, so 1726.5 shows as "1727".
     */
    public static final String FORMAT_FLOAT = "%.1f";
    public static final String FORMAT_INT = "%.0f";
    public static final int READ_ALL_LENGTH = 8;
    public static final int REQUEST_CODE_PERMISSION = 10001;
    public static final int REQUEST_CODE_SETTING = 10002;
    public static final String DEVICE_MICRO_MECHANIC_NAME = "Mechanic";
    public static final int ONE_THOUSAND = 1000;
    public static final String DEFAULT_MILE = "0";
    /**
     * Default for float preferences and the start value of text animations.
     */
    public static float ZERO = 0.0f;
    public static final String NOT_SAFE_TO_DRIVE = "Unsafe";
}
