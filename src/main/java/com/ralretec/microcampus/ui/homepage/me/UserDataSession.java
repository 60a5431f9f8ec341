/*
 * Sends user-profile requests and uploads a new avatar. userData tags the request with the new
 * user-info command and passes it to the inherited request method. commitUserAvatar stores the
 * user id, file path and listener, then posts the file on a background thread. The result goes to
 * a Handler, which calls the listener on the thread whose looper the handler was created on.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.ui.homepage.me.userinfo.UploadRequest;

/**
 * 用户资料相关
 */
public class UserDataSession extends MicroCampusSession {
	public void userData(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_USER_INFO_NEW);
		request(requestData, requestHandler);
	}
	
	/**
	 * A Handler built without arguments binds to the looper of the thread that constructs the
	 * session, so listener callbacks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        if(msg.what == REQUEST_OK){
		        	mUploadListener.onUploadSuccess(result);
		        }else if(msg.what == REQUEST_EXCEPTION){
		        	mUploadListener.onUploadFailed();
		        }
		    }
	};
	
	/**
	 * Written by the upload thread and read by the handler after the message arrives.
	 */
	private  String result;
	
	/**
	 * The fields are set before the thread starts so the worker sees them; a second call made
	 * before the first finishes overwrites the same fields.
	 */
	public void commitUserAvatar(String userId,String filePath,UploadHeaderListener listener){
		
		this.userId = userId;
		this.filePath = filePath;
		request = new UploadRequest();
		mUploadListener = listener; 
		new Thread(downloadRun).start();
	}
	
	public interface UploadHeaderListener {
	    void onUploadFailed();

	    void onUploadSuccess(String result);
	}
	
	private static final int REQUEST_OK = 0;
    private static final int REQUEST_EXCEPTION = -1;
    
	Runnable downloadRun = new Runnable() {
	    public void run() {
	    	// A non-null response reports success with that response; a null one reports failure.
	    	result  = request.postRequest(avatar_server_url, userId, filePath);       
	        if (result != null) {
	        	  mHandler.sendEmptyMessage(REQUEST_OK);
	        } else {
	        	  mHandler.sendEmptyMessage(REQUEST_EXCEPTION);
	        }
	    }
	};
  
	private UploadRequest request;
	private UploadHeaderListener mUploadListener;
	private String userId;
	private String filePath;
}
