/*
 * Drives BeforeScanActivity against a local AccountServer in four cases: an unlock code the server
 * refuses, an empty code, the already-unlocked state and the link to the terms. Each test resets
 * the app's static state and starts a fresh server, which is stopped afterwards.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.idleUntil;
import static com.sellalia.android.AppTestSupport.nextStartedActivity;
import static com.sellalia.android.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalia.android.AppTestSupport;
import com.sellalia.android.R;
import com.sellalia.android.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class BeforeScanActivityTest {

    private AccountServer mServer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        // Listens at the api_base_url setting, which ApiManager also reads, so the unlock request
        // reaches this server.
        mServer = AccountServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void unlockCodeIsRefusedByTheLicenceServerAndStartScanOpensTheScan() {
        // setup() takes the activity through create, start and resume.
        BeforeScanActivity activity = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();
        View error = activity.findViewById(R.id.tvErrorCode);

        ((EditText) activity.findViewById(R.id.etEnterCode)).setText("PRO-2024");
        activity.findViewById(R.id.ivArrowUnlocked).performClick();
        // The request runs on a real thread. The test therefore idles the looper until the server
        // has counted the request and the error is shown.
        idleUntil(() -> mServer.requestCount() == 1 && error.getVisibility() == View.VISIBLE);

        // A refused code leaves the pro state untouched: there is no dashboard button, the unlock
        // group is still shown and the flag is still false.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btLiveDashboard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlUnlockProVersion).getVisibility());
        assertFalse(AppPreferences.isProVersionUnlocked());

        // Found by its visible text, as a user would find it; the intent it starts is then
        // awaited.
        viewWithText(activity, "Start Scan").performClick();
        assertEquals(ScanResultsActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void emptyCodeShowsTheErrorWithoutARequest() {
        BeforeScanActivity activity = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();

        // No idling follows the click, so the empty code must be rejected synchronously, before
        // any request is sent.
        activity.findViewById(R.id.ivArrowUnlocked).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvErrorCode).getVisibility());
        assertEquals(0, mServer.requestCount());
    }

    @Test
    public void unlockedFlagShowsTheLiveDashboardButton() {
        // Set before the activity is built, so the activity reads it while starting.
        AppPreferences.setProVersionUnlocked(true);
        BeforeScanActivity activity = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();

        View dashboard = activity.findViewById(R.id.btLiveDashboard);
        assertEquals(View.VISIBLE, dashboard.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rlUnlockProVersion).getVisibility());
        dashboard.performClick();
        assertEquals(LiveDashboardActivity.class.getName(),
                nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void readAllOpensTheTermsWhichTheHomeIconCloses() {
        BeforeScanActivity activity = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();
        TextView info = activity.findViewById(R.id.tvInfo);
        Spanned text = (Spanned) info.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The first coloured span must cover exactly "READ ALL".
        assertEquals("READ ALL", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        info.performClick();
        // Robolectric does not launch started activities, so the terms screen is built from the
        // captured intent.
        TermConditionActivity terms = Robolectric.buildActivity(TermConditionActivity.class,
                nextStartedActivity(activity)).setup().get();
        assertEquals(terms.getString(R.string.term_condition_title),
                ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
        // Asserts that some view of the terms screen shows this phrase.
        viewWithText(terms, "OBD-II adapter");
        terms.findViewById(R.id.ivBack).performClick();
        // The home icon must finish the terms screen.
        assertTrue(terms.isFinishing());
    }
}
