/*
 * Feeds a list view with ended tasks: each row is inflated from item_end_task or reused, and shows
 * its item's title and end time by position. The adapter keeps the caller's list itself, not a
 * copy, so a change to that list shows only after the caller calls notifyDataSetChanged.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.EndTaskListResponse.EndTaskItem;

import java.util.List;

/**
 * Rows of ended tasks: title and end time.
 */
public class EndTaskListAdapter extends BaseAdapter {
    private final Context context;
    private final List<EndTaskItem> items;

    public EndTaskListAdapter(Context context, List<EndTaskItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EndTaskItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so only a missing row is inflated.
        // Attaching it is left to the list (false).
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_end_task, parent, false);
        }
        EndTaskItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_end_task_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_end_task_item_time)).setText(item.getEndTime());
        return convertView;
    }
}
