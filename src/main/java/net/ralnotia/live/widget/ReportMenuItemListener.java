package net.ralnotia.live.widget;

import android.view.View;
import android.widget.TextView;

/** A reason of the report menu: the menu closes and the user is reported for that reason. */
class ReportMenuItemListener implements View.OnClickListener {
  private final UserDialog dialog;

  ReportMenuItemListener(UserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.reportMenuLayout.setVisibility(View.GONE);
    dialog.reportUser(((TextView) v).getText().toString());
  }
}
