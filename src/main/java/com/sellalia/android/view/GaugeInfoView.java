/*
 * Inflates a two-text layout into this LinearLayout and binds both TextViews. The value text can
 * come from XML, and the second text is set at runtime through setDataEstimation.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;

public class GaugeInfoView extends LinearLayout {
    @BindView(R.id.tvValue)
    TextView mTvValue;
    @BindView(R.id.tvSec)
    TextView mTvSec;

    public GaugeInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public GaugeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_gauge_info, this);
        // inflate returns this view itself, so binding it finds tvValue and tvSec among the
        // inflated children.
        ButterKnife.bind(view);
        if (attrs != null) {
            // Index 0 of the GaugeInfoView styleable supplies the value text. When it is missing
            // or empty, the layout's own text stays.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeInfoView, 0, 0);
            String valueText = typedArray.getString(0);
            if (!TextUtils.isEmpty(valueText)) {
                mTvValue.setText(valueText);
            }
            typedArray.recycle();
        }
    }

    /**
     * Passes the string straight to the second TextView with no formatting.
     */
    public void setDataEstimation(String pValue) {
        mTvSec.setText(pValue);
    }
}
