/*
 * A tappable row that shows a title and toggles a description below it. A tap anywhere on the row
 * flips mIsOpen, which either shows the description with an up arrow or hides it with a down
 * arrow. setData fills both texts from string resources.
 */
package com.sellalia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellalia.android.R;

public class ServiceView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.ivArrow)
    ImageView mIvArrow;
    @BindView(R.id.tvDesc)
    TextView mTvDesc;

    private Context mContext;
    /**
     * Starts closed, so the first tap opens the row. The description's starting visibility comes
     * from the layout, and this flag does not read it.
     */
    private boolean mIsOpen = false;

    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The row registers itself as its own click listener, so the whole row is the touch target.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.view_service, this);
        ButterKnife.bind(view);
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * Both arguments are string resource ids. TextView.setText(int) resolves them and throws
     * Resources.NotFoundException for an unknown id.
     */
    public void setData(final int titleRes, final int descRes) {
        mTvTitle.setText(titleRes);
        mTvDesc.setText(descRes);
    }

    @Override
    public void onClick(View view) {
        mIsOpen = !mIsOpen;
        if (mIsOpen) {
            mTvDesc.setVisibility(VISIBLE);
            mIvArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            // GONE, unlike INVISIBLE, removes the description's space, so the row shrinks when
            // closed.
            mTvDesc.setVisibility(GONE);
            mIvArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }
}
