/*
 * Photo picker screen opened for a result. It loads the photo list through PhotoUtils.loadPhotos
 * and shows it in a three-column vertical grid, filled by a PhotoAdapter that is given this
 * activity.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;

import net.ralnotia.live.R;
import net.ralnotia.live.utils.PhotoUtils;

public class PhotoActivity extends UIBaseActivity implements View.OnClickListener {
    @BindView(R.id.title)
    TextView titleView;

    ArrayList<String> photos;
    private RecyclerView photoGrid;
    /**
     * Uses startActivityForResult, so the caller gets its requestCode back together with whatever
     * result this screen sets.
     */
    public static void start(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, PhotoActivity.class), requestCode);

    }

    public PhotoActivity() {
        photos = new ArrayList<String>();
    }

    /**
     * Only the back button is wired here, and it finishes the screen without setting a result.
     */
    @OnClick({R.id.back})
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_photo);

        this.titleView.setText("请选择照片");
        photos = PhotoUtils.loadPhotos(this);
        photoGrid = (RecyclerView) this.findViewById(R.id.photo_grid);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        photoGrid.setAdapter(new PhotoAdapter(this));
    }


}
