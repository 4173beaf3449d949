package net.ralnotia.live.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralnotia.live.R;

/** One tab of the main screen's bottom bar (layout main_tab): its icon and title. */
class BottomTab {
    final View tabView;
    final ImageView iconView;
    final TextView titleView;

    BottomTab(MainActivity activity, View tabView) {
        this.tabView = tabView;
        iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
        titleView = (TextView) tabView.findViewById(R.id.tab_title);
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the icon and colours the title; a non-empty text replaces the title. */
    void update(int icon, String text, int color) {
        iconView.setImageResource(icon);
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        titleView.setTextColor(color);
    }
}
