/*
 * Starts an APK download into the public Download folder through the system DownloadManager. It
 * records the download id and the file path in two public static fields. Each call overwrites both
 * fields, so only the most recent download is tracked.
 */
package cn.talvetra.myweixin.tool;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads an update APK with the system DownloadManager. UpdateAppReceiver installs it when the
 * download with id downloadUpdateApkId completes.
 */
public class DownloadAppUtil {
    /**
     * Stays -1 until the first enqueue; after that it holds the id DownloadManager returned.
     */
    public static long downloadUpdateApkId = -1;
    /**
     * Null until the first call. It is built from the same folder and file name as the request's
     * destination.
     */
    public static String downloadUpdateApkFilePath;

    /** Enqueues url into the public Download folder as fileName and records its id and path. */
    public static void downloadWithAutoInstall(Context context, String url, String fileName, String title, String description) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        // An older file of the same name would make DownloadManager pick another name.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // Sets the APK MIME type on the download explicitly instead of leaving it to be inferred.
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the transfer runs in the system service, not on this thread.
        downloadUpdateApkId = manager.enqueue(request);
        downloadUpdateApkFilePath = file.getAbsolutePath();
    }
}
