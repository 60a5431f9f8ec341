/*
 * Downloads a file through FileDownloader on a ProcessManager worker while a horizontal
 * ProgressDialog, shown in the constructor, tracks its progress. The worker sets the dialog
 * maximum to the file size, forwards each onDownloadSize callback to the handler as code 1 and
 * posts -1 on any exception. Once progress reaches the maximum, the dialog closes and a prompt
 * offers to open the APK. install() rebuilds the file's path from the last segment of the stored
 * URL, placed under the external storage root.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.io.File;

/**
 * 下载文件
 */
public class DownloadFileHandler {
    private static final String TAG = "DownloadFileHandler";
    private String downLoadURL;
    private Activity activity = null;
    private ProgressDialog progressBar;

    /**
     * The dialog appears as soon as the object is built, so construct it on the UI thread and call
     * download right after.
     */
    public DownloadFileHandler(Activity activity) {
        this.activity = activity;
        progressBar = new ProgressDialog(activity);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("软件更新");
        progressBar.setMessage("正在下载，请耐心等待!");
        progressBar.show();
    }

    /**
     * savedir and threadNum go straight to FileDownloader; the URL is kept so install() can derive
     * the file name later.
     */
    public void download(final String url, final File savedir, final int threadNum) {
        this.downLoadURL = url;
        ProcessManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                FileDownloader loader = new FileDownloader(activity, url, savedir, threadNum);
                // The maximum is set before any progress arrives, because the handler treats
                // progress equal to the maximum as completion.
                progressBar.setMax(loader.getFileSize());
                try {
                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {
                            Message msg = new Message();
                            // Code 1 carries the size reported by the callback in the message
                            // bundle under "size".
                            msg.what = 1;
                            msg.getData().putInt("size", size);
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onDownloadSuccess() {
                        }
                    });
                } catch (Exception e) {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int size = msg.getData().getInt("size");
                    progressBar.setProgress(size);
                    // ProgressBar clamps progress to its maximum, so a reported size at or above
                    // the file size counts as finished.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        progressBar.dismiss();
                        installDialog();
                    }
                    break;
                // Any exception from the download closes the dialog and shows the update error
                // toast.
                case -1:
                    progressBar.dismiss();
                    ToastManager.getInstance().showToast(activity, R.string.app_update_error);
            }
        }

    };

    /**
     * Only the confirm button opens the installer; cancel just closes the prompt.
     */
    private void installDialog() {
        MyPromptDialog dialog = new MyPromptDialog(activity, activity.getString(R.string.app_update), activity.getString(R.string.app_update_install), activity.getString(R.string.no),
                activity.getString(R.string.yes));
        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
            @Override
            public void sureBtnOnClick() {
                install();
            }

            @Override
            public void cancelBtnOnClick() {
            }
        });
        dialog.show();
    }

    private void install() {
        // Example: a URL ending in /files/app.apk yields app.apk, and the installer opens
        // <external storage>/app.apk.
        String filename = downLoadURL.substring(downLoadURL.lastIndexOf('/') + 1);
        String filePath = Environment.getExternalStorageDirectory() + "/" + filename;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

}
