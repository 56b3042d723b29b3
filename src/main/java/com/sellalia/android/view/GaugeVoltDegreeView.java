/*
 * Wraps a GaugeView with a value label and a caption, and sets the gauge's images, caption and
 * value range from XML attributes. The gauge type read at construction picks the preset range in
 * init and the number format in setBottomText. setBottomText is the main entry point: it parses
 * the label text, moves the needle to that value and animates the label toward a rounded copy of
 * it. setMinValue, setMaxValue and setCurrentValue pass straight through to the inner gauge.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

public class GaugeVoltDegreeView extends RelativeLayout {
    @BindView(R.id.gvVoltDegree)
    GaugeView mGvVoltDegree;

    @BindView(R.id.tvBottom)
    TextView mTvBottom;

    @BindView(R.id.tvBottomSub)
    TextView mTvBottomSub;

    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;

    /**
     * Read from attribute index 7 with a default of 0, and stays 0 when the view is built without
     * attributes. It is compared against GaugeConst.VOLT and GaugeConst.DEGREE.
     */
    protected int mGaugeType;

    public GaugeVoltDegreeView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeVoltDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeVoltDegreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public GaugeVoltDegreeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_gauge_volt_degree, this);
        ButterKnife.bind(view);
        if (attrs != null) {
            // Reuses GaugeView's styleable. Indexes 0 and 6 go to the inner gauge as background
            // and needle, index 1 is the caption text and index 7 is the gauge type.
            final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);

            Drawable drawableBackground = array.getDrawable(0);
            if (drawableBackground != null) {
                mGvVoltDegree.setBackground(drawableBackground);
            }

            Drawable drawableNeedle = array.getDrawable(6);
            if (drawableNeedle != null) {
                mGvVoltDegree.setNeedle(drawableNeedle);
            }

            String bottomDesc = array.getString(1);
            // An empty or missing caption leaves the layout's text in place.
            if (!TextUtils.isEmpty(bottomDesc)) {
                mTvBottomSub.setText(bottomDesc);
            }

            mGaugeType = array.getInt(7, 0);

            array.recycle();
        }

        // A type matching neither constant sets no range, so the gauge's min and max keep their
        // defaults until a caller sets them.
        if (mGaugeType == GaugeConst.VOLT) {
            mGvVoltDegree.setMinValue(GaugeConst.VOLT_MIN);
            mGvVoltDegree.setMaxValue(GaugeConst.VOLT_MAX);
        } else if (mGaugeType == GaugeConst.DEGREE) {
            mGvVoltDegree.setMinValue(GaugeConst.DEGREE_MIN);
            mGvVoltDegree.setMaxValue(GaugeConst.DEGREE_MAX);
        }
        // Puts the gauge on the flat range and parks the needle at its minimum angle.
        mGvVoltDegree.setFlatAngle(true);
    }

    public void setMinValue(float minValue) {
        mGvVoltDegree.setMinValue(minValue);
    }

    public void setMaxValue(float maxValue) {
        mGvVoltDegree.setMaxValue(maxValue);
    }

    public void setCurrentValue(float currentValue) {
        mGvVoltDegree.setCurrentValue(currentValue);
    }

    /**
     * Empty or null text shows Const.ZERO and moves the needle to it. Any other text must parse as
     * a float, or Float.valueOf throws NumberFormatException. The needle gets the unrounded value,
     * while the label animates to the value rounded per type. Example: "12.34" on a VOLT gauge
     * formats to "12.3", so the label targets 12.3 with "%.1f". On a DEGREE gauge it becomes 12
     * with "%.0f". Any other type keeps 12.34 but animates with "%.0f".
     */
    public void setBottomText(@Nullable final String text) {
        if (TextUtils.isEmpty(text)) {
            mTvBottom.setText(String.valueOf(Const.ZERO));
            setCurrentValue(Const.ZERO);
        } else {
            float currentValue = Float.valueOf(text);
            setCurrentValue(currentValue);

            String formatText = "%.0f";
            String valueText = text;
            // Locale.US keeps the decimal point parseable by Float.valueOf
            if (mGaugeType == GaugeConst.DEGREE) {
                formatText = "%.0f";
                valueText = String.format(Locale.US, formatText, currentValue);
            } else if (mGaugeType == GaugeConst.VOLT) {
                formatText = "%.1f";
                valueText = String.format(Locale.US, formatText, currentValue);
            }
            // Reparsing the formatted string gives the rounded float that the animation ends on.
            final float finalValue = Float.valueOf(valueText);
            CommonUtil.animateTextView(mTvBottom, finalValue, formatText);
        }
    }
}
