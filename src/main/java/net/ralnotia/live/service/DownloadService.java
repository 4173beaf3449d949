/*
 * Downloads an apk and opens the installer for it. A client binds, gets the service through
 * DownloadBinder and calls download. download saves the URL's content on a new thread and posts
 * the result to the main thread: install on success, a failure toast otherwise. The file goes into
 * the app's external downloads directory, and the installer gets a FileProvider content URI with
 * read permission.
 */
package net.ralnotia.live.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.util.MainThreadHandler;

/**
 * Bound by the main screen: downloads a new version's apk into the app's download folder, then
 * opens the installer on it through the app's FileProvider.
 */
public class DownloadService extends Service {
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final IBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void download(final String url) {
        // The file name is the URL's last path segment, e.g. a path ending in /app.apk saves as
        // app.apk. A later download with the same name overwrites the earlier file.
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Uri.parse(url).getLastPathSegment());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network and file work stay off the main thread; only the install or the toast is
                // posted back to it.
                final boolean done = save(url, file);
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(file);
                        } else {
                            DensityUtil.showToast("下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the response body into the file in 8192-byte chunks. Any IOException, whether from
     * connecting, reading or writing, returns false. try-with-resources closes both streams, and
     * the connection is disconnected whether or not the copy succeeds.
     */
    private static boolean save(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority, package name plus ".files", must match the app's declared FileProvider.
        // NEW_TASK is needed to start an activity from a service, and the read grant lets the
        // installer open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
