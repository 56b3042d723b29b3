/*
 * A labelled text input with an error line beneath it, which validates its text on every change
 * and records the outcome for callers to read. The init method inflates the layout, binds the
 * label, input and error views, and reads the label, error text and check flags from XML
 * attributes. The text watcher calls toggleError, which sets the error visibility, the input
 * background and the validity flag together. Full-name validation also stores the first and last
 * name that the getters return, and pressing the keyboard's Done action forwards to an optional
 * listener.
 */
package com.sellalia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFieldView extends LinearLayout {

    public interface ActionDoneListener {
        void donePressed();
    }

    private final int NAME_MIN_LENGTH = 2;
    private final int POS_FIRST_NAME = 0;
    private final int POS_LAST_NAME = 1;
    private final String SPACE = " ";

    private ActionDoneListener mActionDoneListener;
    private String mLabel;
    private String mError;
    private boolean mIsCheckName;
    private boolean mIsCheckEmail;

    /**
     * Only toggleError writes this flag, so it stays false until the first text change.
     */
    private boolean mIsDataValid;
    private String mFirstName;
    private String mLastName;

    @BindView(R.id.tvLabel)
    TextView mTvLabel;

    @BindView(R.id.etInput)
    EditText mEtInput;

    @BindView(R.id.tvError)
    TextView mTvError;

    public UserFieldView(Context context) {
        super(context);
        init(context, null);
    }

    public UserFieldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public UserFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setActionDoneListener(ActionDoneListener actionDoneListener) {
        mActionDoneListener = actionDoneListener;
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = View.inflate(context, R.layout.view_user_field, this);

        ButterKnife.bind(rootView);

        // Without attributes, the label and error stay null and both checks stay off, leaving only
        // the not-empty check.
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.UserFieldView,
                    0, 0);

            mLabel = a.getString(R.styleable.UserFieldView_userFieldLabel);
            mError = a.getString(R.styleable.UserFieldView_userFieldError);
            mIsCheckName = a.getBoolean(R.styleable.UserFieldView_isCheckName, false);
            mIsCheckEmail = a.getBoolean(R.styleable.UserFieldView_isCheckEmail, false);

            // The TypedArray must be recycled after the values are copied out, since later reads
            // from it are not allowed.
            a.recycle();
        }

        mTvError.setText(mError);
        mTvLabel.setText(mLabel);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //normal check not empty
                if (TextUtils.isEmpty(s)) {
                    toggleError(true);
                } else {
                    toggleError(false);
                }

                //check email
                if (mIsCheckEmail) {
                    String email = s.toString();
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches() &&
                            CommonUtil.isEmailValid(email)) {
                        toggleError(false);
                    } else {
                        toggleError(true);
                    }
                }

                //check name field
                if (mIsCheckName) {
                    String name = s.toString();
                    if (isUserInputFullName(name)) {
                        toggleError(false);
                    } else {
                        toggleError(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mActionDoneListener != null) {
                        mActionDoneListener.donePressed();
                    }
                }

                // Returning false leaves the Done action unconsumed, so the default editor
                // handling still runs after the listener.
                return false;
            }
        });
    }

    /**
     * Callers can also force the error state directly, and isDataValid will then report that
     * forced result.
     */
    public void toggleError(boolean isError) {
        if (isError) {
            mIsDataValid = false;
            mTvError.setVisibility(VISIBLE);
            mEtInput.setBackgroundResource(R.drawable.bg_input_error);
        } else {
            mIsDataValid = true;
            mTvError.setVisibility(INVISIBLE);
            mEtInput.setBackgroundResource(R.drawable.bg_input_normal);
        }
    }

    /**
     * This returns the current text whether or not it passed validation.
     */
    public String getText() {
        return mEtInput.getText().toString();
    }

    public boolean isDataValid() {
        return mIsDataValid;
    }

    private boolean isUserInputFullName(String name) {
        // Letters from any script, spaces, dots, apostrophes and hyphens are allowed, and the ^
        // and $ anchors make find() require the whole string to match.
        Pattern regex = Pattern.compile("^[\\p{L} .'-]+$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(name);

        if (name.indexOf(SPACE) >= 0 && matcher.find()) {
            // split at the first space into first and last name
            int spacePos = name.indexOf(SPACE);
            mFirstName = name.substring(POS_FIRST_NAME, spacePos);
            // Everything after the first space becomes the last name, so "ab cd ef" gives "ab" and
            // "cd ef". The fields are updated here even when the method then returns false.
            mLastName = name.substring(spacePos + 1, name.length());

            if (TextUtils.isEmpty(mFirstName) || TextUtils.isEmpty(mLastName)) {
                return false;
            }

            // Each part needs at least two characters, so "ab cd" passes, "a bcd" fails, and " ab"
            // fails earlier because its first name is empty.
            return (mFirstName.length() >= NAME_MIN_LENGTH && mLastName.length() >= NAME_MIN_LENGTH);

        } else {
            return false;
        }
    }

    /**
     * This is null until a name has passed the space and pattern test; otherwise it holds the
     * value from the latest such attempt, even one that failed.
     */
    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
