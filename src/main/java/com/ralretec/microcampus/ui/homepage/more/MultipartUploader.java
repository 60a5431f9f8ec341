/*
 * Uploads a multipart body by HTTP POST on a background thread. A caller sets the entity and then
 * calls startUpload, which keeps the listener and starts a new thread running UploadRunnable. That
 * runnable calls postEntity with the stored entity, writes the body into result, and sends what 0
 * or -1 to handler, an UploadResultHandler built around this uploader.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;

import com.ralretec.microcampus.network.BaseRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;

public class MultipartUploader extends BaseRequest {
	/**
	 * 相册墙
	 */
	public static String PHOTO_WALL_TYPE = "photoWall";
	
	/**
	 * 思享
	 */
	public static String SHARE_TYPE = "share";
	public static String HOMEPAGE_BG_TYPE = "homepageBg";
	
	/**
	 * Must be set before startUpload, because the upload thread posts whatever this field holds at
	 * that moment.
	 */
	MultipartEntity entity;
	String result;
	UploadListener listener;
	
	public MultipartUploader(){
		
	}
	
	Runnable runnable = new UploadRunnable(MultipartUploader.this);
	public interface UploadListener{
		public void onUploadSuccess(String result);
		public void onUploadFailed(String errMsg);
	}
	
	public void startUpload(UploadListener ul){
		this.listener = ul;
		new Thread(runnable).start();
	}

	public void setMultipartEntity(MultipartEntity entity){
		this.entity = entity;
	}
	
	
	/**
	 * 使用httpClient发送POST请求
	 */
	synchronized String postEntity(MultipartEntity entity){
		// Stays empty on a non-200 status or on any exception, and UploadRunnable counts an empty
		// body as failure.
		String result = "";
		HttpClient httpClient = null;
		try{
			HttpParams httpParams = new BasicHttpParams();  
            // The call fails after 30 s trying to connect or 120 s waiting for data, and then
            // returns an empty result.
            HttpConnectionParams.setConnectionTimeout(httpParams, 30*1000); //设置连接超时  
            HttpConnectionParams.setSoTimeout(httpParams, 120*1000); //设置请求超时 
            
            httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK){
				response.getStatusLine().getReasonPhrase(); // 获取http状态
				result = readStream(response.getEntity().getContent(),"utf-8");
			}else{
				result = "";
			}
		}catch(SocketException e){
			e.printStackTrace();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	private String readStream(InputStream is, String charset) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = 0;
		try {
			while (is != null && (len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			// The whole buffer is decoded at once, so a multi-byte character split across two
			// 1024-byte chunks still decodes correctly.
			String htmlStr = new String(baos.toByteArray(), charset);
			return htmlStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	Handler handler = new UploadResultHandler(MultipartUploader.this);
	
}
