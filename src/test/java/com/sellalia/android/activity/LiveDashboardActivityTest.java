/*
 * Drives the live dashboard and the performance timer against a stub OBD adapter whose readings
 * each test sets and changes mid-run. setUp connects the adapter with fixed values and tearDown
 * stops it. Each test builds an activity and then polls the main looper with idleUntil until a
 * gauge shows the expected text, because readings arrive over repeated rounds. Conversions are
 * checked both in the displayed text and in the horsepower, torque and speed the dashboard stores
 * in AppPreferences, which the timer screen reads back. Other tests cover a dropped adapter, the
 * result codes passed from timer to dashboard, a comma-decimal locale and views built in code.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.idleUntil;
import static com.sellalia.android.AppTestSupport.nextStartedActivity;
import static com.sellalia.android.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellalia.android.AppTestSupport;
import com.sellalia.android.R;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.view.GaugeFuelTorqueView;
import com.sellalia.android.view.GaugeInfoView;
import com.sellalia.android.view.GaugeMphRpmView;
import com.sellalia.android.view.GaugeSmallHpTorqueView;
import com.sellalia.android.view.GaugeView;
import com.sellalia.android.view.GaugeVoltDegreeView;
import com.sellalia.android.view.UserFieldView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.obd.ObdAdapter;

@RunWith(RobolectricTestRunner.class)
public class LiveDashboardActivityTest {

    /**
     * Stub adapter shared by setUp, the tests and tearDown; tests change its fields while the
     * dashboard polls it so that the readings move.
     */
    private ObdAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        // The gauges animate every round; frames then run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        AppPreferences.setProVersionUnlocked(true);
        mAdapter = AppTestSupport.connectAdapter();
        // With these values 80 km/h shows as 50 mph (49.7 rounded), 90 °C as 194 °F (90 × 9/5 +
        // 32) and 2400 rpm as 2.4 on the gauges checked below.
        mAdapter.speedKmh = 80;
        mAdapter.rpm = 2400;
        mAdapter.coolantC = 90;
        mAdapter.moduleVolts = 14.2f;
        mAdapter.fuelLevelPercent = 60;
        mAdapter.mafGs = 3.5f;
    }

    @After
    public void tearDown() throws Exception {
        mAdapter.stop();
    }

    /** The text that a gauge shows in the view with the given id inside it. */
    private static String gauge(Activity activity, int gaugeId, int textId) {
        return ((TextView) activity.findViewById(gaugeId).findViewById(textId)).getText().toString();
    }

    /**
     * Waits until the gauge shows exactly the expected string. If idleUntil gives up with an
     * AssertionError, that error is replaced by one that names the text actually shown, so a
     * failing comparison tells what went wrong.
     */
    private static void awaitGauge(Activity activity, int gaugeId, int textId, String expected) {
        try {
            idleUntil(() -> gauge(activity, gaugeId, textId).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but the gauge shows " + gauge(activity, gaugeId, textId));
        }
    }

    @Test
    public void gaugesShowTheReadingsAndFollowTheVehicle() {
        LiveDashboardActivity activity = Robolectric.buildActivity(LiveDashboardActivity.class).setup().get();

        awaitGauge(activity, R.id.gvMph, R.id.tvMiddle, "50");
        awaitGauge(activity, R.id.gvRpm, R.id.tvMiddle, "2.4");
        awaitGauge(activity, R.id.gvVolt, R.id.tvBottom, "14.2");
        awaitGauge(activity, R.id.gvDegree, R.id.tvBottom, "194");
        idleUntil(() -> "3.50".equals(((TextView) activity.findViewById(R.id.tvMaf)).getText().toString()));
        // 3.5 g/s of gasoline is 0.3 gal/h; at 49.7 mph on 60 % of a 14 gal tank that is 1364.3 mi.
        awaitGauge(activity, R.id.gvFuel, R.id.tvMiddle, "0.3");
        awaitGauge(activity, R.id.gvFuel, R.id.tvBottom, "1364.3");

        // Raising the speed to 100 km/h moves the gauge to 62 and the stored speed to 62.1. The
        // test then waits for a positive stored horsepower before it reads torque.
        mAdapter.speedKmh = 100;
        awaitGauge(activity, R.id.gvMph, R.id.tvMiddle, "62");
        idleUntil(() -> AppPreferences.getCurrentHp() > 0);
        float hp = AppPreferences.getCurrentHp();
        float torque = AppPreferences.getCurrentTorque();
        // Stored torque must equal hp × 5252 / rpm at the 2400 rpm being reported. For example,
        // 100 hp gives 218.8 lb-ft.
        assertEquals(5252f * hp / 2400f, torque, 0.01f);
        assertEquals(62.1f, AppPreferences.getCurrentMph(), 0.1f);
        idleUntil(() -> gauge(activity, R.id.gvTorque, R.id.tvBottom).endsWith(" lb-ft"));

        // With rpm at zero, the same formula would divide by zero, so the dashboard must show and
        // store 0.0 lb-ft instead.
        mAdapter.rpm = 0;
        awaitGauge(activity, R.id.gvTorque, R.id.tvBottom, "0.0 lb-ft");
        assertEquals(0f, AppPreferences.getCurrentTorque(), 0f);
    }

    @Test
    public void gaugesKeepReadingWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // The German default number format writes decimals with a comma, yet the expected strings
        // keep a dot, so gauge text must not follow the default locale's separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            LiveDashboardActivity activity = Robolectric.buildActivity(LiveDashboardActivity.class).setup().get();
            awaitGauge(activity, R.id.gvMph, R.id.tvMiddle, "50");
            awaitGauge(activity, R.id.gvVolt, R.id.tvBottom, "14.2");
            awaitGauge(activity, R.id.gvDegree, R.id.tvBottom, "194");
            awaitGauge(activity, R.id.gvFuel, R.id.tvMiddle, "0.3");

            // A changed voltage proves the gauge keeps updating under this locale, not only that
            // the first reading got through.
            mAdapter.moduleVolts = 12.6f;
            awaitGauge(activity, R.id.gvVolt, R.id.tvBottom, "12.6");
        } finally {
            // Restoring the default in finally keeps the German locale from leaking into later
            // tests, even when an assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withoutMafTheFlowComesFromManifoldPressureAndIntakeTemperature() {
        // With MAF absent, the flow must come from the speed-density estimate described below,
        // which needs manifold pressure and intake temperature.
        mAdapter.mafGs = null;
        mAdapter.manifoldKpa = 35;
        mAdapter.intakeC = 30;
        LiveDashboardActivity activity = Robolectric.buildActivity(LiveDashboardActivity.class).setup().get();

        idleUntil(() -> "35".equals(((TextView) activity.findViewById(R.id.tvMap)).getText().toString())
                && "30".equals(((TextView) activity.findViewById(R.id.tvIat)).getText().toString()));
        // Both requests must have reached the adapter, showing that the fallback asked for the two
        // inputs it needs.
        assertTrue(mAdapter.received.contains("010B1"));
        assertTrue(mAdapter.received.contains("010F1"));
        // 2400 rpm × 35 kPa / 303.15 K / 120 × 0.85 × 1.6 × 28.9644 / 8.314472 gives 10.9 g/s of air,
        // which at 14.7:1 is 1.0 gal/h of gasoline.
        awaitGauge(activity, R.id.gvFuel, R.id.tvMiddle, "1.0");
    }

    @Test
    public void lostAdapterShowsTheAlertAndOpensBluetoothStatus() throws Exception {
        LiveDashboardActivity activity = Robolectric.buildActivity(LiveDashboardActivity.class).setup().get();
        awaitGauge(activity, R.id.gvMph, R.id.tvMiddle, "50");

        // Stopping the adapter mid-session must send the user to Bluetooth status with the
        // disconnect toast and close the dashboard.
        mAdapter.stop();
        assertEquals(BluetoothStatusActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
        assertEquals(activity.getString(R.string.dialog_device_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void performanceTimerShowsTheStoredReadingsAndReturns() {
        LiveDashboardActivity dashboard = Robolectric.buildActivity(LiveDashboardActivity.class).setup().get();
        awaitGauge(dashboard, R.id.gvMph, R.id.tvMiddle, "50");
        // 80 km/h converts to 49.7 mph, and the timer later reads this stored value rather than
        // asking the adapter.
        assertEquals(49.7f, AppPreferences.getCurrentMph(), 0.01f);

        viewWithText(dashboard, "Performance Timer").performClick();
        Intent timerIntent = nextStartedActivity(dashboard);
        PerformanceTimerActivity timer = Robolectric.buildActivity(PerformanceTimerActivity.class, timerIntent).setup().get();
        awaitGauge(timer, R.id.gvMph, R.id.tvMiddle, "50");
        // The expected horsepower text is built from whatever value is stored, in US format with
        // no decimals, so the test does not depend on a fixed horsepower.
        awaitGauge(timer, R.id.gvHp, R.id.tvMiddle,
                String.format(Locale.US, "%.0f", AppPreferences.getCurrentHp()));
        // The estimate shows as two-digit minutes and seconds.
        assertTrue(gauge(timer, R.id.giv1, R.id.tvSec).matches("\\d\\d:\\d\\d"));

        // A successful reset clears the stored code on the adapter and leaves the timer open,
        // unlike the failed reset in the last test.
        mAdapter.storedCodes.add("P0171");
        viewWithText(timer, "Reset Engine Light").performClick();
        idleUntil(mAdapter.storedCodes::isEmpty);
        assertFalse(timer.isFinishing());

        // The Live Dashboard button reports RESULT_CANCELED, which leaves the dashboard open. The
        // back arrow reports RESULT_OK, which makes the dashboard finish too. Results are handed
        // to the dashboard by hand because the two activities are built separately.
        viewWithText(timer, "Live Dashboard").performClick();
        assertTrue(timer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(timer).getResultCode());
        shadowOf(dashboard).receiveResult(timerIntent, Activity.RESULT_CANCELED, null);
        assertFalse(dashboard.isFinishing());

        PerformanceTimerActivity second = Robolectric.buildActivity(PerformanceTimerActivity.class, timerIntent).setup().get();
        second.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        shadowOf(dashboard).receiveResult(timerIntent, Activity.RESULT_OK, null);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void timerEstimatesFollowTheStoredHorsepower() {
        AppPreferences.setCurrentHp(175f);
        AppPreferences.setCurrentMph(60f);
        AppPreferences.setCurrentTorque(350f);
        // The stored values are set before setup, and the estimates are asserted right after it
        // with no idling, so the screen fills them in as it starts.
        ActivityController<PerformanceTimerActivity> controller = Robolectric.buildActivity(PerformanceTimerActivity.class).setup();
        PerformanceTimerActivity timer = controller.get();

        // 5.825 × cbrt(1400 / 175) = 11.65 s, then / 1.2, × 0.655 − 0.22 and × 0.126 + 0.17.
        assertEquals("00:11", gauge(timer, R.id.giv1, R.id.tvSec));
        // Seconds are cut, not rounded: 11.65 / 1.2 = 9.71 reads 00:09, 11.65 × 0.655 − 0.22 =
        // 7.41 reads 00:07, and 11.65 × 0.126 + 0.17 = 1.64 reads 00:01.
        assertEquals("00:09", gauge(timer, R.id.giv2, R.id.tvSec));
        assertEquals("00:07", gauge(timer, R.id.giv3, R.id.tvSec));
        assertEquals("00:01", gauge(timer, R.id.giv4, R.id.tvSec));

        // Once the screen is gone it stops refreshing.
        controller.pause().stop().destroy();
        // 1400 hp would give 5.825 × cbrt(1) = 5.8 s, or 00:05, so any refresh after destroy would
        // change the first estimate.
        AppPreferences.setCurrentHp(1400f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:11", gauge(timer, R.id.giv1, R.id.tvSec));
    }

    @Test
    public void viewsBuiltInCodeShowWhatTheyAreGiven() {
        Context context = RuntimeEnvironment.getApplication();
        // Each custom view is built with only a Context, as when it is created in code instead of
        // from a layout, and its setters must work without the attributes a layout would supply.
        new GaugeMphRpmView(context).setMiddleText("50");
        new GaugeFuelTorqueView(context).setMiddleText("3");
        new GaugeSmallHpTorqueView(context).setMiddleText("120");
        new GaugeVoltDegreeView(context).setBottomText("14.2");
        GaugeInfoView info = new GaugeInfoView(context);
        info.setDataEstimation("00:11");
        new GaugeView(context).setCurrentValue(5);
        UserFieldView field = new UserFieldView(context);
        field.toggleError(true);

        assertEquals("00:11", ((TextView) info.findViewById(R.id.tvSec)).getText().toString());
        assertEquals(View.VISIBLE, field.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void failedResetClosesTheTimer() throws Exception {
        PerformanceTimerActivity timer = Robolectric.buildActivity(PerformanceTimerActivity.class).setup().get();
        // The adapter stops after the timer is up, so the reset fails. The timer must then finish,
        // while its estimate views stay visible.
        mAdapter.stop();

        viewWithText(timer, "Reset Engine Light").performClick();
        idleUntil(timer::isFinishing);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.giv1).getVisibility());
    }
}
