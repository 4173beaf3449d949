/*
 * Builds a ShareModel from the H5Activity web view's title and the activity's url, then opens a
 * ShareDialog with it.
 */
package net.ralnotia.live.act;

import android.view.View;

import net.ralnotia.live.model.NewsModel;
import net.ralnotia.live.model.ShareModel;
import net.ralnotia.live.widget.ShareDialog;

/** Shares the page shown: a news item by its title, text and image, any other page by its title. */
class ShareClickListener implements View.OnClickListener {
    final H5Activity activity;

    ShareClickListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareModel model = new ShareModel();
        model.setTitle(activity.webView.getTitle());
        model.setText(activity.webView.getTitle());
        model.setUrl(activity.url);
        // On a news page, the news item's title and content overwrite the title and text and its
        // image is added. The url stays the activity's.
        if (activity.extraData instanceof NewsModel) {
            NewsModel news = (NewsModel) activity.extraData;
            model.setTitle(news.getTitle());
            model.setText(news.getContent());
            model.setImage(news.getImages());
        }
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareModel(model);
        dialog.show();
    }
}
