/*
 * Shows the saved search history and hands a tapped entry to the hosting BanHaoSearchActivity's
 * searchResult. refresh rebuilds the list from the comma-separated "searchHistory" string kept
 * under user 0, keeping its saved order. The fragment has to sit in that activity for the cast on
 * tap to hold.
 */
package com.veldania.souyue.banhao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldania.souyue.R;
import com.veldania.souyue.banhao.activity.BanHaoSearchActivity;
import com.veldania.souyue.common.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search history, as saved under "searchHistory" (comma-separated, oldest first); a tap on a
 * row searches it again.
 */
public class BanHaoSearchShowFragment extends Fragment {
    private final ArrayList<String> history = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banhao_search_show, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, history);
        ListView list = (ListView) view.findViewById(R.id.banhao_history_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((BanHaoSearchActivity) getActivity()).searchResult(history.get(position));
            }
        });
        refresh();
        return view;
    }

    /** Shows the saved history again. */
    public void refresh() {
        history.clear();
        // User 0 is the slot for settings of no user, so every user sees the same history.
        String saved = PreferenceManager.getInstance().getString(0L, "searchHistory", null);
        // Null or empty means no history; skipping it matters because "".split(",") would give one
        // empty row.
        if (!TextUtils.isEmpty(saved)) {
            history.addAll(Arrays.asList(saved.split(",")));
        }
        // This guard covers a refresh that runs before the view exists; the adapter then picks up
        // the list when it is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
