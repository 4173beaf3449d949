package net.ralnotia.live.act;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title and answers its file inputs with a picked image: request 1 for the old
 * single-file callback, 2 for onShowFileChooser (H5Activity.onActivityResult hands the result on).
 */
class H5ChromeClient extends WebChromeClient {
    final H5Activity activity;

    H5ChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    private void pick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
    }

    // called by WebViews before Android 5.0
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        activity.filePathCallback = callback;
        pick(1);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        activity.filePathCallbacks = callback;
        pick(2);
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
    }
}
