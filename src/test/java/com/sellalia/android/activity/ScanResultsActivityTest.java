/*
 * Runs the scan results page, its detail page and the HTML page against the stub OBD adapter.
 * Before scanning, each test sets the adapter's stored, pending and permanent code lists, its
 * distanceMilOnKm value and its ignition flag. scan() builds the page and waits for the scanning
 * view to give way to the results and maintenance sections, and awaitResults is reused after each
 * rescan. Assertions cover the problem count and rows, the unsafe markings, the mileage in miles
 * and the service guide text. Other tests check how a failure, ignition off or a successful reset
 * sends the user back or closes the page.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.idleUntil;
import static com.sellalia.android.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalia.android.AppTestSupport;
import com.sellalia.android.R;
import com.sellalia.android.obd.MMObdManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.obd.ObdAdapter;

@RunWith(RobolectricTestRunner.class)
public class ScanResultsActivityTest {

    /**
     * Connected in setUp. tearDown checks for null so that a failed setUp is not hidden behind a
     * NullPointerException.
     */
    private ObdAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        mAdapter = AppTestSupport.connectAdapter();
    }

    @After
    public void tearDown() throws Exception {
        if (mAdapter != null) {
            mAdapter.stop();
        }
    }

    /**
     * Moves the main looper's clock forward by the given time, running whatever work falls due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the page and waits for the results, which the scanning page holds back for 5 s. */
    private ScanResultsActivity scan() {
        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class).setup().get();
        View scanning = activity.findViewById(R.id.rlLayoutScanning);
        // Half a second after the adapter has seen the 0A request, the scanning view must still be
        // up: it does not vanish as soon as data arrives.
        idleUntil(() -> mAdapter.received.contains("0A"));
        idleFor(500);
        assertEquals(View.VISIBLE, scanning.getVisibility());
        awaitResults(activity);
        assertEquals(View.GONE, scanning.getVisibility());
        return activity;
    }

    private static void awaitResults(ScanResultsActivity activity) {
        // Waiting on both sections keeps the assertions from running while only one of them has
        // appeared.
        View maintenance = activity.findViewById(R.id.rlNextScheduleMaintenance);
        idleUntil(() -> activity.findViewById(R.id.llScanResultsGroup).getVisibility() == View.VISIBLE
                && maintenance.getVisibility() == View.VISIBLE);
    }

    @Test
    public void storedPendingAndPermanentCodesShowOneRowEach() throws Exception {
        mAdapter.storedCodes.add("P0300");
        mAdapter.pendingCodes.add("P0133");
        mAdapter.permanentCodes.add("P0455");
        mAdapter.distanceMilOnKm = 1000;
        ScanResultsActivity activity = scan();

        // One row per code across the three lists, with the stored code first.
        assertEquals("3 PROBLEMS FOUND", text(activity.getWindow().getDecorView(), R.id.tvProblemFound));
        LinearLayout rows = activity.findViewById(R.id.llTroubleCodeList);
        assertEquals(3, rows.getChildCount());
        View unsafe = rows.getChildAt(0);
        assertEquals("CODE P0300", text(unsafe, R.id.tvErrorCode));
        assertEquals("Unsafe to drive", text(unsafe, R.id.tvWarning));
        // The unsafe warning is drawn in red and carries the engine icon.
        assertEquals(activity.getColor(R.color.text_red), ((TextView) unsafe.findViewById(R.id.tvWarning)).getCurrentTextColor());
        assertEquals("Random/Multiple Cylinder Misfire Detected", text(unsafe, R.id.tvErrorDesc));
        assertEquals(R.drawable.icon_engine, shadowOf(((ImageView) unsafe.findViewById(R.id.ivErrorLogo)).getDrawable()).getCreatedFromResId());
        assertEquals("Safe to drive", text(rows.getChildAt(1), R.id.tvWarning));
        assertEquals(R.drawable.android177, shadowOf(((ImageView) rows.getChildAt(2).findViewById(R.id.ivErrorLogo)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btResetEngineLight).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llSafeToDrive).getVisibility());
        // A distanceMilOnKm of 1000 reads 621.371 miles: the km value times about 0.621371, shown
        // to three decimals.
        assertEquals("621.371 miles", text(activity.getWindow().getDecorView(), R.id.tvMileService));

        // An older car answers the permanent code request NO DATA; the other codes still show.
        mAdapter.permanentCodesSupported = false;
        activity.findViewById(R.id.btRescan).performClick();
        awaitResults(activity);
        // The earlier rows are replaced, so only the stored and pending codes remain.
        assertEquals("2 PROBLEMS FOUND", text(activity.getWindow().getDecorView(), R.id.tvProblemFound));
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void noCodesShowSafeToDriveTheNextServiceAndTheServiceRows() {
        // 20000 km reads 12427.419 miles, shown with the 25000-mile service text.
        mAdapter.distanceMilOnKm = 20000;
        ScanResultsActivity activity = scan();

        assertEquals(activity.getString(R.string.scan_results_no_problem_found), text(activity.getWindow().getDecorView(), R.id.tvProblemFound));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSafeToDrive).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btResetEngineLight).getVisibility());
        assertEquals("12427.419 miles", text(activity.getWindow().getDecorView(), R.id.tvMileService));
        assertEquals(activity.getString(R.string.scan_results_miles_service_limit_25000), text(activity.getWindow().getDecorView(), R.id.tvServiceGuide));

        // A service row toggles its description: the first click shows the 50000-mile text, and
        // the second click sets it to GONE.
        View row50 = activity.findViewById(R.id.sv50);
        row50.performClick();
        assertEquals(View.VISIBLE, row50.findViewById(R.id.tvDesc).getVisibility());
        assertEquals(activity.getString(R.string.scan_results_miles_service_limit_50000), text(row50, R.id.tvDesc));
        row50.performClick();
        assertEquals(View.GONE, row50.findViewById(R.id.tvDesc).getVisibility());
        for (int id : new int[]{R.id.sv5, R.id.sv10, R.id.sv25, R.id.sv100}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void rescanShowsTheScanningPageAndTheNewResults() {
        ScanResultsActivity activity = scan();
        // Codes added after the first scan show up only through a rescan.
        mAdapter.storedCodes.addAll(Arrays.asList("P0171", "P0217"));

        activity.findViewById(R.id.btRescan).performClick();
        // The scanning view returns as soon as the button is clicked, before any idling, and the
        // old results are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLayoutScanning).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llScanResultsGroup).getVisibility());
        awaitResults(activity);
        assertEquals("2 PROBLEMS FOUND", text(activity.getWindow().getDecorView(), R.id.tvProblemFound));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llTroubleCodeList)).getChildCount());

        mAdapter.storedCodes.clear();
        activity.findViewById(R.id.btRescan).performClick();
        awaitResults(activity);
        assertEquals(activity.getString(R.string.scan_results_no_problem_found), text(activity.getWindow().getDecorView(), R.id.tvProblemFound));
        // Zero rows proves that a rescan clears the list instead of adding to it.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llTroubleCodeList)).getChildCount());
    }

    @Test
    public void failedScanGoesBackToBluetoothStatus() throws Exception {
        // Stopping the adapter before the page is built makes the very first scan fail.
        mAdapter.stop();
        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class).setup().get();

        assertEquals(BluetoothStatusActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanWithTheIgnitionOffGoesBackToBluetoothStatus() {
        mAdapter.storedCodes.add("P0300");
        // A stored code is present but the ignition is off, so no rows are built and the page
        // sends the user back.
        mAdapter.ignitionOn = false;
        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class).setup().get();

        assertEquals(BluetoothStatusActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llTroubleCodeList)).getChildCount());
    }

    @Test
    public void resetEngineLightClearsTheCodesAndCloses() {
        mAdapter.storedCodes.add("P0420");
        mAdapter.distanceMilOnKm = 300;
        ScanResultsActivity activity = scan();

        // A successful reset empties the adapter's stored codes, sets its distance from 300 back
        // to 0, and closes the page with its list emptied.
        activity.findViewById(R.id.btResetEngineLight).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llTroubleCodeList)).getChildCount());
        assertTrue(mAdapter.storedCodes.isEmpty());
        assertEquals(0, mAdapter.distanceMilOnKm);
    }

    @Test
    public void failedResetGoesBackToBluetoothStatus() throws Exception {
        mAdapter.storedCodes.add("P0420");
        ScanResultsActivity activity = scan();
        // Stopping the adapter after the scan makes only the reset fail, after which the manager
        // no longer holds a socket.
        mAdapter.stop();

        activity.findViewById(R.id.btResetEngineLight).performClick();
        assertEquals(BluetoothStatusActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
        assertEquals(null, MMObdManager.getInstance(activity).getBluetoothSocket());
    }

    @Test
    public void rowOpensTheDetailWhoseMoreInfoOpensTheHtmlPage() {
        mAdapter.storedCodes.add("P0217");
        // 50000 km reads 31068.549 miles on the detail page, with the 50000-mile service text, so
        // a row opened from the results carries the mileage along with the code.
        mAdapter.distanceMilOnKm = 50000;
        ScanResultsActivity results = scan();

        ((LinearLayout) results.findViewById(R.id.llTroubleCodeList)).getChildAt(0).performClick();
        ScanResultsDetailActivity detail = Robolectric.buildActivity(ScanResultsDetailActivity.class,
                nextStartedActivity(results)).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("Code P0217", text(page, R.id.tvTitle));
        assertEquals("Engine Coolant Over Temperature Condition", text(page, R.id.tvErrorDesc));
        assertEquals("Estimated repair cost: $150 - $800", text(page, R.id.tvEstimatedCost));
        assertEquals("Unsafe to drive", text(page, R.id.tvWarning));
        assertEquals(R.drawable.icon_engine, shadowOf(((ImageView) detail.findViewById(R.id.ivErrorLogo)).getDrawable()).getCreatedFromResId());
        assertEquals("31068.549 miles", text(page, R.id.tvMileService));
        assertEquals(detail.getString(R.string.scan_results_miles_service_limit_50000), text(page, R.id.tvServiceGuide));

        detail.findViewById(R.id.tvMoreInfo).performClick();
        HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, nextStartedActivity(detail)).setup().get();
        // The HTML page is loaded into the WebView as data, so the test checks the last loaded
        // string rather than a URL.
        String loaded = shadowOf((WebView) html.findViewById(R.id.wvHtml)).getLastLoadData().data;
        assertTrue(loaded.contains("The engine is running hotter than its safe limit."));
        html.findViewById(R.id.ivBack).performClick();
        assertTrue(html.isFinishing());

        idleFor(100);
        detail.findViewById(R.id.ivBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void rightSwipeClosesTheDetail() {
        // Started directly with only the code extra, the detail shows the code's safety text but
        // hides the maintenance section.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultsDetailActivity.class)
                .putExtra(ScanResultsDetailActivity.BUNDLE_TROUBLE_CODE, "P0455");
        ScanResultsDetailActivity detail = Robolectric.buildActivity(ScanResultsDetailActivity.class, intent).setup().get();
        assertEquals("Safe to drive", text(detail.getWindow().getDecorView(), R.id.tvWarning));
        assertEquals(View.GONE, detail.findViewById(R.id.rlNextScheduleMaintenance).getVisibility());

        View content = detail.findViewById(R.id.svContent);
        // A touch that moves from x 40 to x 400 within 80 ms, drifting only 10 px vertically,
        // counts as a right swipe and closes the page.
        long down = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 300, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 200, 305, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 400, 310, 0));
        assertTrue(detail.isFinishing());
    }
}
