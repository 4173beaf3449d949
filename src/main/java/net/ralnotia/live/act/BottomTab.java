package net.ralnotia.live.act;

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

    /** Shows the icon and colours the title (the main screen passes no text: the title stays). */
    void update(int icon, String text, int color) {
        iconView.setImageResource(icon);
        titleView.setTextColor(color);
    }
}
