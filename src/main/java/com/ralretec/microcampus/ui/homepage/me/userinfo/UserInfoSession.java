package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * Issues the user-info request and uploads the avatar on a background thread, delivering the
 * upload result through UploadListener.
 */
public class UserInfoSession extends MicroCampusSession {
	private static final int REQUEST_OK =0;
	private static final int REQUEST_EXCEPTION = -1;
	private UploadRequest request;
	private String userId;
	private String filePath;
	private String result;
	private UploadListener mUploadListener;

	public void userInfo(RequestData requestData, RequestHandler requestHandler){
		requestData.setCommand(15);
		this.request(requestData, requestHandler);
	}
	
	/**
	 * The arguments are also kept in fields, but each upload's worker thread uses its own copies
	 * and hands its listener and result to the Handler with the message.
	 */
	public void commitUserAvatar(final String userId,final String path,final UploadListener uploadListener){
		this.userId = userId;
		this.filePath = path; 
		this.request = new UploadRequest();
		this.mUploadListener = uploadListener;
		final UploadRequest uploadRequest = this.request;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uploadResult = uploadRequest.postRequest(avatar_server_url,userId,path);
				int what = uploadResult != null ? REQUEST_OK : REQUEST_EXCEPTION;
				mHandler.obtainMessage(what, new Object[]{uploadListener, uploadResult}).sendToTarget();
			}
		}).start();
	}
	Runnable downloadRun = new Runnable() {
		
		@Override
		public void run() {
			result = request.postRequest(avatar_server_url,userId,filePath);
			// A null response means failure. The result is passed through the field, and the
			// Handler moves the callback onto the Looper of the thread that created this session.
			if(result != null){
				mHandler.sendEmptyMessage(REQUEST_OK);
			}else{
				mHandler.sendEmptyMessage(REQUEST_EXCEPTION);
			}
		}
	};
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UploadListener listener = mUploadListener;
			String res = result;
			if(msg.obj instanceof Object[]){
				Object[] data = (Object[]) msg.obj;
				listener = (UploadListener) data[0];
				res = (String) data[1];
			}
			if(msg.what == REQUEST_OK){
				listener.onUploadSuccess(res);
			}else if(msg.what == REQUEST_EXCEPTION){
				// Only the no-argument failure callback is invoked from here.
				listener.onUploadFailed();
			}
		}
	};
	public interface UploadListener{
		public void onUploadSuccess(String result);
		public void onUploadFailed();
		public void onUploadFailed(MicroCampusException e);
	}
}
