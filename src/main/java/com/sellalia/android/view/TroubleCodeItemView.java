/*
 * Shows one diagnostic trouble code: a formatted code label, a severity warning, a description and
 * an icon chosen from the code. setData reads everything from one ObdTroubleCode. It can be called
 * again on the same view, since it resets the warning's visibility each time before deciding.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;
import com.sellalia.android.db.ObdTroubleCode;
import com.sellalia.android.util.CommonUtil;
import com.sellalia.android.util.Const;

public class TroubleCodeItemView extends RelativeLayout {
  @BindView(R.id.tvErrorCode)
  TextView mTvErrorCode;

  @BindView(R.id.ivWarning)
  ImageView mIvWarning;
  @BindView(R.id.tvWarning)
  TextView mTvWarning;
  @BindView(R.id.llWarning)
  LinearLayout mLlWarning;

  @BindView(R.id.ivErrorLogo)
  ImageView mIvErrorLogo;
  @BindView(R.id.tvErrorDesc)
  TextView mTvErrorDesc;
  @BindView(R.id.tvMoreInfo)
  TextView mTvMoreInfo;

  private Context mContext;

  public TroubleCodeItemView(Context context) {
    super(context);
    init(context);
  }

  public TroubleCodeItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TroubleCodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(21)
  public TroubleCodeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {
    View view = inflate(context, R.layout.view_trouble_code_item, this);
    ButterKnife.bind(view);
    mContext = context;
  }

  public void setData(ObdTroubleCode troubleCode) {
    // troubleCode must be non-null, and its code is inserted into the scan_results_error_code
    // format string.
    String codeText = mContext.getString(R.string.scan_results_error_code, troubleCode.getCode());
    mTvErrorCode.setText(codeText);

    String severity = troubleCode.getSeverity();
    // Shown first so that an earlier call with no severity, which hid them, does not leave them
    // hidden.
    mIvWarning.setVisibility(View.VISIBLE);
    mTvWarning.setVisibility(View.VISIBLE);

    // Null or empty severity hides the icon and text. A severity containing
    // Const.NOT_SAFE_TO_DRIVE anywhere, not only as a prefix, gets the warning icon and red
    // scan_results_item_unsafe text. Every other non-empty severity gets the guard icon and yellow
    // scan_results_item_safe text.
    if (TextUtils.isEmpty(severity)) {
      mIvWarning.setVisibility(GONE);
      mTvWarning.setVisibility(GONE);
    } else if (severity.indexOf(Const.NOT_SAFE_TO_DRIVE) >= 0) {
      mIvWarning.setImageResource(R.drawable.ic_warning);
      mTvWarning.setText(R.string.scan_results_item_unsafe);
      mTvWarning.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
    } else {
      mIvWarning.setImageResource(R.drawable.ic_guard_small);
      mTvWarning.setText(R.string.scan_results_item_safe);
      mTvWarning.setTextColor(ContextCompat.getColor(mContext, R.color.text_yellow));
    }

    String desc = troubleCode.getDescription();
    mTvErrorDesc.setText(desc);

    // The icon is looked up from the code string through CommonUtil.
    mIvErrorLogo.setImageResource(CommonUtil.getDrawableResIdByTroubleCode(troubleCode.getCode()));
  }
}
