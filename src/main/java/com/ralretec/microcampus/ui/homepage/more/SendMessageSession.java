/*
 * Uploads a caller-supplied multipart entity by HTTP POST on a background thread and reports the
 * outcome to an UploadListener. The worker thread stores the response text in result, parses it as
 * BaseResult and posts a message to mHandler. mHandler then calls onUploadSuccess or
 * onUploadFailed with that same text. The entity, listener and result fields are shared by the
 * caller, the worker thread and the handler, so setMultipartEntity must be called before start.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.MicroCampusSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SendMessageSession extends MicroCampusSession {
    public static String PHOTO_WALL ="photoWall";
    public static String SHARE ="share";
    public static String HOMEPAGE_BG ="homepageBg";
    /**
     * Both callbacks run on the handler's thread and receive the raw response text. That text is
     * empty after a network error, a non-200 status or a reply that is not JSON.
     */
    public interface UploadListener {
        public void onUploadSuccess(String data);
        public void onUploadFailed(String data);
    }
    private static final int REQUEST_OK =0;
    private static final int REQUEST_EXCEPTION =-1;
    private MultipartEntity entity;
    private UploadListener mUploadListener;
    String result;
    /**
     * Each call starts a fresh thread that posts the current entity. A second call made before the
     * first finishes replaces the listener that both pending callbacks will use.
     */
    public void start(UploadListener uploadListener) {
        mUploadListener = uploadListener;
        new Thread(downloadRun).start();
    }

    public void setMultipartEntity(MultipartEntity entity) {
        this.entity = entity;

    }

    Runnable downloadRun = new Runnable() {

        @Override
        public void run() {
            result = postMethod(entity);
            // An empty result means a non-200 status or a network error, and then the failure
            // callback gets "", as it does for a body that is not JSON. Success needs both is_succ
            // and succ to be true.
            if (!TextUtils.isEmpty(result)) {
                BaseResult res = null;
                try {
                    res = JSON.parseObject(result, BaseResult.class);
                } catch (Exception e) {
                    result = "";
                }
                if(res!=null&&res.isIs_succ()&&res.isSucc()){
                    Message message = new Message();
                    message.what = REQUEST_OK;
                    mHandler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = REQUEST_EXCEPTION;
                    mHandler.sendMessage(message);
                }
            }else{
                Message message = new Message();
                message.what = REQUEST_EXCEPTION;
                mHandler.sendMessage(message);
            }
        }
    };

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the session, and
     * that thread must have a Looper. The listener callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_OK) {
                mUploadListener.onUploadSuccess(result);
            } else if (msg.what == REQUEST_EXCEPTION) {
                mUploadListener.onUploadFailed(result);
            }
        }
    };

    /**
     * Sends one POST to write_server_url with a 30-second connect timeout and a 2-minute read
     * timeout. Returns the body for status 200, and an empty string for any other status or
     * exception.
     */
    private synchronized String postMethod(MultipartEntity entity) {
        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 2 * 60 * 1000);
            httpClient = new DefaultHttpClient(httpParams);
            HttpPost httpPost = null;
            httpPost = new HttpPost(write_server_url);
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {

                String reason = response.getStatusLine().getReasonPhrase();

                InputStream in = response.getEntity().getContent();
                String ret = changeInputStream(in, "utf-8");
                return ret;
            }

        } catch (SocketException e1) {// 超时处理
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the client's connections on every path, after the body has been read when the
            // request succeeds.
            httpClient.getConnectionManager().shutdown();
        }
        return "";

    }

    /**
     * Reads the stream into memory in 1024-byte chunks and decodes it with the given charset. A
     * null stream or a read error yields an empty string.
     */
    private String changeInputStream(InputStream inputStream, String encode) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        String result = "";
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                result = new String(baos.toByteArray(), encode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
