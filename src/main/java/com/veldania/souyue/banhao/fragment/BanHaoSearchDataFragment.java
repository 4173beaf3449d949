/*
 * Runs a keyword search through the shared network queue and lists each returned record as
 * name（number）. search enqueues the request with this fragment as its listener. onHttpResponse
 * replaces the whole list with the answer's "list" array, while a failed request only shows an
 * error toast. reset empties the list, for example before a new search.
 */
package com.veldania.souyue.banhao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.net.NetResponse;

import http.HttpListener;
import http.HttpRequest;
import net.NetworkUtil;
import requests.BanHaoSearchRequest;

import java.util.ArrayList;

/**
 * The search results: each found record as "name（number）".
 */
public class BanHaoSearchDataFragment extends Fragment implements HttpListener {
    private final ArrayList<String> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banhao_search_data, container, false);
        // The adapter wraps results directly, so changes to that list show once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, results);
        ((ListView) view.findViewById(R.id.banhao_result_list)).setAdapter(adapter);
        return view;
    }

    /** Clears the shown results. */
    public void reset() {
        results.clear();
        // Before onCreateView there is no adapter yet; only the list is cleared, and the adapter
        // built later picks it up.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void search(String keyword) {
        NetworkUtil.getInstance().enqueue(new BanHaoSearchRequest(1, this, keyword));
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // Expects data shaped {"list":[{"name","number"},…]}; a missing field throws inside this
        // callback.
        JsonObject data = ((NetResponse) request.getResponse()).getJsonData();
        // Cleared first so each answer replaces the earlier results rather than adding to them.
        results.clear();
        for (JsonElement item : data.getAsJsonArray("list")) {
            JsonObject record = item.getAsJsonObject();
            results.add(record.get("name").getAsString() + "（" + record.get("number").getAsString() + "）");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
        // A detached fragment has no activity, so the toast is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.modification_request_error, Toast.LENGTH_SHORT).show();
        }
    }
}
