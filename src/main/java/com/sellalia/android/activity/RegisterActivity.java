/*
 * Collects a name and an email from two input fields, checks them in that order, and saves each
 * valid value to preferences. If the device is online, it then registers the user through the API
 * and, on success, moves on to the Bluetooth status screen. The keyboard done action on the email
 * field and the get-started handler both call the same check method. A loading dialog covers the
 * network call and is hidden on both success and failure.
 */
package com.sellalia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sellalia.android.R;
import com.sellalia.android.api.ApiManager;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.util.DialogUtil;
import com.sellalia.android.util.NetworkUtil;
import com.sellalia.android.view.UserFieldView;

public class RegisterActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.ufvName)
    UserFieldView mUfvName;
    @BindView(R.id.ufvEmail)
    UserFieldView mUfvEmail;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pressing done on the email keyboard runs the same validation and registration path as
        // the get-started handler.
        mUfvEmail.setActionDoneListener(new UserFieldView.ActionDoneListener() {
            @Override
            public void donePressed() {
                checkDataToMoveBluetoothConnectionPage();
            }
        });
    }

    public void onGetStartedClicked(View v) {
        checkDataToMoveBluetoothConnectionPage();
    }

    /**
     * Validation stops at the first invalid field and flags only that field. The name is stored
     * before the email is checked, so an invalid email still leaves the new name saved.
     */
    private void checkDataToMoveBluetoothConnectionPage() {
        if (!mUfvName.isDataValid()) {
            mUfvName.toggleError(true);
            return;
        }
        AppPreferences.setUserName(mUfvName.getText());

        if (!mUfvEmail.isDataValid()) {
            mUfvEmail.toggleError(true);
            return;
        }
        AppPreferences.setUserEmail(mUfvEmail.getText());

        // When offline, no API call is made and only an error message appears, but both values
        // have already been written to preferences.
        if (NetworkUtil.isConnected(RegisterActivity.this)) {
            showLoadingDialog();
            // The email is sent together with first and last name parts taken from the name field
            // view.
            ApiManager.getInstance(this).registerUser(this,
                    mUfvEmail.getText(),
                    mUfvName.getFirstName(),
                    mUfvName.getLastName(),
                    new ApiManager.ApiListener() {
                        @Override
                        public void onSuccess() {
                            startActivity(new Intent(RegisterActivity.this, BluetoothStatusActivity.class));
                            hideLoadingDialog();
                            // Finishing removes this screen, so going back from the Bluetooth
                            // status screen does not return to registration.
                            finish();
                        }

                        @Override
                        public void onFailed(String reason) {
                            // On failure the screen stays open with the reason shown, so the user
                            // can edit the fields and retry.
                            DialogUtil.showSimpleMessage(RegisterActivity.this, reason);
                            hideLoadingDialog();
                        }
                    });
        } else {
            DialogUtil.showSimpleMessage(this,
                    getString(R.string.dialog_error_internet_get_started));
        }
    }
}
