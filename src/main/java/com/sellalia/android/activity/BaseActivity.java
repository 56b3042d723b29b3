/*
 * Supplies the shared lifecycle plumbing for the app's screens. Each subclass names its layout
 * through getLayoutResource; onCreate inflates that layout and then binds annotated views, so a
 * subclass may touch its bound views only after calling super.onCreate. Every lifecycle step is
 * logged under one tag plus the subclass name, and onResume and onPause set and clear a shared
 * app-active flag in AppPreferences. The class also owns a single loading-spinner dialog that
 * subclasses show and hide around slow work.
 */
package com.sellalia.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.util.AppPreferences;

/**
 * Base activity for whole app
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One shared log tag for all screens; getTagName adds the class name to each message so
     * screens can be told apart.
     */
    protected final String TAG = "Micro.Activity";

    protected Activity mContext;

    private ProgressDialog mLoadingDialog;

    private BackListener mBackListener;

    private boolean mIsSentToSettings;

    /**
     * must override to get resource id
     */
    public abstract int getLayoutResource();

    /**
     * Returns the simple class name plus a colon, so BeforeScanActivity logs onCreate as
     * "BeforeScanActivity::onCreate".
     */
    protected String getTagName() {
        return this.getClass().getSimpleName() + ":";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because bind looks up the annotated ids in the
        // inflated view tree and fails if a required view is absent.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
        Log.v(TAG, getTagName() + ":onCreate");
        // mContext is only assigned here, so showAlert must not be called before onCreate has run.
        mContext = this;
        mIsSentToSettings = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG, getTagName() + ":onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, getTagName() + ":onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, getTagName() + ":onResume");
        // When one screen opens another, Android pauses the old activity before resuming the new
        // one, so the flag ends true while any of these screens is in front.
        AppPreferences.setIsAppActive(true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.v(TAG, getTagName() + ":onPostResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, getTagName() + ":onPause");
        AppPreferences.setIsAppActive(false);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, getTagName() + ":onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed before the activity is torn down.
        hideLoadingDialog();
        Log.v(TAG, getTagName() + ":onDestroy");
    }

    @Override
    public void finish() {
        Log.v(TAG, getTagName() + ":finish");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, getTagName() + ":onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
    }

    /**
     * Shows a short toast through mContext rather than through a dialog.
     */
    protected void showAlert(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog() {

        // A visible dialog is dismissed before a fresh one replaces it, so only one spinner is on
        // screen at a time.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            hideLoadingDialog();
        }

        // A new dialog is built on every call and attached to this activity.
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setTitle(null);
        mLoadingDialog.setMessage(getString(R.string.dialog_message_loading));
        // Cancelable lets the user dismiss the spinner with back, so hideLoadingDialog may find it
        // already closed.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setIndeterminate(true);

        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // The null check covers a dialog that was never shown, and isShowing covers one the user
        // cancelled, so repeated or early calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public interface BackListener {

        void onBackPressed();
    }

}
