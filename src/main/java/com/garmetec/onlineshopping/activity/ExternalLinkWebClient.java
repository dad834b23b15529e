/*
 * Drives WebVewActivity's progress bar from page events and hands the activity's own pageLink to
 * an external viewer, then finishes the activity, when loading reports an error or a page with a
 * non-http URL starts.
 */
package com.garmetec.onlineshopping.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebClient extends WebViewClient {

    final WebVewActivity activity;

    ExternalLinkWebClient(WebVewActivity activity) {
        this.activity = activity;
    }

    /**
     * Any reported load error hides the bar and gives up on the in-app view.
     */
    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request,
                                WebResourceError error) {


        activity.progressBar.setVisibility(View.GONE);
        final Uri uri = Uri.parse(activity.pageLink);

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.finish();

    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.setProgressBarIndeterminateVisibility(true);

        // Covers both http and https. For other schemes it opens activity.pageLink, not url, and
        // skips opening when that link is empty.
        if (!url.startsWith("http")) {
            final Uri uri = Uri.parse(activity.pageLink);
            if (!uri.toString().equals(""))
            {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * The default result lets the WebView load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
