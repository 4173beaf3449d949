/*
 * Shows the activity's photo paths as a grid of image views and hands the tapped path back to the
 * caller. The click sets RESULT_OK with the path in the imageUrl extra and finishes PhotoActivity.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.widget.NetworkImageView;

/**
 * The photo grid: a tap returns the photo's path as the extra imageUrl.
 */
class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PhotoActivity activity;

    PhotoAdapter(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a bare NetworkImageView built in code, filling its column's width at 120 dp
        // tall and cropped to fill. The empty anonymous subclass exists because
        // RecyclerView.ViewHolder is abstract.
        NetworkImageView image = new NetworkImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(120)));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String path = activity.photos.get(position);
        ((NetworkImageView) holder.itemView).setImagePath(path);
        // The listener is replaced on every bind, so a recycled cell returns its current path,
        // held in the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("imageUrl", path));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.photos.size();
    }
}
