/*
 * Runs the pre-scan screen: a terms notice with a highlighted tail, buttons that open the terms,
 * scan and live-dashboard screens, and a code field that unlocks the pro version. onCreate wires
 * the field's listeners, colours the notice, then shows either the unlock panel or the dashboard
 * button according to the stored unlock flag. A code submitted from the keyboard or the arrow goes
 * through ApiManager; success stores the flag, swaps the panel for the dashboard button and shows
 * a popup, while failure marks the field red. Focusing the field collapses two spacer views, and
 * back restores them before it leaves the screen.
 */
package com.sellalia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sellalia.android.R;
import com.sellalia.android.api.ApiManager;
import com.sellalia.android.util.AppPreferences;
import com.sellalia.android.util.Const;
import com.sellalia.android.util.DialogUtil;

public class BeforeScanActivity extends BaseActivity {

    @BindView(R.id.tvInfo)
    TextView mTvInfo;

    @BindView(R.id.vOffsetOne)
    View mVOffsetOne;

    @BindView(R.id.vOffsetTwo)
    View mVOffsetTwo;

    @BindView(R.id.rlUnlockProVersion)
    RelativeLayout mRlUnlockProVersion;

    @BindView(R.id.btLiveDashboard)
    Button mBtLiveDashboard;

    @BindView(R.id.etEnterCode)
    EditText mEtEnterCode;

    @BindView(R.id.tvErrorCode)
    TextView mTvErrorCode;

    @BindView(R.id.rlEnterCodeGroup)
    RelativeLayout mRlEnterCodeGroup;

    @BindView(R.id.llBeforeScanGroup)
    LinearLayout mLlBeforeScanGroup;


    /**
     * Set only by the field's focus listener and read by onBackPressed to decide whether back
     * leaves the screen.
     */
    private boolean mIsCodeFocused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because these calls use views that the base class inflates and
        // binds there.
        initEnterCode();
        initColorTermConditionReadAll();
        initUnlockMode();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_before_scan;
    }

    //region events handlers

    @Override
    public void onBackPressed() {
        // While the code field has focus, the first back press moves focus to the outer group,
        // resets the background and brings the spacers back; only a later press finishes the
        // screen.
        if (mIsCodeFocused) {
            mLlBeforeScanGroup.requestFocus();
            mRlEnterCodeGroup.setBackgroundResource(R.drawable.bg_input_normal);
            toggleOffset(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Accepts a View so it fits the click-handler signature, and runs the same path as the
     * keyboard's done action.
     */
    public void onArrowUnlockedClicked(View view) {
        unlockAppWithCode();
    }

    public void onReadAllTermCondition(View view) {
        startActivity(new Intent(this, TermConditionActivity.class));
    }

    public void onStartScan(View view) {
        startActivity(new Intent(this, ScanResultsActivity.class));
    }

    public void onLiveDashboard(View view) {
        startActivity(new Intent(this, LiveDashboardActivity.class));
    }
    //endregion

    //region private methods
    private void initColorTermConditionReadAll() {
        String content = mTvInfo.getText().toString();
        Spannable spannableContent = new SpannableString(content);
        int len = content.length();
        // The highlight covers the last READ_ALL_LENGTH characters. For example, a 40-character
        // text with a length of 8 gives start 32 and end 39, so the span runs from 32 up to but
        // not including 40. The text must therefore be at least that long.
        int startAgreeColor = len - Const.READ_ALL_LENGTH;
        int endAgreeColor = len - 1;
        spannableContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_teal)),
                startAgreeColor, endAgreeColor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvInfo.setText(spannableContent, TextView.BufferType.SPANNABLE);
    }

    /**
     * Set up enter code for EditText
     */
    private void initEnterCode() {
        mEtEnterCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the keyboard's default done
                // handling still runs after the unlock attempt.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    unlockAppWithCode();
                }
                return false;
            }
        });

        mEtEnterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-checks the field: empty text shows the error state, and any
                // character restores teal, which also clears a red state left by a failed unlock.
                if (TextUtils.isEmpty(s)) {
                    toggleErrorCode(true);
                } else {
                    toggleErrorCode(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtEnterCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the spacers, but losing focus only resets the background;
                // the spacers come back only through onBackPressed or a successful unlock.
                if (hasFocus) {
                    mIsCodeFocused = true;
                    mRlEnterCodeGroup.setBackgroundResource(R.drawable.bg_input_teal);
                    toggleOffset(false);
                } else {
                    mIsCodeFocused = false;
                    mRlEnterCodeGroup.setBackgroundResource(R.drawable.bg_input_normal);
                }
            }
        });

    }

    private void initUnlockMode() {
        // Reads the persisted flag, so a screen opened after an earlier unlock shows the dashboard
        // button straight away.
        enableProVersion(AppPreferences.isProVersionUnlocked());
    }

    private void unlockAppWithCode() {
        String enteredCode = mEtEnterCode.getText().toString();
        // An empty code is rejected locally with the error state and no network call.
        if (TextUtils.isEmpty(enteredCode)) {
            toggleErrorCode(true);
            return;
        }
        // The spinner is shown before the request, and each callback below hides it first.
        showLoadingDialog();
        ApiManager.getInstance(this).unlockApp(this, enteredCode, new ApiManager.ApiListener() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                //show unlock success pop up
                showUnlockedPopup();
                toggleErrorCode(false);
                // Persisting the flag lets initUnlockMode pick the unlocked layout on later
                // visits.
                AppPreferences.setProVersionUnlocked(true);
                enableProVersion(true);
                toggleOffset(true);
            }

            @Override
            public void onFailed(String errorMsg) {
                hideLoadingDialog();
                // Only the red field state is shown; errorMsg is not displayed.
                toggleErrorCode(true);
            }
        });
    }

    /**
     * The error message is made INVISIBLE rather than GONE, so it keeps its space and the layout
     * does not shift when it toggles.
     */
    private void toggleErrorCode(boolean isError) {
        if (isError) {
            mRlEnterCodeGroup.setBackgroundResource(R.drawable.bg_input_error);
            mTvErrorCode.setVisibility(View.VISIBLE);
        } else {
            mRlEnterCodeGroup.setBackgroundResource(R.drawable.bg_input_teal);
            mTvErrorCode.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exactly one of the unlock panel and the dashboard button is visible at a time; INVISIBLE
     * keeps the hidden one's space in the layout.
     */
    private void enableProVersion(boolean isEnable) {
        if (isEnable) {
            mRlUnlockProVersion.setVisibility(View.INVISIBLE);
            mBtLiveDashboard.setVisibility(View.VISIBLE);
        } else {
            mRlUnlockProVersion.setVisibility(View.VISIBLE);
            mBtLiveDashboard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the spacers' space entirely, so the content around them closes up while the
     * code field has focus.
     */
    private void toggleOffset(boolean isShow) {
        if (isShow) {
            mVOffsetOne.setVisibility(View.VISIBLE);
            mVOffsetTwo.setVisibility(View.VISIBLE);
        } else {
            mVOffsetOne.setVisibility(View.GONE);
            mVOffsetTwo.setVisibility(View.GONE);
        }
    }

    private void showUnlockedPopup() {
        String title = getString(R.string.dialog_title_unlocked);
        String content = getString(R.string.dialog_message_unlocked);
        String positiveText = getString(R.string.dialog_button_ok);

        DialogUtil.DialogClickListener dialogClickListener = new DialogUtil.DialogClickListener() {
            @Override
            public void onPositiveClicked(String dialogTag) {

            }

            @Override
            public void onNegativeClicked(String dialogTag) {

            }
        };

        // Both listener methods are empty, so the popup only informs the user and its buttons
        // trigger nothing here. No negative-button text is passed.
        DialogUtil.showDialog(dialogClickListener, mContext, title,
                content, null, positiveText, "Unlocked", true);
    }

    //endregion
}
