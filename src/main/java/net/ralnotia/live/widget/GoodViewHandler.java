package net.ralnotia.live.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Puts a like image whose animation ended back into the GoodView's pool: detached from the
 * layout and free to be taken again. Done through the handler because a view cannot be removed
 * while its parent is drawing it.
 */
class GoodViewHandler extends Handler {
    private final GoodView goodView;

    GoodViewHandler(GoodView goodView) {
        super(Looper.getMainLooper());
        this.goodView = goodView;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageView iv = (ImageView) msg.obj;
        goodView.removeView(iv);
        ((GoodViewTag) iv.getTag()).used = false;
    }
}
