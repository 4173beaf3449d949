/*
 * Checks that RefreshLayout calls its load listener when an upward drag of at least the touch slop
 * ends while the child list's last item is on screen, for both ListView and RecyclerView. Each
 * layout is measured and laid out at 480x800 so its list has real visible rows, and drag sends
 * only a DOWN and an UP at a fixed x. The loads counter is shared by every layout built in the
 * test, so each assertion expects the running total.
 */
package me.lxw.dtl.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counter shared across all layouts of this test instance; it is never reset, so values are
     * cumulative.
     */
    private final int[] loads = {0};

    private RefreshLayout layoutWith(View list) {
        RefreshLayout layout = new RefreshLayout(activity);
        layout.addView(list);
        layout.setOnLoadListener(new LoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        layOut(layout);
        return layout;
    }

    /**
     * Exact 480x800 measure and layout give the children real sizes, so visibility of the last row
     * can be judged. It is also rerun after a RecyclerView scroll so the new position is laid out.
     */
    private static void layOut(View layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private ListView listOf(int count) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(count, "item")));
        return list;
    }

    private RecyclerView recyclerOf(final int count) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                // Rows are 60 px tall: 3 rows (180 px) fit in 800 px with the last one visible,
                // while 100 rows (6000 px) leave the end off screen.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        return list;
    }

    /**
     * No MOVE events are sent, so the layout must judge the drag from the DOWN and UP positions
     * alone; distance upward is fromY minus toY.
     */
    private static void drag(RefreshLayout layout, float fromY, float toY) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullUpAtTheEndOfAListOrRecyclerLoadsMoreOnce() {
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        RefreshLayout layout = layoutWith(listOf(3));
        // The first drag moves up by slop - 1, one pixel short of the threshold; the second moves
        // down by 2 * slop; neither loads.
        drag(layout, 700, 700 - slop + 1);
        drag(layout, 700, 700 + 2 * slop);
        assertEquals(0, loads[0]);
        // An upward move of exactly slop loads, so the threshold is inclusive.
        drag(layout, 700, 700 - slop);
        assertEquals(1, loads[0]);
        // still loading: no second load
        drag(layout, 700, 700 - slop);
        assertEquals(1, loads[0]);
        // Loading stays set until setLoading(false) is called; only after that does the same drag
        // load again, bringing the total to 2.
        layout.setLoading(false);
        drag(layout, 700, 700 - slop);
        assertEquals(2, loads[0]);

        // With 100 rows the last item is off screen, so even a 3 * slop pull loads nothing.
        drag(layoutWith(listOf(100)), 700, 700 - 3 * slop);
        assertEquals(2, loads[0]);

        // The same short pull on a 3-row RecyclerView loads, bringing the total to 3.
        drag(layoutWith(recyclerOf(3)), 700, 700 - slop);
        assertEquals(3, loads[0]);

        // a long recycler: the pull away from its end loads nothing, the scroll that reaches the end does
        RecyclerView longRecycler = recyclerOf(100);
        RefreshLayout recycler = layoutWith(longRecycler);
        drag(recycler, 700, 700 - 3 * slop);
        assertEquals(3, loads[0]);
        // After scrolling to the last position and laying out again, a load fires with no drag at
        // all, so reaching the end by scrolling is enough for the recycler.
        longRecycler.scrollToPosition(99);
        layOut(recycler);
        assertEquals(4, loads[0]);
    }
}
