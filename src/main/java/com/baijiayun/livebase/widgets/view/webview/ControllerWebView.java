/*
 * Wraps the screen's web view with a url label and navigation buttons; the page and its history
 * live in the inner web view, which the buttons only navigate. loadUrl shows the view, while
 * "complete" stops loading and hides it, so the same instance is reused for the next url.
 */
package com.baijiayun.livebase.widgets.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baijiayun.livebase.databinding.UibaseControllerWebviewBinding;

/**
 * Web page with a title bar (the current url, and "complete", which closes the view) and a bar
 * of back, forward and refresh. Links open inside the view.
 */
public class ControllerWebView extends FrameLayout {

    private final UibaseControllerWebviewBinding binding;

    public ControllerWebView(Context context) {
        this(context, null);
    }

    public ControllerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this frame as parent and attached, so the layout's views become this
        // view's children.
        binding = UibaseControllerWebviewBinding.inflate(LayoutInflater.from(context), this, true);
        BJWebViewImpl webView = binding.uibaseControllerWebviewMain;
        // onPageStarted keeps the url label in step with each page the view moves to, including
        // links followed inside it and back or forward steps.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.uibaseControllerWebviewUrl.setText(url);
            }
        });
        binding.uibaseControllerWebviewOptBack.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        binding.uibaseControllerWebviewOptForward.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        binding.uibaseControllerWebviewRefresh.setOnClickListener(v -> webView.reload());
        binding.uibaseControllerWebviewComplete.setOnClickListener(v -> {
            // Loading is stopped before hiding, so a page still loading does not keep going behind
            // a hidden view.
            webView.stopLoading();
            setVisibility(GONE);
        });
    }

    /** Shows the view and opens the url in it. */
    public void loadUrl(String url) {
        setVisibility(VISIBLE);
        // Set at once, before onPageStarted reports the same url.
        binding.uibaseControllerWebviewUrl.setText(url);
        binding.uibaseControllerWebviewMain.loadUrl(url);
    }
}
