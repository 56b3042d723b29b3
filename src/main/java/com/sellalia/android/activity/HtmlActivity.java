/*
 * Displays an HTML string, passed in the launching intent under HTML_TEXT, in a WebView with
 * JavaScript enabled. The back icon, wired through the view binding, finishes the activity.
 * Content is loaded once, in onCreate.
 */
package com.sellalia.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellalia.android.R;

public class HtmlActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the HTML markup to display.
     */
    public static final String HTML_TEXT = "html_text";

    @BindView(R.id.wvHtml)
    WebView mWvHtml;

    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadDesc();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_html;
    }

    @OnClick({R.id.ivBack})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Without extras nothing is loaded. On API 21 and above, SINGLE_COLUMN is replaced by
     * TEXT_AUTOSIZING, so only one layout algorithm is in effect. If the extra is absent,
     * description is null.
     */
    private void loadDesc() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String description = extras.getString(HTML_TEXT);
            mWvHtml.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (Build.VERSION.SDK_INT >= 21) {
                mWvHtml.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
            mWvHtml.setHorizontalScrollBarEnabled(false);
            mWvHtml.getSettings().setJavaScriptEnabled(true);
            mWvHtml.loadData(description, "text/html; charset=UTF-8", null);
        }
    }
}
