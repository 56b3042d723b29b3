/*
 * Checks the sign-up page against a stub account server started at the app's api_base_url. Each
 * test fills the name and email fields and presses Get Started. It then checks the next activity,
 * the field errors, the dialog shown, the server's request count and what AppPreferences stored.
 * Validation and the network check both come before any request, as the zero request counts
 * confirm.
 */
package com.sellalia.android.activity;

import static com.sellalia.android.AppTestSupport.dialogMessage;
import static com.sellalia.android.AppTestSupport.idleUntil;
import static com.sellalia.android.AppTestSupport.nextStartedActivity;
import static com.sellalia.android.AppTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import stub.server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private AccountServer mServer;
    private RegisterActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        // Started at the base URL from the app's resources, so the page's requests reach this
        // stub; tearDown stops it after each test.
        mServer = AccountServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        mActivity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Each user field view holds its own EditText with id etInput, so the lookup goes through the
     * field's id first. A lookup of etInput on the activity would return only the first match.
     */
    private void enter(int fieldId, String text) {
        EditText input = mActivity.findViewById(fieldId).findViewById(R.id.etInput);
        input.setText(text);
    }

    private void getStarted() {
        viewWithText(mActivity, "Get Started").performClick();
    }

    @Test
    public void validNameAndEmailRegisterAndOpenBluetoothStatus() {
        enter(R.id.ufvName, "Jane Doe");
        enter(R.id.ufvEmail, "jane@example.com");
        getStarted();

        assertEquals(BluetoothStatusActivity.class.getName(),
                nextStartedActivity(mActivity).getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        // The latest dialog, shown while the request ran, must be dismissed before the page moves
        // on.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertTrue(mServer.hasAccount("jane@example.com"));
        assertEquals("Jane Doe", AppPreferences.getUserName());
        assertEquals("jane@example.com", AppPreferences.getUserEmail());
    }

    @Test
    public void badNameOrEmailShowsTheFieldErrorAndSendsNothing() {
        // A one-word name is refused even when the email is valid.
        enter(R.id.ufvName, "Jane");
        enter(R.id.ufvEmail, "jane@example.com");
        getStarted();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ufvName).findViewById(R.id.tvError).getVisibility());

        enter(R.id.ufvName, "Jane Doe");
        // An address with no dot after the at sign is refused. The name error from the previous
        // try is hidden again, so errors are set afresh on each press.
        enter(R.id.ufvEmail, "jane@example");
        getStarted();
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.ufvName).findViewById(R.id.tvError).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ufvEmail).findViewById(R.id.tvError).getVisibility());

        // Neither rejected form sent a request or opened another page.
        assertEquals(0, mServer.requestCount());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager)
                mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page must show its internet dialog and never contact the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enter(R.id.ufvName, "Jane Doe");
        enter(R.id.ufvEmail, "jane@example.com");
        getStarted();

        assertEquals(mActivity.getString(R.string.dialog_error_internet_get_started), dialogMessage());
        assertEquals(0, mServer.requestCount());
    }

    @Test
    public void failedRequestShowsItsReasonAndStays() {
        // Stopping the server first makes the request fail with a refused connection, and the
        // dialog must carry that reason. idleUntil is needed because the failure arrives only
        // after the looper runs.
        mServer.stop();
        enter(R.id.ufvName, "Jane Doe");
        enter(R.id.ufvEmail, "jane@example.com");
        getStarted();

        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertTrue(dialogMessage().contains("Connection refused"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
