package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * Issues the user-info request and uploads the avatar on a background thread, delivering the
 * upload result through UploadListener.
 */
public class UserInfoSession extends MicroCampusSession {
	private static final int REQUEST_OK =0;
	private static final int REQUEST_EXCEPTION = -1;

	public void userInfo(RequestData requestData, RequestHandler requestHandler){
		requestData.setCommand(ProtocolElement.CMD_USER_INFO);
		this.request(requestData, requestHandler);
	}
	
	/**
	 * Each upload's worker thread uses its own arguments and hands its listener and result to the
	 * Handler with the message, so a second call does not change the first one's.
	 */
	public void commitUserAvatar(final String userId,final String path,final UploadListener uploadListener){
		final UploadRequest request = new UploadRequest();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = request.postRequest(avatar_server_url,userId,path);
				// A null response means failure. The Handler moves the callback onto the Looper of
				// the thread that created this session.
				mHandler.obtainMessage(result != null ? REQUEST_OK : REQUEST_EXCEPTION, new Object[]{uploadListener, result}).sendToTarget();
			}
		}).start();
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] data = (Object[]) msg.obj;
			UploadListener listener = (UploadListener) data[0];
			if(msg.what == REQUEST_OK){
				listener.onUploadSuccess((String) data[1]);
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
