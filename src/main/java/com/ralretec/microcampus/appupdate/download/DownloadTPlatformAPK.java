/*
 * Downloads and installs a third-party APK for a list item, showing a RoundProgressBar and a
 * shadow overlay while it runs. MicroCampusApp.DOWNLOADPATH serves as a shared registry of URLs
 * being fetched. download() only re-shows the overlay for a URL already in it, installs directly
 * when the file already exists, and otherwise registers the URL and runs FileDownloader on a
 * ProcessManager worker. The worker posts 0 at start, 1 with URL and size for each progress
 * callback, and -1 on failure. The handler hides the overlay and removes the URL on completion or
 * failure, and installs on completion.
 */
package com.ralretec.microcampus.appupdate.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;
import com.ralretec.microcampus.view.RoundProgressBar;

import java.io.File;

public class DownloadTPlatformAPK {
    private static final String TAG = "DownloadFileHandler";


    private Context activity = null;
    private RoundProgressBar roundProgressBar;
    ImageView shadow;
    View convertView;

    /**
     * Only stores the views and context; the overlay appears only when download is called.
     */
    public DownloadTPlatformAPK(Context activity, RoundProgressBar roundProgressBar, View iconIv, ImageView shadow) {
        this.activity = activity;
        this.roundProgressBar = roundProgressBar;
        this.shadow = shadow;
        this.convertView = iconIv;
    }

    public void download(final String url, final File savedir, final int threadNum) {
        final String filename = getFileName(url);
        // A registered URL means a download is already running, so only the overlay is shown again
        // and no second worker starts.
        if (MicroCampusApp.DOWNLOADPATH.containsKey(url)) {
            shadow.setVisibility(View.VISIBLE);
            roundProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Existence is checked under savedir using the name derived by getFileName.
            final File ApkFile = new File(savedir.getPath() + "/" + filename);
            if (ApkFile.exists()) {
                install(url);
            } else {
                // Registering before the worker starts means a repeated tap in the meantime takes
                // the branch above instead of downloading twice.
                MicroCampusApp.DOWNLOADPATH.put(url, filename);
                shadow.setVisibility(View.VISIBLE);
                roundProgressBar.setVisibility(View.VISIBLE);
                ProcessManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloader loader = new FileDownloader(activity, url, savedir, threadNum);
                        // The maximum is set before code 0 and any progress messages are posted,
                        // since completion is detected by progress equalling it.
                        roundProgressBar.setMax(loader.getFileSize());
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                        try {
                            loader.download(new DownloadProgressListener() {
                                @Override
                                public void onDownloadSize(int size) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    // The URL travels with each message so the handler knows which
                                    // registry entry to clear and which file to install.
                                    msg.getData().putString("url", url);
                                    msg.getData().putInt("size", size);
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void onDownloadSuccess() {
                                }
                            });
                        } catch (Exception e) {
                            Message msgerror = new Message();
                            msgerror.what = -1;
                            msgerror.getData().putString("url", url);
                            handler.sendMessage(msgerror);
                        }
                    }
                });
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastManager.getInstance().showToast(activity, "开始下载安装包...");
                    break;
                case 1:
                    int size = msg.getData().getInt("size");
                    roundProgressBar.setProgress(size);
                    // Completion is recognised only when progress reaches the maximum;
                    // RoundProgressBar's own clamping behaviour decides what happens when a size
                    // goes past it.
                    if (roundProgressBar.getProgress() == roundProgressBar.getMax()) {
                        roundProgressBar.setVisibility(View.GONE);
                        shadow.setVisibility(View.GONE);
                        // Clearing the entry lets a later download call for this URL check the
                        // file again instead of only showing the overlay.
                        if (MicroCampusApp.DOWNLOADPATH.containsKey(msg.getData().getString("url"))) {
                            MicroCampusApp.DOWNLOADPATH.remove(msg.getData().getString("url"));
                        }
                        install(msg.getData().getString("url"));
                    }
                    break;
                case -1:
                    roundProgressBar.setVisibility(View.GONE);
                    shadow.setVisibility(View.GONE);
                    // On failure the overlay is hidden and the URL is unregistered, so the next
                    // tap starts a new download.
                    if (MicroCampusApp.DOWNLOADPATH.containsKey(msg.getData().getString("url"))) {
                        MicroCampusApp.DOWNLOADPATH.remove(msg.getData().getString("url"));
                    }
                    break;
            }
        }

    };

    // 从下载地址中解析出apk文件名
    private String getFileName(String downLoadURL) {
        // Example: a last segment of get?id=7&name=demo.apk contains both & and .apk, so splitting
        // on .apk leaves get?id=7&name=demo, and the piece after the last = gives demo.apk. A
        // segment such as app.apk is kept unchanged.
        String filename = downLoadURL.substring(downLoadURL.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(filename)) {
            if (filename.contains("&") && filename.contains(".apk")) {
                // split takes a regular expression, so the dot in .apk matches any character, not
                // only a literal dot.
                String[] name1 = filename.split(".apk");
                if (name1[0].contains("=")) {
                    String[] name2 = name1[0].split("=");
                    filename = name2[name2.length - 1] + ".apk";
                } else {
                    filename = name1[0] + ".apk";
                }
            }
        }
        return filename;
    }

    /**
     * Repeats the getFileName rule but looks in a fixed TPlatform/download folder under external
     * storage, not in savedir; if no file is there, nothing happens.
     */
    private void install(String downLoadURL) {
        String filename = downLoadURL.substring(downLoadURL.lastIndexOf('/') + 1);
        if (!TextUtils.isEmpty(filename)) {
            if (filename.contains("&") && filename.contains(".apk")) {
                String[] name1 = filename.split(".apk");
                if (name1[0].contains("=")) {
                    String[] name2 = name1[0].split("=");
                    filename = name2[name2.length - 1] + ".apk";
                } else {
                    filename = name1[0] + ".apk";
                }
            }
        }
        String apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/TPlatform/download/" + filename;
        File apkfile = new File(apkFilePath);
        if (apkfile.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    private void deleteApkFile(String apkFilePath) {
        File apkFile = new File(apkFilePath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

}
