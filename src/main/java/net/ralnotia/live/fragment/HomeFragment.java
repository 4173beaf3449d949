/*
 * Shows the home layout and passes clicks on its three entries (news, primary, secondary) to the
 * HomeListener the host sets. setListener must run before any click, because onClick uses the
 * listener without a null check.
 */
package net.ralnotia.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralnotia.live.R;
import net.ralnotia.live.listener.HomeListener;

/** The home tab: its three entries hand on to the listener (news tab, primary and secondary page). */
public class HomeFragment extends Fragment implements View.OnClickListener {
    HomeListener listener;

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.home_news).setOnClickListener(this);
        view.findViewById(R.id.home_primary).setOnClickListener(this);
        view.findViewById(R.id.home_secondary).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_news) {
            listener.switchToNews();
        } else if (view.getId() == R.id.home_primary) {
            listener.openPrimaryPage();
        } else {
            // Any other clicked view counts as the secondary entry. Only the three entries have
            // this listener, so here it is home_secondary.
            listener.openSecondaryPage();
        }
    }
}
