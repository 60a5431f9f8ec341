/*
 * Downloads an update APK to external storage behind a progress dialog, then hands the file to the
 * system package installer. start() shows the dialog and submits mDownApkRunnable to
 * ProcessManager. That worker streams the HTTP body into a .tmp file, updates the shared counters
 * mLength and mCount, and posts DOWN_* codes to mHandler, which redraws progress, reports errors
 * or starts installation. The Cancel button deletes the files and sets interceptFlag, which the
 * worker polls after each buffer it writes. apkFilePath is assigned only inside the worker, so
 * installApk and deleteApkFile see a real path only after the worker has reached that point.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新apk文件
 */
public class DialogDownloadHandle {
    /* 是否中断下载 */
    private boolean interceptFlag;

    /**
     * Built in showDownloadDialog; the handler dismisses it on every outcome except a cancelled
     * download, which the Cancel button closes itself.
     */
    private AlertDialog downloadDialog; // 下载对话框

    private ProgressBar mProgress; // 下载进度条
    private TextView mProgressText;
    private String mApkUrl = "";
    private String mVersion = "";
    private String savePath = "";
    private String apkFilePath = "";
    /**
     * Percentage from 0 to 100, recomputed from mCount and mLength on every DOWN_UPDATE message.
     */
    private int progress = 0;
    /**
     * Total size taken from the Content-Length header; HttpURLConnection returns -1 when the
     * server does not send it.
     */
    private int mLength = 0;
    /**
     * Running byte total: the worker adds to it after each read and the handler reads it to draw
     * progress.
     */
    private int mCount = 0;
    /**
     * Message codes the worker posts to mHandler; each one selects a branch in handleMessage.
     */
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_EXCEPTION = 3;
    /* 连接超时的时间最大值 */
    private static final int TIME_OUT = 40 * 1000;

    private Context mContext;

    /**
     * Only stores the arguments; nothing is shown or downloaded until start() is called. The
     * version becomes part of the saved file name.
     */
    public DialogDownloadHandle(Context context, String apkUrl, String version) {
        this.mContext = context;
        mApkUrl = apkUrl;
        mVersion = version;
    }

    /**
     * 启动下载功能
     */
    public void start() {
        showDownloadDialog();
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {
        // Builds and shows a dialog, so this must run on a thread with a Looper, normally the UI
        // thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载新版本");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.textview_update_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes both the finished APK and the partial .tmp file, then asks the worker to
                // stop after the buffer it is writing.
                deleteApkFile();
                // 设置取消状态
                dialog.dismiss();
                interceptFlag = true;
            }
        });
        // Back key and outside taps cannot close the dialog; only the Cancel button or the handler
        // ends it.
        builder.setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.show();
        mProgressText.setText("加载中...");
        // 下载文件
        downloadApk();
    }

    private Runnable mDownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                // 判断SD卡是否挂载
                String storageState = Environment.getExternalStorageState();
                // Naming the file by version means a new version is downloaded fresh, while a file
                // for the same version is reused by the existence check below.
                String apkName = "MicroCampus_" + mVersion + ".apk";
                // apkFilePath is only set when external storage is mounted; otherwise the next
                // check reports DOWN_NOSDCARD.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroCampus/Update/";
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFilePath = savePath + apkName;
                }

                if (apkFilePath == null || apkFilePath == "") {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                } else {

                    File ApkFile = new File(apkFilePath);
                    // Bytes go to a .tmp file and are renamed only at end of stream, so the final
                    // name appears only after the whole body has been read.
                    File tmpFile = new File(apkFilePath + ".tmp");

                    // If the APK for this version already exists, the network is skipped and
                    // installation starts at once.
                    if (!ApkFile.exists()) {
                        FileOutputStream fos = new FileOutputStream(tmpFile);
                        HttpURLConnection conn = null;
                        BufferedInputStream is = null;
                        try {
                            URL url = new URL(mApkUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setConnectTimeout(TIME_OUT);
                            conn.setReadTimeout(TIME_OUT);
                            conn.connect();

                            mLength = conn.getContentLength();
                            is = new BufferedInputStream(conn.getInputStream());
                            byte buf[] = new byte[8192];
                            // Reads in 8192-byte chunks and posts DOWN_UPDATE on every pass; a 1
                            // MB body (1,048,576 bytes) therefore produces at least 128 progress
                            // messages.
                            for (;;) {
                                int numread = is.read(buf);
                                mCount += numread;

                                mHandler.sendEmptyMessage(DOWN_UPDATE);
                                // A read of -1 marks end of stream: the temporary file takes the
                                // final name and DOWN_OVER triggers installation.
                                if (numread <= 0) {
                                    tmpFile.renameTo(ApkFile);
                                    mHandler.sendEmptyMessage(DOWN_OVER);
                                    break;
                                }
                                fos.write(buf, 0, numread);

                                // Checked after the write, so cancelling stops the loop without
                                // sending DOWN_OVER, and no install follows.
                                if (interceptFlag) {
                                    break;
                                }
                            }
                        } finally {
                            // Runs on both normal exit and exceptions; after it, any exception
                            // reaches the outer catch blocks.
                            fos.close();
                            if (is != null) {
                                is.close();
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    } else {
                        // Already-downloaded file: close the dialog and go straight to the
                        // installer.
                        downloadDialog.dismiss();
                        installApk();
                        return;
                    }
                }
            } catch (OutOfMemoryError e) {
                // Every catch branch posts DOWN_EXCEPTION with the throwable in obj; the handler
                // chooses the user message from its type.
                Message msg = new Message();
                msg.obj = e;
                msg.what = DOWN_EXCEPTION;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            } catch (IOException e) {
                Message msg = new Message();
                msg.obj = e;
                msg.what = DOWN_EXCEPTION;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Message msg = new Message();
                msg.obj = e;
                msg.what = DOWN_EXCEPTION;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            } catch (Exception e) {
                Message msg = new Message();
                msg.obj = e;
                msg.what = DOWN_EXCEPTION;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    };

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs this
     * object, and every dialog or view update in handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 没有SD卡
                case DOWN_NOSDCARD:
                    downloadDialog.dismiss();
                    ToastManager.getInstance().showToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
                    break;

                case DOWN_UPDATE:
                    // Example: mCount 512000 and mLength 2048000 give 0.25 × 100 = 25 percent, and
                    // the text reads 500KB/2000KB.
                    progress = (int) (((float) mCount / (float) mLength) * 100);
                    // 更新进度
                    mProgress.setProgress(progress);
                    mProgressText.setText(mCount / 1024 + "KB/" + mLength / 1024 + "KB");
                    break;

                case DOWN_OVER:
                    downloadDialog.dismiss(); // 关闭下载对话框
                    installApk();
                    break;

                // Deletes the partial files and closes the dialog. Only IOException and
                // IllegalStateException show a toast; any other throwable, such as
                // OutOfMemoryError, is just logged.
                case DOWN_EXCEPTION:
                    deleteApkFile();
                    downloadDialog.dismiss(); // 关闭下载对话框
                    Throwable e = (Throwable) msg.obj;
                    if (e instanceof IOException) {
                        ToastManager.getInstance().showToastLong(mContext, "下载失败，请检查网络或存储空间后重试");
                    } else if (e instanceof IllegalStateException) {
                        ToastManager.getInstance().showToastLong(mContext, "出现未知异常，请稍后重试");
                    }
                    e.printStackTrace();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程进行下载操作
        ProcessManager.getInstance().start(mDownApkRunnable);
    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Returns without doing anything if the download never produced the final file.
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
        // 启动安装后杀死当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 删除apk文件
     */
    private void deleteApkFile() {
        // Removes both the completed APK and its .tmp partner, so a cancel or failure leaves
        // neither behind.
        File apkFile = new File(apkFilePath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        new File(apkFilePath + ".tmp").delete();
    }

}
