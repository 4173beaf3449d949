package net.ralnotia.live.widget;

import android.app.Dialog;

import net.ralnotia.live.utils.OnAlertClickListener;

/** The anchor confirmed: the user goes on the black list. */
class BlacklistConfirmListener implements OnAlertClickListener {
  private final UserDialog dialog;

  BlacklistConfirmListener(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClicked(Dialog alert) {
    dialog.blockUser();
  }
}
