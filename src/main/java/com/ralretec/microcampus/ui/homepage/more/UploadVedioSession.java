package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.http.MicroCampusSession;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * Uploads one block of a large audio or video file to upload_redio_url, starting at once on a new
 * thread. The server answers with an empty text while blocks are still missing, and with the
 * file's address once the last block is in; both reach onUploadSuccess. A failed post reaches
 * onUploadFailed.
 */
public class UploadVedioSession extends MicroCampusSession {

	public UploadVedioSession(final String filePath, final String start, final long length, final boolean last,
			final String fileName, final byte[] block, final SendMessageSession.UploadListener listener) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					listener.onUploadSuccess((String) msg.obj);
				} else {
					listener.onUploadFailed((String) msg.obj);
				}
			}
		};
		final String url = upload_redio_url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				int what = -1;
				try {
					Charset utf8 = Charset.forName("UTF-8");
					MultipartEntity entity = new MultipartEntity();
					entity.addPart("fileName", new StringBody(fileName, utf8));
					entity.addPart("start", new StringBody(start, utf8));
					entity.addPart("length", new StringBody(String.valueOf(length), utf8));
					entity.addPart("last", new StringBody(String.valueOf(last), utf8));
					entity.addPart("file", new InputStreamBody(new ByteArrayInputStream(block), new File(filePath).getName()));
					HttpPost post = new HttpPost(url);
					post.setEntity(entity);
					HttpResponse response = new DefaultHttpClient().execute(post);
					result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
					what = response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}
}
