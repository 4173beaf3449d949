package net.ralnotia.live.widget;

import android.view.View;

/** The report menu's cancel row closes the menu. */
class ReportCancelListener implements View.OnClickListener {
  private final UserDialog dialog;

  ReportCancelListener(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.reportMenuLayout.setVisibility(View.GONE);
  }
}
