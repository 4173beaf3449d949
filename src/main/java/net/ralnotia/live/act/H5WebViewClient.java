package net.ralnotia.live.act;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the retry view when the page fails to load. */
class H5WebViewClient extends WebViewClient {
    final H5Activity activity;

    H5WebViewClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.networkErrorRetry.setVisibility(View.VISIBLE);
    }
}
