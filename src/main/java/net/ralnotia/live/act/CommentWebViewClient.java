package net.ralnotia.live.act;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The comment page: the retry view hides when a load starts and shows when it fails. */
class CommentWebViewClient extends WebViewClient {
    final PlayActivity activity;

    CommentWebViewClient(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.networkErrorRetry.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.networkErrorRetry.setVisibility(View.VISIBLE);
    }
}
