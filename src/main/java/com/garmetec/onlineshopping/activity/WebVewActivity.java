package com.garmetec.onlineshopping.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garmetec.onlineshopping.R;

/**
 * Shows the page in a WebView, with page_title as the title, when no Custom Tab can open it.
 */
public class WebVewActivity extends AppCompatActivity {
    ProgressBar progressBar;
    WebView webView;
    String pageLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_vew);
        // A missing page_title extra leaves the title null.
        setTitle(getIntent().getStringExtra("page_title"));
        // The same page_link and page_title keys carry the page to CustomChromeActivity, as the
        // test shows.
        pageLink = getIntent().getStringExtra("page_link");
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        // The client is set before loadUrl, so even the first page's navigation goes through it.
        webView.setWebViewClient(new ExternalLinkWebClient(this));
        webView.loadUrl(pageLink);
    }
}
