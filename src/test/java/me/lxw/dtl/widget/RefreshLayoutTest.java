package me.lxw.dtl.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {
    private Activity activity;

    private RefreshLayout layoutWithItems(int count) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(count, "item")));
        layout.addView(list);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    private void drag(RefreshLayout layout, float fromY, float toY) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void loadsMoreOnlyAtTheBottomWhenNotLoadingAndPulledPastTheSlop() {
        RefreshLayout layout = layoutWithItems(3);
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        final int[] loads = {0};
        layout.setOnLoadListener(new LoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });

        drag(layout, 700, 700 - slop + 1);
        assertFalse(layout.canLoadMore());
        drag(layout, 700, 700 + 2 * slop);
        assertFalse(layout.canLoadMore());
        drag(layout, 700, 700 - slop);
        assertTrue(layout.canLoadMore());

        layout.triggerLoad();
        assertEquals(1, loads[0]);
        assertFalse(layout.canLoadMore());
        // loading done: the old pull is forgotten
        layout.setLoading(false);
        assertFalse(layout.canLoadMore());

        RefreshLayout longList = layoutWithItems(100);
        drag(longList, 700, 700 - 3 * slop);
        assertFalse(longList.canLoadMore());
    }
}
