/*
 * Stacks five expandable ServiceView rows and fills each with a fixed pair of title and
 * description strings at construction. Nothing changes after init, and each row handles its own
 * expand and collapse on tap.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;

public class ServiceGroupView extends LinearLayout {
    @BindView(R.id.sv5)
    ServiceView mSv5;

    @BindView(R.id.sv10)
    ServiceView mSv10;

    @BindView(R.id.sv25)
    ServiceView mSv25;

    @BindView(R.id.sv50)
    ServiceView mSv50;

    @BindView(R.id.sv100)
    ServiceView mSv100;

    public ServiceGroupView(Context context) {
        super(context);
        init(context);
    }

    public ServiceGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ServiceGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The same setup runs for every constructor, and attrs are not read. Binding must finish
     * before setData, since the five fields are null until ButterKnife.bind assigns them.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.view_service_group, this);
        ButterKnife.bind(view);

        // Each row pairs a title resource with its matching description resource, from sv5 with
        // the 5 title and 5000 text up to sv100 with the 100 title and 100000 text.
        mSv5.setData(R.string.scan_results_miles_service_limit_5_title, R.string.scan_results_miles_service_limit_5000);
        mSv10.setData(R.string.scan_results_miles_service_limit_10_title, R.string.scan_results_miles_service_limit_10000);
        mSv25.setData(R.string.scan_results_miles_service_limit_25_title, R.string.scan_results_miles_service_limit_25000);
        mSv50.setData(R.string.scan_results_miles_service_limit_50_title, R.string.scan_results_miles_service_limit_50000);
        mSv100.setData(R.string.scan_results_miles_service_limit_100_title, R.string.scan_results_miles_service_limit_100000);
    }
}
