/*
 * Holds one member avatar. The constructor finds the drawee view once, and bind only swaps the
 * photo URL, so a recycled holder does no lookup.
 */
package net.ralnotia.live.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import net.ralnotia.live.R;
import net.ralnotia.live.model.BaseUser;

/**
 * One avatar in the anchor screen's row of room members (layout zb_user).
 */
public class UserHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView header;

    public UserHolder(View itemView) {
        super(itemView);
        header = (SimpleDraweeView) itemView.findViewById(R.id.zb_user_header);
    }

    public void bind(BaseUser user) {
        header.setImageURI(Uri.parse(user.getPhoto()));
    }
}
