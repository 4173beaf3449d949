package net.ralnotia.live.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A tab showing a web page (argument url). Links of the page open in H5Activity, so the tab stays
 * on its page; the shop (argument shop) is browsed inside the tab.
 */
public class WebFragment extends Fragment {
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getArguments().getBoolean("shop")) {
                    return false;
                }
                H5Activity.start(getActivity(), url);
                return true;
            }
        });
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
