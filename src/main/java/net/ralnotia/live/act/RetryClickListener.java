package net.ralnotia.live.act;

import android.view.View;

/** The retry view after a load error: hides itself and loads the page again. */
class RetryClickListener implements View.OnClickListener {
    final H5Activity activity;

    RetryClickListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkErrorRetry.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
