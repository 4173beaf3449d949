/*
 * Hosts a WebView page and inherits JsActivity's bridge callbacks. It takes its URL, optional
 * title and Serializable extra from the intent. Pages from the app's own site get a Js bridge
 * named "app". The page is reloaded when a code-1 broadcast arrives or the retry view is tapped.
 * File-chooser results are sent back to the WebView through single-use callbacks.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.Serializable;

import me.lxw.dtl.ui.views.BindView;

import net.ralnotia.live.JsActivity;
import net.ralnotia.live.R;
import net.ralnotia.live.js.Js;
import net.ralnotia.live.utils.ApiConstants;

public class H5Activity extends JsActivity {

    @BindView(R.id.back) View backButton;
    @BindView(R.id.share) View shareButton;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.title_layout) View titleLayout;
    @BindView(R.id.network_error_retry) View networkErrorRetry;
    WebView webView;
    String url;
    Serializable extraData;

    /**
     * Passes an empty title, so the title bar stays hidden.
     */
    public static void start(Activity activity, String url) {
        if (activity != null)
            start(activity, url, "", null);
    }

    public static void start(Activity activity, String url, String title, Serializable data) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override protected void refreshHome() {
        super.refreshHome();
            // Called after the user info refresh so the page can update the shown photo.
            webView.loadUrl("javascript:changePhotoFromApp()");
    }

    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> filePathCallbacks;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1 answers the single-Uri chooser callback and code 2 the Uri[] one. Each callback
        // is cleared after one answer, and a cancel or missing intent sends null. The avatar
        // result code 1000 is handled by super.
        if (requestCode == 1) {
            if (filePathCallback != null) {
                Uri uri = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
        } else if (requestCode == 2) {
            if (filePathCallbacks != null) {
                Uri uri = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                filePathCallbacks.onReceiveValue(uri == null ? null : new Uri[] { uri });
                filePathCallbacks = null;
            }
        }
    }

    private String[] tabUrls = new String[] { "Home/news/newslist.html", "Home/Ticket/index.html", "Home/Shop/index.html", "Home/UserCenter/index.html" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_h5);
        url = getIntent().getStringExtra("url");
        extraData = getIntent().getSerializableExtra("data");
        backButton.setOnClickListener(new BackClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        // The title bar is shown only when a non-empty title was passed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(getIntent().getStringExtra("title"));
        }
        webView = (WebView) findViewById(R.id.h5);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5ChromeClient(this));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Only pages of the app's own site get the app bridge.
        if (url != null && url.startsWith(ApiConstants.BASE_URL)) {
            // The bridge is registered before loadUrl, so the page can reach "app" when it first
            // runs.
            webView.addJavascriptInterface(new Js(this), "app");
        }
        webView.loadUrl(url);
        networkErrorRetry.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onReceive(int what, Intent intent) {
        super.onReceive(what, intent);
        // Code 1 is what refreshHome and refreshAfterUpdate broadcast. It hides the error view and
        // reloads the original URL.
        if (what == 1) {
            networkErrorRetry.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }
}
