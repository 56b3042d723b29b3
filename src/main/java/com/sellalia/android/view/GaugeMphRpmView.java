/*
 * Speedometer or tachometer widget that inflates its layout into this RelativeLayout and binds its
 * children with ButterKnife. init reads background, needle, middle sub-text, bottom text and gauge
 * type from XML, then sets the MPH or RPM range on the inner GaugeView. setMiddleText converts
 * each reading for the chosen type, moves the needle and animates the middle number. The min, max
 * and current setters forward to the GaugeView unchanged.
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

public class GaugeMphRpmView extends RelativeLayout {
    @BindView(R.id.gvMphRpm)
    GaugeView mGvMphRpm;
    @BindView(R.id.tvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.tvMiddleSub)
    TextView mTvMiddleSub;
    @BindView(R.id.tvBottomText)
    TextView mTvBottomText;
    @BindView(R.id.llMiddle)
    LinearLayout mLlMiddle;

    /**
     * Attribute index 7, defaulting to 0 when absent, and also 0 when no attributes are given. It
     * chooses the range in init and the scaling and format in setMiddleText.
     */
    protected int mGaugeType;

    public GaugeMphRpmView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeMphRpmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeMphRpmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeMphRpmView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // inflate returns this view, so ButterKnife binds the inflated children of this view.
        View view = View.inflate(context, R.layout.view_gauge_mph_rpm, this);
        ButterKnife.bind(view);
        if (attrs != null) {
            // Raw indices into the GaugeView styleable: 0 background, 6 needle, 4 middle sub-text,
            // 2 bottom text, 7 gauge type. Empty or absent values leave the layout's defaults.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);

            Drawable drawBackground = typedArray.getDrawable(0);
            if (drawBackground != null) {
                mGvMphRpm.setBackground(drawBackground);
            }
            Drawable drawNeedle = typedArray.getDrawable(6);
            if (drawNeedle != null) {
                mGvMphRpm.setNeedle(drawNeedle);
            }
            String middleSubText = typedArray.getString(4);
            if (!TextUtils.isEmpty(middleSubText)) {
                mTvMiddleSub.setText(middleSubText);
            }
            String bottomText = typedArray.getString(2);
            if (!TextUtils.isEmpty(bottomText)) {
                mTvBottomText.setText(bottomText);
            }
            mGaugeType = typedArray.getInt(7, 0);
            typedArray.recycle();
        }
        // gauge_type
        if (mGaugeType == GaugeConst.MPH) {
            mGvMphRpm.setMinValue(GaugeConst.MPH_MIN);
            mGvMphRpm.setMaxValue(GaugeConst.MPH_MAX);
        } else if (mGaugeType == GaugeConst.RPM) {
            mGvMphRpm.setMinValue(GaugeConst.RPM_MIN);
            mGvMphRpm.setMaxValue(GaugeConst.RPM_MAX);
        }
        mGvMphRpm.setFlatAngle(false);
    }

    public void setMinValue(float minValue) {
        mGvMphRpm.setMinValue(minValue);
    }

    public void setMaxValue(float maxValue) {
        mGvMphRpm.setMaxValue(maxValue);
    }

    public void setCurrentValue(float currentValue) {
        mGvMphRpm.setCurrentValue(currentValue);
    }

    /**
     * Null or empty text shows Const.ZERO and resets the needle. Non-numeric text throws
     * NumberFormatException.
     */
    public void setMiddleText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            mTvMiddle.setText(String.valueOf(Const.ZERO));
            setCurrentValue(Const.ZERO);
        } else {
            float fValue = Float.valueOf(text);
            String formatter = "%.0f";
            String strText = text;
            // Locale.US keeps the text parseable by Float.valueOf
            if (mGaugeType == GaugeConst.MPH) {
                formatter = "%.0f";
                strText = String.format(Locale.US, formatter, fValue);
            } else if (mGaugeType == GaugeConst.RPM) {
                // RPM is shown in thousands. For "3420", the needle gets 3.42 and the text becomes
                // "3.4" with "%.1f".
                fValue = fValue / 1000;
                formatter = "%.1f";
                strText = String.format(Locale.US, formatter, fValue);
            }
            // Placed after the division so the needle receives the same scale as the RPM text,
            // though not the rounded value.
            setCurrentValue(fValue);
            // Re-parsing lets the animation end on the exact rounded number that the formatter
            // prints.
            fValue = Float.valueOf(strText);
            CommonUtil.animateTextView(mTvMiddle, fValue, formatter);
        }
    }

}
