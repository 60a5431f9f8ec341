/*
 * Sends HTTP requests, multipart uploads and file downloads on background threads and reports
 * results to a RequestHandler. Most entry points wrap their blocking call in a Task and go through
 * the private send, which calls handleStart, checks the network and then runs the task in a
 * FutureTask on ThreadManager. The callback order is handleStart, then handleResponse or
 * handlePreFailure on the worker thread, then handleSuccess or handleFailure through the shared
 * static handler. The three-argument get and downloadIgnoreAnyException skip this path: they run
 * straight on ThreadManager with no network check and no handleStart.
 */
package com.ralretec.microcampus.find.tutor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.NetworkUtil;
import com.ralretec.microcampus.http.ThreadManager;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.FutureTask;

public class AsyncRequest {
    private static final String TAG = AsyncRequest.class.getSimpleName();

    private static final int REQUEST_OK = 0;
    private static final int REQUEST_EXCEPTION = -1;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * initialises this class. msg.what picks the final callback, and msg.obj carries the
     * RequestHandler, which executeTask and checkStatus always set before sending.
     */
    private static final Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            RequestHandler requestHandler = (RequestHandler) msg.obj;
            switch (msg.what) {
            case REQUEST_EXCEPTION:
                requestHandler.handleFailure();
                break;
            case REQUEST_OK:
                requestHandler.handleSuccess();
                break;
            }
        }

    };

    /**
     * The FutureTask from request is dropped here, so a GET started this way cannot be cancelled,
     * unlike post.
     */
    public static void get(Context context, String url, RequestParameters params, RequestHandler requestHandler) {
        request(context, url, params, "GET", requestHandler);
    }

    public static FutureTask<?> post(Context context, String url, RequestParameters params, RequestHandler requestHandler) {
        return request(context, url, params, "POST", requestHandler);
    }

    /**
     * No network check and no handleStart here, and handleSuccess or handlePreFailure runs on the
     * worker thread rather than through the handler.
     */
    public static void get(final String url, final RequestParameters params, final RequestHandler requestHandler) {
        ThreadManager.getInstance().start(new Runnable() {

            @Override
            public void run() {
                try {
                    String response = HttpUtil.httpRequest(url, params, "GET");
                    requestHandler.handleResponse(response);
                    requestHandler.handleSuccess();
                } catch (MicroCampusFindTutorException e) {
                    e.printStackTrace();
                    requestHandler.handlePreFailure(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception that is not the app's own type is reported as http(0), so
                    // handlers always receive a MicroCampusFindTutorException.
                    requestHandler.handlePreFailure(MicroCampusFindTutorException.http(0)); // 异常捕获
                }
            }
        });
    }

    public static void sendTextMessage(Context context, final String url, final RequestParameters params,
            RequestHandler requestHandler) {
        send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                return SendByMultipartUtils.sendTextMessage(url, params);
            }
        });
    }

    public static void sendRecordMessage(Context context, final String url, final RequestParameters params,
            final File file, RequestHandler requestHandler) {
        send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                return SendByMultipartUtils.sendRecordMessage(url, params, file);
            }
        });
    }

    public static void sendImageMessage(Context context, final String url, final RequestParameters params,
            final File file, final MessageRecord messageRecord, final SendByMultipartUtils.OnUploadDataProgressChangeListener listener,
            RequestHandler requestHandler) {
        send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                return SendByMultipartUtils.sendImageMessage(url, params, file, messageRecord, listener);
            }
        });
    }

    /**
     * Builds one multipart body with all voice entries first and then all images. For example, 2
     * records and 1 image give an array of 3: indices 0 and 1 are "voice" and index 2 is "images".
     */
    public static void send(Context context, final String url, final RequestParameters params, final File[] recordFiles,
            final File[] imageFiles, RequestHandler requestHandler) {
        send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                int recordLen = 0, imageLen = 0;
                if (recordFiles != null) {
                    recordLen = recordFiles.length;
                }
                if (imageFiles != null) {
                    imageLen = imageFiles.length;
                }
                // Null and empty arrays count the same, so both file arrays absent or empty falls
                // back to a plain text send.
                if (recordLen == 0 && imageLen == 0) { // 纯文本
                    return SendByMultipartUtils.sendTextMessage(url, params);
                } else { // 包含文件
                    int index = 0;
                    SendByMultipartUtils.FileEntry[] entries = new SendByMultipartUtils.FileEntry[recordLen + imageLen];
                    for (int i = 0; i < recordLen; i++) {
                        SendByMultipartUtils.FileEntry entry = new SendByMultipartUtils.FileEntry();
                        entry.key = "voice";
                        entry.file = recordFiles[i];
                        entry.mime = "audio/mpeg_4";
                        entries[index++] = entry;
                    }
                    for (int i = 0; i < imageLen; i++) {
                        SendByMultipartUtils.FileEntry entry = new SendByMultipartUtils.FileEntry();
                        entry.key = "images";
                        entry.file = imageFiles[i];
                        entry.mime = "image/jpg";
                        entries[index++] = entry;
                    }
                    return SendByMultipartUtils.sendMessage(url, params, entries);
                }
            }
        });
    }

    /**
     * Sends only images, under the key "data". If imageFiles is null, an empty entries array is
     * still passed to sendMessage. Returns null when the network check fails.
     */
    public static FutureTask<?> send(Context context, final String url, final RequestParameters params,
            final File[] imageFiles, RequestHandler requestHandler) {
        return send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                int imageLen = 0;
                if (imageFiles != null) {
                    imageLen = imageFiles.length;
                }
                int index = 0;
                SendByMultipartUtils.FileEntry[] entries = new SendByMultipartUtils.FileEntry[imageLen];
                for (int i = 0; i < imageLen; i++) {
                    SendByMultipartUtils.FileEntry entry = new SendByMultipartUtils.FileEntry();
                    entry.key = "data";
                    entry.file = imageFiles[i];
                    entry.mime = "image/jpg";
                    entries[index++] = entry;
                }
                return SendByMultipartUtils.sendMessage(url, params, entries);
            }
        });
    }

    /**
     * Shared by both Context-taking get and post; only the method string differs.
     */
    private static FutureTask<?> request(Context context, final String url, final RequestParameters params, final String httpMethod,
            RequestHandler requestHandler) {
        return send(context, requestHandler, new Task() {

            @Override
            public String execute() throws MicroCampusFindTutorException {
                return HttpUtil.httpRequest(url, params, httpMethod);
            }
        });
    }

    /**
     * The target file is prepared on the calling thread, and only the download runs on a worker.
     * Failures before the download call onFailure(null) directly. Later progress and results are
     * left to HttpUtil.download with the handler.
     */
    public static void downloadIgnoreAnyException(final String downloadUrl, String saveFilePath, final RequestHandler requestHandler) {
        if (TextUtils.isEmpty(saveFilePath)) {
            requestHandler.onFailure(null);
        } else {
            LogUtil.http(TAG, "download file url: " + downloadUrl + ", save file path: " + saveFilePath);
            final File saveFile = new File(saveFilePath);
            boolean isSuccess = true;
            if (!saveFile.exists()) {
                File dir = saveFile.getParentFile();
                if (!dir.exists()) {
                    // If mkdirs fails, createNewFile is still tried, but isSuccess stays false, so
                    // the download is skipped.
                    isSuccess = dir.mkdirs();
                    LogUtil.http(TAG, "create file dir: " + dir.getAbsolutePath() + "successed? " + isSuccess);
                }
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }
            if (isSuccess) {
                ThreadManager.getInstance().start(new Runnable() {

                    @Override
                    public void run() {
                        HttpUtil.download(downloadUrl, saveFile, requestHandler);
                    }
                });
            } else {
                requestHandler.onFailure(null);
            }
        }
    }

    /**
     * Prepares the target file like downloadIgnoreAnyException, but runs the download through
     * send, so network checks and the handler callbacks apply.
     */
    public static void downloadFile(Context context, final String downloadUrl, final String saveFilePath,
            final RequestHandler requestHandler) {
        if (TextUtils.isEmpty(saveFilePath)) {
            requestHandler.onFailure(null);
        } else {
            LogUtil.http(TAG, "download file url: " + downloadUrl + ", save file path: " + saveFilePath);
            boolean isSuccess = true;
            final File saveFile = new File(saveFilePath);
            if (!saveFile.exists()) {
                File dir = saveFile.getParentFile().getAbsoluteFile();
                if (!dir.exists()) {
                    isSuccess = dir.mkdirs();
                    LogUtil.http(TAG, "create file dir: " + dir.getAbsolutePath() + "successed? " + isSuccess);
                }
                try {
                    saveFile.createNewFile();
                } catch (IOException e) {
                    isSuccess = false;
                }
            }
            if (isSuccess) {
                send(context, requestHandler, new Task() {

                    @Override
                    public String execute() throws MicroCampusFindTutorException {
                        HttpUtil.download(downloadUrl, saveFile);
                        // onSuccess runs on the worker thread. The task then returns null, so
                        // handleResponse is skipped but REQUEST_OK still posts handleSuccess.
                        requestHandler.onSuccess(Business_Code.SUCCESS);
                        return null;
                    }

                });
            } else {
                requestHandler.onFailure(null);
            }
        }
    }

    /**
     * handleStart is called before the network check, so it fires even when the request is
     * rejected. In that case null is returned, and callers of post and the image send must allow
     * for a null task.
     */
    private static FutureTask<?> send(Context context, RequestHandler requestHandler, Task task) {
        requestHandler.handleStart();
        Message msg = handler.obtainMessage();
        if (checkStatus(context, msg, requestHandler)) {
            return executeTask(context, msg, requestHandler, task);
        }
        return null;
    }

    private static FutureTask<?> executeTask(final Context context, final Message msg, final RequestHandler requestHandler,
            final Task task) {
        // The Runnable is wrapped with a null result only so the caller gets a cancellable handle;
        // get() yields null.
        FutureTask<?> futureTask = new FutureTask<Object>(new Runnable() {

            @Override
            public void run() {
                try {
                    String response = task.execute();//执行任务后，得到结果
                    LogUtil.http(TAG, "[response]" + response);
                    // A null response, as from downloadFile, skips handleResponse but still counts
                    // as success.
                    if (response != null) {//将请求结果传递给handler
                        requestHandler.handleResponse(response);
                    }
                    msg.what = REQUEST_OK;
                } catch (MicroCampusFindTutorException e) {
                    // A failure thrown from handleResponse itself also lands in these catches,
                    // which turns a parsed response into REQUEST_EXCEPTION.
                    msg.what = REQUEST_EXCEPTION;
                    requestHandler.handlePreFailure(e);
                } catch (Exception e) {
                    msg.what = REQUEST_EXCEPTION;
                    e.printStackTrace();
                    requestHandler.handlePreFailure(MicroCampusFindTutorException.http(0)); // 异常捕获
                } finally {
                    msg.obj = requestHandler;
                    handler.sendMessage(msg);
                }
            }
        }, null);
        ThreadManager.getInstance().start(futureTask);
        return futureTask;
    }

    /**
     * Network availability is checked before the APN, and the first exception stops the check. The
     * failure is still posted through the handler, so handleFailure runs on the handler thread as
     * for task failures.
     */
    private static boolean checkStatus(Context context, Message msg, RequestHandler requestHandler) {
        try {
            NetworkUtil.checkNetworkAvailable(context);
            NetworkUtil.checkApn(context);
            return true;
        } catch (MicroCampusFindTutorException e) {
            msg.what = REQUEST_EXCEPTION;
            requestHandler.handlePreFailure(e);
            msg.obj = requestHandler;
            handler.sendMessage(msg);
        }
        return false;
    }
    /**
     * Wraps one blocking call that returns the response body, or null when there is nothing for
     * handleResponse.
     */
    private static interface Task {

        String execute() throws MicroCampusFindTutorException;
    }
}
