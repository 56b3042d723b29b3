package com.sellalia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sellalia.android.R;

/**
 * Shows the terms and conditions under the shared header; the home icon closes it.
 */
public class TermConditionActivity extends ProVersionActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.term_condition_title);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_term_condition;
    }
}
