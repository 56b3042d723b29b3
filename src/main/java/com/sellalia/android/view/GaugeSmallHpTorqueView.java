/*
 * Small horsepower or torque gauge that inflates its layout into this RelativeLayout and binds
 * children with ButterKnife. init reads background, needle, bottom texts and gauge type from XML,
 * then sets the shared HP_TORQUE range only when the type equals HP or TORQUE. setMiddleText
 * rounds each reading to a whole number, animates the middle text and moves the needle to that
 * rounded value. The min, max and current setters forward to the inner GaugeView.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.util.CommonUtil;
import com.sellalia.android.util.Const;
import com.sellalia.android.util.GaugeConst;

public class GaugeSmallHpTorqueView extends RelativeLayout {
    @BindView(R.id.gvHpTorque)
    GaugeView mGvHpTorque;
    @BindView(R.id.tvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.llMiddle)
    LinearLayout mLlMiddle;
    @BindView(R.id.tvBottom)
    TextView mTvBottom;
    @BindView(R.id.tvBottomSub)
    TextView mTvBottomSub;
    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;

    /**
     * Attribute index 7, defaulting to HP_TORQUE when absent, and 0 when there are no attributes.
     * Only HP or TORQUE make init set a range.
     */
    protected int mGaugeType;

    public GaugeSmallHpTorqueView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeSmallHpTorqueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeSmallHpTorqueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeSmallHpTorqueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_gauge_small_hp_torque, this);
        // inflate returns this view, so binding it reaches the inflated children.
        ButterKnife.bind(view);
        if (attrs != null) {
            // Raw GaugeView styleable indices: 0 background, 6 needle, 2 bottom text, 1 bottom
            // sub-text, 7 gauge type.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);
            Drawable drawBackground = typedArray.getDrawable(0);
            if (drawBackground != null) {
                mGvHpTorque.setBackground(drawBackground);
            }
            Drawable drawNeedle = typedArray.getDrawable(6);
            if (drawNeedle != null) {
                mGvHpTorque.setNeedle(drawNeedle);
            }
            String bottomText = typedArray.getString(2);
            if (!TextUtils.isEmpty(bottomText)) {
                mTvBottom.setText(bottomText);
            }
            String bottomSubText = typedArray.getString(1);
            // The sub-text is shown only when the attribute is non-empty and is removed from
            // layout otherwise. Without attributes its visibility stays as the layout sets it.
            if (!TextUtils.isEmpty(bottomSubText)) {
                mTvBottomSub.setVisibility(View.VISIBLE);
                mTvBottomSub.setText(bottomSubText);
            } else {
                mTvBottomSub.setVisibility(View.GONE);
            }
            mGaugeType = typedArray.getInt(7, GaugeConst.HP_TORQUE);
            typedArray.recycle();
        }
        // gauge_type
        if (mGaugeType == GaugeConst.HP || mGaugeType == GaugeConst.TORQUE) {
            mGvHpTorque.setMinValue(GaugeConst.HP_TORQUE_MIN);
            mGvHpTorque.setMaxValue(GaugeConst.HP_TORQUE_MAX);
        }
        mGvHpTorque.setFlatAngle(true);
    }

    public void setMinValue(float minValue) {
        mGvHpTorque.setMinValue(minValue);
    }

    public void setMaxValue(float maxValue) {
        mGvHpTorque.setMaxValue(maxValue);
    }

    public void setCurrentValue(float currentValue) {
        mGvHpTorque.setCurrentValue(currentValue);
    }

    /**
     * Null or empty input shows Const.ZERO and resets the needle. Non-numeric text throws
     * NumberFormatException.
     */
    public void setMiddleText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            mTvMiddle.setText(String.valueOf(Const.ZERO));
            setCurrentValue(Const.ZERO);
        } else {
            float currentValue = Float.valueOf(text);
            String formatter = "%.0f";
            // Locale.US keeps the text parseable by Float.valueOf
            float fValue = Float.valueOf(String.format(Locale.US, formatter, currentValue));
            CommonUtil.animateTextView(mTvMiddle, fValue, formatter);
            setCurrentValue(fValue);
        }
    }

}
