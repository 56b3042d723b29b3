/*
 * Gauge widget for horsepower/torque or fuel readings, built from a layout inflated into this
 * RelativeLayout. Its child views are bound with ButterKnife. init first reads XML attributes
 * (background, needle, sub-texts, gauge type) and only then applies the value range, because
 * mGaugeType chooses between the HP_TORQUE and FUEL ranges. Readings then arrive through
 * setMiddleText, which moves the GaugeView needle and animates the middle number in a
 * type-specific format. setBottomText fills the lower label. The min, max and current setters
 * forward directly to the inner GaugeView.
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

public class GaugeFuelTorqueView extends RelativeLayout {
    @BindView(R.id.gvFuelTorque)
    GaugeView mGvFuelTorque;
    @BindView(R.id.tvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.tvMiddleSub)
    TextView mTvMiddleSub;
    @BindView(R.id.llMiddle)
    LinearLayout mLlMiddle;
    @BindView(R.id.tvBottom)
    TextView mTvBottom;
    @BindView(R.id.tvBottomSub)
    TextView mTvBottomSub;
    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;

    /**
     * Without XML attributes this keeps its default of 0. Otherwise it is attribute index 7, with
     * HP_TORQUE used when that attribute is absent. It selects both the range in init and the
     * number format in setMiddleText.
     */
    protected int mGaugeType;

    public GaugeFuelTorqueView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeFuelTorqueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeFuelTorqueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeFuelTorqueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as root, inflate attaches the layout as children and returns this view,
        // so the bind call below resolves the ids inside it.
        View view = View.inflate(context, R.layout.view_gauge_fuel_torque, this);
        ButterKnife.bind(view);
        if (attrs != null) {
            // Indices into the GaugeView styleable are used as raw numbers: 0 background, 6
            // needle, 4 middle sub-text, 1 bottom sub-text, 7 gauge type. Absent or empty values
            // leave what the layout defines.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);
            Drawable drawBackground = typedArray.getDrawable(0);
            if (drawBackground != null) {
                mGvFuelTorque.setBackground(drawBackground);
            }
            Drawable drawNeedle = typedArray.getDrawable(6);
            if (drawNeedle != null) {
                mGvFuelTorque.setNeedle(drawNeedle);
            }
            String middleSubText = typedArray.getString(4);
            if (!TextUtils.isEmpty(middleSubText)) {
                mTvMiddleSub.setText(middleSubText);
            }
            String bottomSubText = typedArray.getString(1);
            if (!TextUtils.isEmpty(bottomSubText)) {
                mTvBottomSub.setText(bottomSubText);
            }
            mGaugeType = typedArray.getInt(7, GaugeConst.HP_TORQUE);
            // The TypedArray must not be read after recycle, so every attribute is read above this
            // line.
            typedArray.recycle();
        }
        // gauge_type
        if (mGaugeType == GaugeConst.HP_TORQUE) {
            // Clears any compound drawables on the bottom text only for HP_TORQUE. FUEL keeps
            // those the layout sets.
            mTvBottom.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mGvFuelTorque.setMinValue(GaugeConst.HP_TORQUE_MIN);
            mGvFuelTorque.setMaxValue(GaugeConst.HP_TORQUE_MAX);
        } else if (mGaugeType == GaugeConst.FUEL) {
            mGvFuelTorque.setMinValue(GaugeConst.FUEL_MIN);
            mGvFuelTorque.setMaxValue(GaugeConst.FUEL_MAX);
        }
        mGvFuelTorque.setFlatAngle(true);
    }

    public void setMinValue(float minValue) {
        mGvFuelTorque.setMinValue(minValue);
    }

    public void setMaxValue(float maxValue) {
        mGvFuelTorque.setMaxValue(maxValue);
    }

    public void setCurrentValue(float currentValue) {
        mGvFuelTorque.setCurrentValue(currentValue);
    }

    /**
     * Null or empty text shows Const.ZERO and resets the needle. Non-numeric text throws
     * NumberFormatException from Float.valueOf.
     */
    public void setMiddleText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            mTvMiddle.setText(String.valueOf(Const.ZERO));
            setCurrentValue(Const.ZERO);
        } else {
            float fValue = Float.valueOf(text);
            // The needle gets the unrounded parsed value before the text is formatted.
            setCurrentValue(fValue);
            String formatter = "%.0f";
            String strText = text;
            // Locale.US keeps the text parseable by Float.valueOf
            if (mGaugeType == GaugeConst.HP_TORQUE) {
                formatter = "%.0f";
                strText = String.format(Locale.US, formatter, fValue);
            } else if (mGaugeType == GaugeConst.FUEL) {
                formatter = "%.1f";
                strText = String.format(Locale.US, formatter, fValue);
            }
            // Re-parsing makes the animation end on exactly the rounded value that the formatter
            // will print.
            fValue = Float.valueOf(strText);
            CommonUtil.animateTextView(mTvMiddle, fValue, formatter);
        }
    }

    public void setBottomText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            mTvBottom.setText(Const.STRING_EMPTY);
        } else {
            mTvBottom.setText(text);
        }
    }
}
