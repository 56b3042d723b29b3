/*
 * Static helpers that share no state. The drawable lookups chain from a trouble code, to an icon
 * name from DatabaseManager, to a field of R.drawable. The text animation relies on the TextView
 * holding a number that it wrote on an earlier call.
 */
package com.sellalia.android.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.sellalia.android.R;
import com.sellalia.android.db.DatabaseManager;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final long ANIMATE_TIME_MILLIS = 150;

    /**
     * Reads the default display's metrics through the Activity's window manager; any other
     * Context, such as an application context, yields 0.
     */
    public static int getScreenWidth(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } else {
            return 0;
        }
    }

    public static int getScreenHeight(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return 0;
        }
    }

    /**
     * Returns true at once when the adapter is already on; otherwise returns enable(), which
     * reports only whether switching on was started, not that it finished.
     */
    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            return adapter.enable();
        } else {
            return true;
        }
    }

    public static int getDrawableResIdByName(String resName) {
        try {
            // Looks up a static field of R.drawable by name through reflection; getInt ignores its
            // argument for a static field.
            Field idField = R.drawable.class.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown name or a null name, falls back to the same icon
            // that Const.DEFAULT_ICON_SENSOR names.
            return R.drawable.android177;
        }
    }

    public static int getDrawableResIdByTroubleCode(String code) {
        // Whatever name the database returns, including null, ends in a drawable id, because
        // getDrawableResIdByName falls back on any lookup failure.
        String iconName = DatabaseManager.getInstance().getIconName(code);
        Log.i("Icon", "Icon: " + iconName);
        return getDrawableResIdByName(iconName);
    }

    public static float getRandom() {
        new Random().nextInt(12);
        return 0.0f;
    }

    public static void animateTextView(final TextView textView, float newValue, final String format) {
        String currentValue = textView.getText().toString();
        // Starts from the number the TextView already shows, or 0 when it is empty; text that
        // isn't a plain number, such as one with a unit, makes Float.valueOf throw
        // NumberFormatException. For example, text "12.5", newValue 20 and Const.FORMAT_FLOAT run
        // from "12.5" to "20.0" over 150 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(!TextUtils.isEmpty(currentValue) ? Float.valueOf(currentValue) : Const.ZERO,
                                                            newValue);
        valueAnimator.setDuration(ANIMATE_TIME_MILLIS);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, so the format must take a floating-point
                // argument, such as Const.FORMAT_FLOAT. Locale.US keeps the text parseable by the
                // next call.
                String value = String.format(Locale.US, format, animation.getAnimatedValue());
                textView.setText(value);
            }
        });
        valueAnimator.start();
    }

    public static boolean isEmailValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static float convertKmsToMiles(float kms) {
        // For example, 100 km gives 62.1371 miles.
        return kms * 0.621371f;
    }
}
