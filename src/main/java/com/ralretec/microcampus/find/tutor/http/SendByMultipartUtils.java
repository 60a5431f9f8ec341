/*
 * Posts multipart form requests built from RequestParameters, optionally with file parts, over one
 * shared Apache HttpClient and returns the response body as a string. Each send method builds the
 * entity through createEntityByParams, adds any files, then hands it to executePost. executePost
 * maps non-OK statuses and every failure to MicroCampusFindTutorException. For image uploads, the
 * entity wraps the output stream in a byte counter whose listener turns byte counts into throttled
 * percentage callbacks on a MessageRecord.
 */
package com.ralretec.microcampus.find.tutor.http;

import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SendByMultipartUtils {
	private static String TAG = SendByMultipartUtils.class.getSimpleName(); 
	/**
	 * getHttpClient creates this lazily under the class lock and reuses it for every request.
	 */
	private static HttpClient sClient;
	
	public static String sendTextMessage(String url, RequestParameters params) throws MicroCampusFindTutorException{
		MultipartEntity reqEntity;
		try {
			reqEntity = createEntityByParams(params, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the string parts is reported as an HTTP error with code
			// 0.
			throw MicroCampusFindTutorException.http(0);
		} 
		
		return executePost(url, reqEntity);
	}
	
	public static String sendRecordMessage(String url, RequestParameters params, File recordFile) throws MicroCampusFindTutorException{
		MultipartEntity reqEntity;
		try {
			reqEntity = createEntityByParams(params, null);
		} catch (Exception e) {
			throw MicroCampusFindTutorException.http(0);
		}
		// The record file is sent as the part named "data", after all string parameters.
		FileBody fileBody = new FileBody(recordFile, "application/octet-stream");
		reqEntity.addPart("data", fileBody);
		LogUtil.http(TAG, "add file: "+ recordFile.getAbsolutePath());
		
		return executePost(url, reqEntity);
	}
	
	public static String sendImageMessage(String url, RequestParameters params, File thumbFile, 
			final MessageRecord thumbMsg, final OnUploadDataProgressChangeListener progressChangedListener) throws MicroCampusFindTutorException {
		
		ProgressedMultipartEntity reqEntity;
		try {
			// The entity starts with no listener; one is attached only after the file part is
			// added and the total length has been read.
			reqEntity = createEntityByParams(params, null);
		} catch (Exception e) {
			throw MicroCampusFindTutorException.http(0);
		}
		
		FileBody fileBody = new FileBody(thumbFile, "image/jpg");
		reqEntity.addPart("data", fileBody);
		LogUtil.http(TAG, "add file: "+ thumbFile.getAbsolutePath()+", file length is: "+thumbFile.length());
		
		// This is measured before the upload starts and captured by the listener as the divisor
		// for every percentage.
		final long totalSize = reqEntity.getContentLength(); 
		LogUtil.http(TAG, "content length is: "+totalSize);
		
		OnUploadDataSizeChangeListener dataSizeChangeListener = new OnUploadDataSizeChangeListener() {
			private int lastProgress;
			private final long MAX_INTERVAL_BETWEEN_UPDATE_PROGRESS = 10000L;
			private long lastUpdateTime = -1;
			@Override
			public void onUploadDataSizeChanged(long transferedByteLength) {
				// The percentage is rounded down, so 250 of 1000 bytes gives 25.
				int progress = (int)Math.floor(transferedByteLength * 1.0 / totalSize * 100 );
				// update on first progress, after a long pause, on a big jump or on completion
				boolean forceUpdate = (progress != 0 && lastUpdateTime == -1) || (System.currentTimeMillis() - lastUpdateTime) > MAX_INTERVAL_BETWEEN_UPDATE_PROGRESS;
				
				// A call returns early unless it is forced, jumps more than 20 points, or reaches
				// 100. Because lastUpdateTime starts at -1, the elapsed-time test always passes on
				// the first call.
				if(forceUpdate || progress - lastProgress > 20 || progress == 100){
					lastUpdateTime = System.currentTimeMillis();
				}else{
					return;
				}
				
				
				// Only a real change in percentage is logged and reported, and the message's
				// progress is set only when a listener is present.
				if(lastProgress != progress){
					LogUtil.http(TAG, "transfered byte length: "+transferedByteLength);
					lastProgress = progress;
					if(progressChangedListener != null){
						thumbMsg.setProgress(progress);
						progressChangedListener.onProgressChanged(thumbMsg, progress);
					}
				}
			}
		};
		// Counting happens inside writeTo, so the callbacks run on the thread that executes the
		// post.
		reqEntity.setUploadDataSizeChangedListener(dataSizeChangeListener);
		return executePost(url, reqEntity);
	}
	
	public static String sendMessage(String url, RequestParameters params, FileEntry[] entries) throws MicroCampusFindTutorException{
		MultipartEntity reqEntity;
		try {
			reqEntity = createEntityByParams(params, null);
			// A null entries array adds no file parts.
			addFileEntry(reqEntity, entries);
		} catch (Exception e) {
			e.printStackTrace();
			throw MicroCampusFindTutorException.http(0);
		} 
		
		return executePost(url, reqEntity);
	}

	
	/**
	 * Returns the body only for status 200. A 401 becomes an HTTP exception carrying that code.
	 * Other statuses are parsed as JSON, reading message/code or error_description/error, and are
	 * thrown as a service error.
	 */
	private static String executePost(String url, MultipartEntity reqEntity) throws MicroCampusFindTutorException{
		HttpPost httpPost = new HttpPost(url);
		LogUtil.http(TAG, "post url: "+url);
		
		httpPost.setEntity(reqEntity);
		String result;
		try {
			HttpResponse response = getHttpClient().execute(httpPost, new BasicHttpContext());
			
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check so that error responses can be logged and
			// parsed.
			result = EntityUtils.toString(response.getEntity());
			LogUtil.http(TAG, "status code: "+statusCode);
		
			if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw MicroCampusFindTutorException.http(statusCode);
			} else if (statusCode != HttpURLConnection.HTTP_OK) {
				LogUtil.http(TAG, "[error result]"+result);
				JSONObject json = new JSONObject(result);
				String errMsg = null;
				String errCode = null;
				if(json.has("message")){
					errMsg = json.getString("message");
					errCode = json.getString("code");
				}else if(json.has("error_description")){
					errMsg = json.getString("error_description");
					errCode = json.getString("error");
				}
				// If neither field pair is present, errCode stays null, Integer.valueOf throws,
				// and the catch below turns that into http(0).
				throw MicroCampusFindTutorException.service(Integer.valueOf(errCode), errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions that are already of the domain type pass through unchanged; JSON, I/O and
			// any other failures become http(0).
			if(e instanceof MicroCampusFindTutorException){
				throw (MicroCampusFindTutorException)e;
			}else{
				throw MicroCampusFindTutorException.http(0);
			}
		}finally{
			// Aborting in finally releases the connection whether or not the request succeeded;
			// the body has already been read into result.
			httpPost.abort();
		}
		
		return result;
	}
	
	private static HttpClient getHttpClient() {
		// Locking on the class ensures that concurrent first calls build only one client.
		synchronized (SendByMultipartUtils.class) {
			if (sClient == null) {
				HttpParams params = new BasicHttpParams();

				// The connect timeout is 30 s and the socket read timeout is 2 min; stale checking
				// is turned off.
				HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
				HttpConnectionParams.setSoTimeout(params, 2 * 60 * 1000);
				HttpConnectionParams.setStaleCheckingEnabled(params, false);
				HttpConnectionParams.setTcpNoDelay(params, true);
				HttpConnectionParams.setSocketBufferSize(params, 8096);

				// Waiting for a pooled connection times out after 10 s, and the pool allows 3
				// connections per route and 5 in total.
				ConnManagerParams.setTimeout(params, 10 * 1000);
				ConnManagerParams.setMaxConnectionsPerRoute(params,
						new ConnPerRouteBean(3));
				ConnManagerParams.setMaxTotalConnections(params, 5);

				// Expect-continue lets the server reject an upload before the body is sent.
				// Redirects are not followed, so a 3xx reaches the error branch in executePost.
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				HttpClientParams.setRedirecting(params, false);

				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));

				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						params, schReg);

				sClient = new DefaultHttpClient(conMgr, params);
			}
		}

		return sClient;
	}
	
	/**
	 * Builds string parts in insertion order, each as UTF-8 text/plain; every caller here passes a
	 * null listener.
	 */
	private static ProgressedMultipartEntity createEntityByParams(RequestParameters params, OnUploadDataSizeChangeListener dataSizeChangeListener) throws UnsupportedEncodingException{
		ProgressedMultipartEntity reqEntity = new ProgressedMultipartEntity(dataSizeChangeListener);
		
		for (int i = 0; i < params.size(); i++) {
			String name = params.getKey(i);
			// Because the value is looked up by name, a repeated key gets the first value for that
			// key each time.
			String value = params.getValue(name);
			
			LogUtil.http(TAG, "key="+name+", value="+value);
			StringBody strBody = getStringBody(value);
			reqEntity.addPart(name, strBody);
		}
		return reqEntity;
	}
	
	private static StringBody getStringBody(Object obj) throws UnsupportedEncodingException{
		// String.valueOf turns null into the text "null", but add() already keeps null values out
		// of RequestParameters.
		return new StringBody(String.valueOf(obj), "text/plain", Charset.forName("utf-8"));
	}
	
	private static void addFileEntry(MultipartEntity reqEntity, FileEntry[] entries){
		if(entries != null){
			for(FileEntry entry : entries){
				// Each entry's key becomes the part name and its mime the content type, so the
				// caller must set file, key and mime.
				FileBody fileBody = new FileBody(entry.file, entry.mime);
				reqEntity.addPart(entry.key, fileBody);
				LogUtil.http(TAG, "add file: "+ entry.file.getAbsolutePath()+", name: "+entry.key+", mime: "+entry.mime);
			}
		}
	}
	
	/**
	 * Describes one file part; the constants give the MIME types used for images and voice.
	 */
	public static class FileEntry{
		public final static String MIME_IMAGE = "image/jpg";
		public final static String MIME_VOICE = "audio/mpeg_4";
		
		public File file;
		public String key;
		public String mime;
	}
	
	public static interface OnUploadDataProgressChangeListener{
		void onProgressChanged(MessageRecord thumbMsg, int progress);
	}
	
	private static class ProgressedMultipartEntity extends MultipartEntity{
		private OnUploadDataSizeChangeListener mUploadDataSizeChangeListener;
		
		public ProgressedMultipartEntity(OnUploadDataSizeChangeListener dataSizeChangeListener){
			super();
			mUploadDataSizeChangeListener = dataSizeChangeListener;
		}
		
		public void setUploadDataSizeChangedListener(OnUploadDataSizeChangeListener dataSizeChangeListener){
			mUploadDataSizeChangeListener = dataSizeChangeListener;
		}
		
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			// A new counter wraps the target stream on each writeTo call, so the byte count
			// restarts at zero every time the body is written.
			super.writeTo(new CountOutputStream(outstream, mUploadDataSizeChangeListener));
			
		}
		
		private static class CountOutputStream extends FilterOutputStream{
			private long transferedDataSize = 0;
			private OnUploadDataSizeChangeListener dataSizeChangeListener;
			
			public CountOutputStream(OutputStream out, OnUploadDataSizeChangeListener dataSizeChangeListener) {
				super(out);
				this.dataSizeChangeListener = dataSizeChangeListener;
			}
			
			@Override
			public void write(byte[] buffer, int offset, int length)
					throws IOException {
				// The count and callback come after the underlying write, so each reported total
				// includes only bytes already written.
				out.write(buffer, offset, length);
				
				transferedDataSize += length;
				notifyUploadDataSizeChanged(transferedDataSize);
			}
			
			@Override
			public void write(int oneByte) throws IOException {
				out.write(oneByte);
				
				transferedDataSize += 1;
				notifyUploadDataSizeChanged(transferedDataSize);
			}
			
			private void notifyUploadDataSizeChanged(long uploadDataSize) {
				if (dataSizeChangeListener != null) {
					dataSizeChangeListener.onUploadDataSizeChanged(uploadDataSize);
				}
			}
		}
	}
	
	public static interface OnUploadDataSizeChangeListener{
		void onUploadDataSizeChanged(long transferedByteLength);
	}
}
