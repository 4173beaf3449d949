package net.ralnotia.live.act;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the last guide page leaves the guide for the login screen.
 */
class GuideClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
