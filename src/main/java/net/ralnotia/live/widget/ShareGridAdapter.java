/*
 * Fills the share dialog's grid with one TextView per platform, reading the dialog's iconIds and
 * shareNames arrays by position; the count comes from iconIds, so shareNames must be at least as
 * long.
 */
package net.ralnotia.live.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.lxw.dtl.util.DensityUtil;

/** The share platforms: each its icon above its name, in the order of iconIds. */
class ShareGridAdapter extends BaseAdapter {
  private final ShareDialog dialog;

  ShareGridAdapter(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public int getCount() {
    return dialog.iconIds.length;
  }

  @Override
  public Object getItem(int position) {
    return dialog.shareNames[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled cell is reused as it comes, and only a fresh TextView gets centred gravity, dark
    // grey 12sp text and a 5dp gap to its icon; text and top icon are set on every call, so a
    // reused cell never keeps another platform's.
    TextView textView = (TextView) convertView;
    if (textView == null) {
      textView = new TextView(parent.getContext());
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(0xff333333);
      textView.setTextSize(12);
      textView.setCompoundDrawablePadding(DensityUtil.dip2px(5));
    }
    textView.setText(dialog.shareNames[position]);
    textView.setCompoundDrawablesWithIntrinsicBounds(0, dialog.iconIds[position], 0, 0);
    return textView;
  }
}
