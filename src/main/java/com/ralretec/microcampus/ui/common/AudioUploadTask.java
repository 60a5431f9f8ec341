package com.ralretec.microcampus.ui.common;

import android.text.TextUtils;
import android.util.Log;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one chosen song to the audio upload address as soon as it is built: UrlParseTask posts it
 * on a worker thread and UploadHandler reports the stored file's url, or a failure, to the
 * callback on the thread that built this task.
 */
public class AudioUploadTask extends MicroCampusSession {

	private static final String FILE_PART = "file";

	final String requestUrl;
	/** Form part name to local file path. */
	final Map<String, String> requestParams = new HashMap<String, String>();
	private final String fileName;
	final MultipartUploader.UploadListener uploadCallback;
	final UploadHandler uploadHandler;

	public AudioUploadTask(String audioPath, String audioTitle, MultipartUploader.UploadListener callback) {
		this.requestUrl = upload_audio_url;
		this.fileName = audioTitle;
		this.uploadCallback = callback;
		this.uploadHandler = new UploadHandler(this);
		requestParams.put(FILE_PART, audioPath);
		new Thread(new UrlParseTask(this)).start();
	}

	/**
	 * Posts each file of params as a multipart/form-data part and returns the answer, or null when
	 * the post fails or the server answers with an error.
	 */
	String postToNet2(String url, Map<String, String> params) {
		String boundary = UUID.randomUUID().toString();
		String lineEnd = "\r\n";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5 * 60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				File file = new File(entry.getValue());
				String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
				StringBuilder head = new StringBuilder();
				head.append("--").append(boundary).append(lineEnd);
				head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(name).append("\"").append(lineEnd);
				head.append("Content-Type: application/octet-stream; charset=UTF-8").append(lineEnd);
				head.append(lineEnd);
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write(lineEnd.getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e("AudioUploadTask", "response code:" + code);
				return null;
			}
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = response.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			response.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
