package net.ralnotia.live.act;

import android.view.View;

/** The title bar's back button: closes the page. */
class BackClickListener implements View.OnClickListener {
    final H5Activity activity;

    BackClickListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
