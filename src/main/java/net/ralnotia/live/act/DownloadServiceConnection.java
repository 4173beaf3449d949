package net.ralnotia.live.act;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.ralnotia.live.service.DownloadService;

/** Once DownloadService is bound, keeps it in the main screen and has it download the apk at url. */
class DownloadServiceConnection implements ServiceConnection {
    final MainActivity activity;
    final String url;

    DownloadServiceConnection(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.downloadService = ((DownloadService.DownloadBinder) service).getService();
        activity.downloadService.download(url);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloadService = null;
    }
}
