/*
 * Draws a dial from two stacked images, a background and a needle, and turns the needle by
 * animating its rotation. setCurrentValue clamps a value to the min and max set beforehand and
 * maps it linearly onto the current angle range. setFlatAngle switches that range between a
 * half-turn span and a wider one. Min, max and the angle range are shared state, so setMinValue,
 * setMaxValue and setFlatAngle must come before setCurrentValue for the mapping to use them.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;

public class GaugeView extends RelativeLayout {
    @BindView(R.id.ivBackground)
    ImageView mIvBackground;
    @BindView(R.id.ivNeedle)
    ImageView mIvNeedle;

    /**
     * The flat range spans 180 degrees, from -90 to 90, in View rotation terms where 0 is the
     * needle image unrotated.
     */
    private final float MIN_FLAT_ANGLE = -90;
    private final float MAX_FLAT_ANGLE = 90;

    /**
     * The obtuse range spans 244 degrees, 122 on each side of zero.
     */
    private final float MIN_OBTUSE_ANGLE = -122;
    private final float MAX_OBTUSE_ANGLE = 122;

    private boolean mIsFlatAngle = true;
    private float mMinValue;
    private float mMaxValue;
    private float mCurrentValue;

    /**
     * Starts on the flat range, matching mIsFlatAngle's default, so setCurrentValue has an angle
     * range even if setFlatAngle is never called.
     */
    private float mMinAngle = MIN_FLAT_ANGLE;
    private float mMaxAngle = MAX_FLAT_ANGLE;

    public GaugeView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * View.inflate with this as root attaches the layout and returns this, so binding fills the
     * fields declared here. From the GaugeView styleable, index 0 is read as the background
     * drawable and index 6 as the needle drawable, and an absent entry keeps the layout's image.
     * recycle must come after the last read.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_gauge, this);
        ButterKnife.bind(view);
        if (attrs != null) {
            final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);
            Drawable drawableBackground = array.getDrawable(0);
            if (drawableBackground != null) {
                mIvBackground.setImageDrawable(drawableBackground);
            }

            Drawable drawableNeedle = array.getDrawable(6);
            if (drawableNeedle != null) {
                mIvNeedle.setImageDrawable(drawableNeedle);
            }

            array.recycle();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (background != null) {
            mIvBackground.setImageDrawable(background);
        }
    }

    public void setNeedle(Drawable needle) {
        if (needle != null) {
            mIvNeedle.setImageDrawable(needle);
        }
    }

    /**
     * Also resets the needle to the new minimum angle, so any shown value is dropped until
     * setCurrentValue is called again.
     */
    public void setFlatAngle(boolean isFlatAngle) {
        mIsFlatAngle = isFlatAngle;
        if (mIsFlatAngle) {
            mMinAngle = MIN_FLAT_ANGLE;
            mMaxAngle = MAX_FLAT_ANGLE;
        } else {
            mMinAngle = MIN_OBTUSE_ANGLE;
            mMaxAngle = MAX_OBTUSE_ANGLE;
        }
        rotateNeedleToAngle(mMinAngle);
    }

    public void setMinValue(float minValue) {
        this.mMinValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.mMaxValue = maxValue;
    }

    /**
     * Clamps to [mMinValue, mMaxValue] and then interpolates. Example: with min 0, max 100 and the
     * flat range, anglePerValue is 180/100 = 1.8, so 25 gives -90 + 25*1.8 = -45, and 150 clamps
     * to 100, giving 90. Expects mMaxValue to be above mMinValue.
     */
    public void setCurrentValue(float currentValue) {
        mCurrentValue = currentValue;
        if (mCurrentValue < mMinValue) {
            mCurrentValue = mMinValue;
        }

        if (mCurrentValue > mMaxValue) {
            mCurrentValue = mMaxValue;
        }

        final float valueRange = mMaxValue - mMinValue;
        final float anglePerValue = (mMaxAngle - mMinAngle) / valueRange;
        float angle = mMinAngle + ((mCurrentValue - mMinValue) * anglePerValue);
        rotateNeedleToAngle(angle);
    }

    /**
     * rotation sets an absolute angle, so the needle animates from wherever it is now to the
     * target.
     */
    private void rotateNeedleToAngle(final float angle) {
        mIvNeedle.animate().rotation(angle).start();
    }
}
