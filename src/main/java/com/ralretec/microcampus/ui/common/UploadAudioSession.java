/*
 * Uploads one audio file as a multipart POST on a background thread that starts as soon as the
 * object is constructed, then reports back through the listener on the Handler's thread. uploadRun
 * calls uploadFile, parses the response body as a JSON map and reads its "url" entry. A non-empty
 * url is posted as REQUEST_OK carrying the url. An empty body, a parse error or a missing url is
 * posted as REQUEST_EXCEPTION, which calls onUploadFailed with an empty string.
 */
package com.ralretec.microcampus.ui.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.ui.homepage.more.SendMessageSession;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadAudioSession extends MicroCampusSession{
    private String audioPath;
    private String audioName;
    private SendMessageSession.UploadListener mUploadListener;
	private static final int REQUEST_EXCEPTION = -1;
	private static final int REQUEST_OK = 0;
	/**
	 * A Handler created without a Looper binds to the constructing thread's Looper, so the session
	 * must be built on a thread that has one; the listener callbacks then run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_OK) {
				mUploadListener.onUploadSuccess((String)msg.obj);
			} else if (msg.what == REQUEST_EXCEPTION) {
				mUploadListener.onUploadFailed("");
			}
		}
	};
	Runnable uploadRun = new Runnable() {
		@Override
		public void run() {
			String result = uploadFile(audioPath,audioName);
			Map<String, String> map = new HashMap<String, String>();
			if(!TextUtils.isEmpty(result)){
				try {
					map = JSON.parseObject(result, Map.class);
				} catch (Exception e) {
					map = new HashMap<String, String>();
				}
				String url = map.get("url");
				if(!TextUtils.isEmpty(url)){
					Message msg = new Message();
					msg.what = REQUEST_OK;
					msg.obj = url;
					mHandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = REQUEST_EXCEPTION;
					mHandler.sendMessage(msg);
				}
			}else {
				Message msg = new Message();
				msg.what = REQUEST_EXCEPTION;
				mHandler.sendMessage(msg);
			}
		}
	};
	
	public UploadAudioSession(String audioPath,String audioName,SendMessageSession.UploadListener uploadListener){
		this.audioPath = audioPath;
		this.audioName = audioName;
		this.mUploadListener = uploadListener;
		// The fields are assigned before the thread starts, so run sees the path, name and
		// listener.
		new Thread(uploadRun).start();
	}
	
	/**
	 * Returns the response body, or null if the path is empty or an exception or out-of-memory
	 * error occurs.
	 */
	private String uploadFile(String path,String pathName) {
		String result = null;
		// A random UUID boundary is unlikely to appear inside the file bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		DataOutputStream outStream = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(upload_audio_url);
			conn = (HttpURLConnection) url.openConnection();
			// Read timeout is 5 * 60 * 1000 = 300000 ms (five minutes); connect timeout is 10
			// seconds.
			conn.setReadTimeout(5 * 60 * 1000);
			conn.setConnectTimeout(10000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);	
			outStream = new DataOutputStream(conn.getOutputStream());
			if(!TextUtils.isEmpty(path)){
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);

				// The file travels in a single part named "file", and pathName is sent as its
				// filename.
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""+ pathName + "\"" + LINE_END);
				sb.append("Content-Type: " + "application/octet-stream"
						+ "; charset=" + "UTF-8" + LINE_END);
				sb.append(LINE_END);
				outStream.write(sb.toString().getBytes());
				File file =new File(path);  
				is = new FileInputStream(file);  
				byte[] bytes = new byte[1024];  
				int len = 0; 
				while((len=is.read(bytes))!=-1){  
					outStream.write(bytes, 0, len);  
					outStream.flush();
				}  
				outStream.write(LINE_END.getBytes());

				// The closing delimiter is "--" + boundary + "--", which ends the multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				outStream.write(end_data);
				outStream.flush();

				// The body is read whatever the status code; for an error status getInputStream
				// throws IOException, which is caught and leaves result null.
				int res = conn.getResponseCode();
				Log.d("Upload", "response code:" + res);
				Log.e("Upload", "request success");
				InputStream inputStream = conn.getInputStream();
				int ch;
				StringBuffer sb2 = new StringBuffer();
				InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
				// Decodes the response as UTF-8, one character at a time.
				while ((ch = reader.read()) != -1) {
					sb2.append((char) ch);
				}
				result = sb2.toString();
				Log.e("Upload", "result : " + result);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed and the connection dropped on every path, and close errors
			// are ignored.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
