/*
 * WebView with a thin load-progress bar on top; links open inside it.
 */
package com.elnodor.edit.mseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar is 3 dp tall and at least 1 px. For example, density 2.0 gives 6 px, and density
        // 0.3 truncates to 0, which is raised to 1.
        int height = Math.max(1, (int) (3 * context.getResources().getDisplayMetrics().density));
        // WebView lays out its children with AbsoluteLayout parameters, so the bar sits at (0,0)
        // across the full width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again with the value when progress next falls
                // below 100.
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets this WebView load each link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }
}
