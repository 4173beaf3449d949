package net.ralnotia.live.widget;

import android.view.View;

/** A tap outside the share panel closes the dialog. */
class ShareDismissListener implements View.OnClickListener {
  private final ShareDialog dialog;

  ShareDismissListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
