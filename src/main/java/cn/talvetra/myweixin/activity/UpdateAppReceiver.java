/*
 * Reacts to the DownloadManager completion broadcast for the update download whose ID
 * DownloadAppUtil.downloadUpdateApkId holds. A successful download launches the package installer
 * on DownloadAppUtil.downloadUpdateApkFilePath, but only when the archive has this app's package
 * name and the same signature set as the installed copy. A failed download is removed from
 * DownloadManager, and an unfinished one is left alone. Any exception is printed, and the cursor
 * is closed in finally.
 */
package cn.talvetra.myweixin.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;

import cn.talvetra.myweixin.tool.DownloadAppUtil;

public class UpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Cursor cursor = null;
        try{
            String action = intent.getAction();
            if(!action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                return;
            }
            long downloadApkId = DownloadAppUtil.downloadUpdateApkId;
            // A value of zero or less means no update download has been recorded, so broadcasts
            // for other downloads are ignored.
            if (downloadApkId <= 0) {
                return;
            }

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadApkId);
            DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            cursor = downloadManager.query(query);

            // Only the first row is read; an ID that DownloadManager no longer knows gives no row
            // and nothing happens.
            if(cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);

                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        //不处理正在下载的任务
                        return;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成安装APK
                        if(DownloadAppUtil.downloadUpdateApkFilePath == null)
                            return;
                        // The installer is started only for an archive that passes the
                        // package-name and signature comparison.
                        if(!isSignedLikeThisApp(context, DownloadAppUtil.downloadUpdateApkFilePath))
                            return;

                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.parse("file://" + DownloadAppUtil.downloadUpdateApkFilePath),
                                "application/vnd.android.package-archive");
                        // The context here is not an activity, so starting an activity from it
                        // needs a new task.
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        //下载失败
                        downloadManager.remove(downloadApkId);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }

    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, names another package,
     * or the installed app reports no signatures. Otherwise both signature arrays are compared as
     * sets, so order is ignored: {A,B} against {B,A} is true, while {A,B} against {A} is false.
     */
    private static boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
