/*
 * Shows details for one trouble code, whose code string and mileage arrive as intent extras. The
 * code is looked up in the local database. If a record comes back, its severity picks the warning
 * icon, text and colour, and its description, repair cost range and code-based logo fill the page;
 * otherwise only the title and mileage are set. The back icon and a right swipe on the content
 * both act as back. The more-info link opens the record's detailed description as an HTML page
 * when one is present.
 */
package com.sellalia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellalia.android.R;
import com.sellalia.android.db.DatabaseManager;
import com.sellalia.android.db.ObdTroubleCode;
import com.sellalia.android.util.CommonUtil;
import com.sellalia.android.util.Const;
import com.sellalia.android.util.OnSwipeTouchListener;

public class ScanResultsDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; ScanResultsActivity uses these same constants when starting this screen.
     */
    public static final String BUNDLE_TROUBLE_CODE = "BUNDLE_TROUBLE_CODE";
    public static final String BUNDLE_MILE = "BUNDLE_MILE";

    @BindView(R.id.ivErrorLogo)
    ImageView mIvErrorLogo;
    @BindView(R.id.tvErrorDesc)
    TextView mTvErrorDesc;
    @BindView(R.id.tvEstimatedCost)
    TextView mTvEstimatedCost;
    @BindView(R.id.tvWarning)
    TextView mTvWarning;
    @BindView(R.id.ivWarning)
    ImageView mIvWarning;
    @BindView(R.id.rlNextScheduleMaintenance)
    RelativeLayout mRlNextScheduleMaintenance;
    @BindView(R.id.tvMileService)
    TextView mTvMileService;
    @BindView(R.id.tvServiceGuide)
    TextView mTvServiceGuide;
    @BindView(R.id.tvMoreInfo)
    TextView mTvMoreInfo;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.svContent)
    ScrollView mSvContent;

    /**
     * Null when the database has no record for the code. Every record-based view and the more-info
     * link depend on it.
     */
    private ObdTroubleCode mObdTroubleCode;
    private String mMile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scan_results_detail;
    }

    @OnClick({R.id.ivBack, R.id.tvMoreInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvMoreInfo:
                if (mObdTroubleCode != null &&
                        !TextUtils.isEmpty(mObdTroubleCode.getDetailedDescription())) {
                    startHtmlPage(mObdTroubleCode.getDetailedDescription());
                }
                break;
        }
    }

    private void init() {
        String troubleCode = getIntent().getStringExtra(BUNDLE_TROUBLE_CODE);
        mObdTroubleCode = DatabaseManager.getInstance().getTroubleCodeFromDB(troubleCode);
        mMile = getIntent().getStringExtra(BUNDLE_MILE);
        // Mileage is shown from the extra whether or not a database record is found.
        showMileage(mMile);

        String title = getString(R.string.scan_results_detail_title, troubleCode);
        mTvTitle.setText(title);

        if (mObdTroubleCode != null) {
            String warning = mObdTroubleCode.getSeverity();
            // Has at least 1 value returned from DB.
            mIvWarning.setVisibility(View.VISIBLE);
            mTvWarning.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(warning)) {
                mIvWarning.setVisibility(View.GONE);
                mTvWarning.setVisibility(View.GONE);
            } else if (warning.indexOf(Const.NOT_SAFE_TO_DRIVE) >= 0) {
                mIvWarning.setImageResource(R.drawable.ic_warning);
                mTvWarning.setText(R.string.scan_results_item_unsafe);
                mTvWarning.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
            } else {
                mIvWarning.setImageResource(R.drawable.ic_guard_small);
                mTvWarning.setText(R.string.scan_results_item_safe);
                mTvWarning.setTextColor(ContextCompat.getColor(mContext, R.color.text_yellow));
            }

            String desc = mObdTroubleCode.getDescription();
            mTvErrorDesc.setText(desc);

            // Both bounds are cast to int before being formatted into the cost text.
            int minCost = (int) mObdTroubleCode.getRepairCostLow();
            int maxCost = (int) mObdTroubleCode.getRepairCostHigh();
            String costText = getString(R.string.scan_results_detail_cost, minCost, maxCost);
            mTvEstimatedCost.setText(costText);

            // The logo resource is chosen from the code string by CommonUtil.
            @DrawableRes int logoResId = CommonUtil.getDrawableResIdByTroubleCode(mObdTroubleCode.getCode());
            mIvErrorLogo.setImageResource(logoResId);
        }

        // The touch listener sits on the scroll view, so a right swipe over the content behaves
        // like the back key.
        mSvContent.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                onBackPressed();
            }
        });
    }

    private void startHtmlPage(String htmlText) {
        // The description text is passed as-is in the HTML_TEXT extra.
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra(HtmlActivity.HTML_TEXT, htmlText);
        startActivity(intent);
    }

    /**
     * Uses the same inclusive thresholds as the results screen, so "5000" gives the 5000 text and
     * "25000.5" gives the 50000 text. A non-numeric value is logged and leaves the guide text as
     * laid out.
     */
    private void showMileage(String mile) {
        if (TextUtils.isEmpty(mile)) {
            mRlNextScheduleMaintenance.setVisibility(View.GONE);
        } else {
            mRlNextScheduleMaintenance.setVisibility(View.VISIBLE);
            String mileWithUnit = getString(R.string.scan_results_miles_service,
                    mile);
            mTvMileService.setText(mileWithUnit);

            float mileValue;
            try {
                mileValue = Float.valueOf(mile);
                if (mileValue <= 5000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_5000);
                } else if (mileValue <= 10000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_10000);
                } else if (mileValue <= 25000) {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_25000);
                } else {
                    mTvServiceGuide.setText(R.string.scan_results_miles_service_limit_50000);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Parse Exception: " + ex.getMessage());
            }
        }
    }
}
