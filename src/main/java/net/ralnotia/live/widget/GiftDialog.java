/*
 * Dialog whose only behaviour is passing the shared dialog style to the base dialog.
 */
package net.ralnotia.live.widget;

import android.content.Context;

import me.lxw.dtl.ui.UIBaseDialog;

import net.ralnotia.live.R;

public class GiftDialog extends UIBaseDialog {
  public GiftDialog(Context context) {
    super(context, R.style.dialog);
  }
}
