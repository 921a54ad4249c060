/*
 * Offers an app update. checkUpdateInfo shows a notice dialog with the message passed in; choosing
 * download opens a progress dialog and starts a thread that streams the APK into a file under
 * external storage. The thread reports through mHandler with three codes: progress updates move
 * the bar, completion launches the installer, and an IOException closes the dialog with a toast.
 * Cancelling sets interceptFlag, which the copy loop checks after each chunk. destrDailog
 * dismisses whichever dialogs exist.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class XhUpdateManager {
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    /* 下载失败 */
    private static final int DOWN_ERROR = 3;
    /**
     * Directory for the downloaded package. installApk rebuilds the same file path from this
     * directory and the same file name, so the two must change together.
     */
    private final String savePath = Environment.getExternalStorageDirectory() + "/updatedemo/";

    private final String saveFileName = savePath + "UpdateYncceOARelease.apk";
    private String updateMsg = "有最新的软件包哦，亲快下载吧~";

    private String apkUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/files/androidapk/app-release.apk";

    private Dialog noticeDialog;
    private Dialog downloadDialog;

    private ProgressBar mProgress;

    private Context mContext;

    private int progress;
    private Thread downLoadThread;

    /**
     * Set by the cancel button on the UI thread and read by the download loop after each written
     * chunk.
     */
    private boolean interceptFlag = false;

    public XhUpdateManager(Context mContext,String data) {
        this.updateMsg = data;
        this.mContext = mContext;
    }

    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    public void destrDailog(){
        if (downloadDialog!=null){
            downloadDialog.dismiss();
        }
        if (noticeDialog!=null){
            noticeDialog.dismiss();
        }
    }
    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMsg);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.download_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                interceptFlag = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadApk();
    }


    /**
     * Runs on downLoadThread and never touches views. It only updates progress and sends message
     * codes, which mHandler handles on its own thread.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // The total length from the server is the divisor for the percentage.
                int length = conn.getContentLength();
                ins = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                fos = new FileOutputStream(saveFileName);
                int count = 0;
                byte[] buffer = new byte[1024];
                // Reads up to 1024 bytes per pass and posts progress before checking for the end.
                // For example, 512000 of 1024000 bytes gives (0.5 × 100) = 50. A read of zero or
                // less sends DOWN_OVER and ends the loop; cancelling ends it without DOWN_OVER, so
                // the installer does not start.
                do {
                    int numread = ins.read(buffer);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buffer, 0, numread);
                } while (!interceptFlag);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Each call starts a fresh thread on the shared runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * A Handler created with no Looper binds to the thread that builds this object, so
     * XhUpdateManager must be created on the main thread for these callbacks to touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                case DOWN_ERROR:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(savePath, "UpdateYncceOARelease.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If the file is missing, nothing happens and no message is shown.
        if (!apkfile.exists()) {
            return;
        }

        // From Android 7.0 on, the APK is shared through a FileProvider content URI, using the
        // authority package name plus ".fileprovider", with a read grant so the installer can open
        // it. setFlags replaces any earlier flags before NEW_TASK is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                String authority = ActivityManager.getInstance().getLastActivity().getPackageName()+".fileprovider";
                Uri contentUri = FileProvider.getUriForFile(ActivityManager.getInstance().getLastActivity().getApplicationContext(), authority, apkfile);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } catch (Exception e) {

                e.printStackTrace();
            }

        }else{
            // Below Android 7.0 a plain file URI is used.
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The installer is started from the last tracked activity, not from mContext.
            ActivityManager.getInstance().getLastActivity().startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
