/*
 * Runs library requests for LibraryActivity. libraryQuery adds the campus code to the request,
 * records it, shows a progress dialog unless action is "4", and sends it with a MyRequestHandler
 * bound to that action. The handler stores response fields in this session; on success it closes
 * the dialog and, unless the dialog was cancelled, passes the result to the LibraryActivity
 * callback for actions "1", "2" and "4". For actions "1" and "2", verfityHandle either opens a
 * verification dialog, whose positiveResponse resubmits through the activity, or saves the login
 * details as a Resource.
 */
package com.ralretec.microcampus.ui.library;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyHandler;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @ClassName: LibraryQuerySession
 */
public class LibraryQuerySession extends MicroCampusSession implements VerifyHandler.verifyDialogRespone {

	private CustomProgressDialog mProgressDialog;

	private String action;

	/**
	 * Set only by libraryQuery and read later by showProgressDialog, verfityHandle and
	 * positiveResponse, so it refers to the latest request.
	 */
	private RequestData mRequestData;// 记录本次请求的数据

	private String mVerifyResult; // 是否需要验证码验证 ,"1"表示需要，"0"表示不需要

	private String mVerifyData;// 验证的数据包

	private Context mContext;

	/**
	 * Reset to true each time a dialog is shown and set to false when that dialog is cancelled;
	 * onSuccess delivers results only while it is true.
	 */
	private Boolean isHandlerResult = true;
	
	String resourceType;
	

	/**
	 * 图片加载相关
	 */
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;

	/**
	 * 提示信息
	 */
	private String mMessage;

	/**
	 * 构造器
	 * 
	 * @param activity加载验证界面的父容器
	 * @param imageLoader
	 * @param options
	 */
	public LibraryQuerySession(Activity activity, ImageLoader imageLoader, DisplayImageOptions options,String resourceType) {
		// mContext must be a LibraryActivity for results to be delivered, because the handler
		// casts it without a check for actions "1", "2" and "4".
		this.mContext = activity;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.resourceType = resourceType;

	}

	/**
	 * 
	 * @Title: libraryQuery
	 * @Description: 请求方法
	 * @param requestData
	 */
	public void libraryQuery(RequestData requestData) {
		// Adds the campus code from UserPreference to the caller's RequestData extras, changing
		// that object.
		requestData.getExtra().put("campusCode", UserPreference.getInstance().getCampusCode());
		// Stored before showProgressDialog runs, because that method reads loginAccount from
		// mRequestData.
		this.mRequestData = requestData;

		// 加载更多结果时不显示进度条
		if (!"4".equals(requestData.getExtra().get("action"))) {
			showProgressDialog(requestData.getExtra().get("action"));
		}

		// The handler keeps its own copy of this request's action.
		request(requestData, new MyRequestHandler(requestData.getExtra().get("action")));
	}

	/**
	 * 显示进度条
	 * 
	 * @param action
	 */
	private void showProgressDialog(String action) {

		isHandlerResult = true;
		mProgressDialog = CustomProgressDialog.createDialog(mContext);
		String message = mContext.getString(R.string.query_status_doing);
		String loginAccount = mRequestData.getExtra().get("loginAccount");
		if (loginAccount == null || TextUtils.isEmpty(loginAccount)) {
			loginAccount = "";
		}
		// The message depends on the action. "5" picks one of two verify messages depending on
		// whether an account was given; "2" and "3" have their own messages; any other action
		// keeps the default query message.
		if (action.equals("5")) {
			if (TextUtils.isEmpty(loginAccount)) {
				message = mContext.getString(R.string.verify_progress_tip_query);
			} else {
				message = mContext.getString(R.string.verify_progress_tip_submit);
			}
		} else if (action.equals("2")) {
			message = mContext.getString(R.string.library_borrowed_progress_message);
		} else if (action.equals("3")) {
			message = mContext.getString(R.string.library_due_progress_message);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isHandlerResult = false;
			}
		});
		mProgressDialog.show();
	}

	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public String getmVerifyData() {
		return mVerifyData;
	}

	public void setmVerifyData(String mVerifyData) {
		this.mVerifyData = mVerifyData;
	}

	class MyRequestHandler extends RequestHandler {
		/** 请求结果 **/
		private String mResponseResult = "";

		private String action;

		public MyRequestHandler(String actions) {
			this.action = actions;
		}

		/**
		 * Returns null; the parsed values go into fields that onSuccess reads instead of its
		 * argument. Command 11 carries only the result, while command 43 may also carry
		 * verifyResult, verifyData and a message.
		 */
		@Override
		protected Object onHandleResponse(ResponseData responseData) {
			switch (responseData.getCommand()) {
			case 11:
				mResponseResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				break;
			case 43:
				mVerifyResult = (String) responseData.getExtra().get("verifyResult");
				// The result and verifyData are decoded only when present, so an empty value
				// leaves the earlier mResponseResult or mVerifyData in place.
				if (!TextUtils.isEmpty((CharSequence) responseData.getExtra().get("result"))) {
					mResponseResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				}
				String verifyData=(String) responseData.getExtra().get("verifyData");
				if(!TextUtils.isEmpty(verifyData)){
					mVerifyData=Base64Coder.decodeString(verifyData);
				}
				mMessage = responseData.getMessage();
				break;
			}
			return null;
		}

		@Override
		protected void onSuccess(Object data) {
			if (!"4".equals(action)) {
				mProgressDialog.dismiss();
			}
			if (isHandlerResult) {
				if (action.equals("2")) {
					LibraryActivity activity = ((LibraryActivity) mContext);
					// verfityHandle runs before the activity callback, so the verification dialog
					// or saved Resource is handled first.
					verfityHandle(activity);
					activity.onBorrowedQueryOK(mResponseResult, mMessage);
				} else if (action.equals("1")) {
					LibraryActivity activity = ((LibraryActivity) mContext);
					verfityHandle(activity);
					activity.onLibraryQueryOK(mResponseResult, mMessage);
				} else if (action.equals("4")) {
					LibraryActivity activity = ((LibraryActivity) mContext);
					activity.onLibraryQueryMoreOK(mResponseResult);
				}
			}
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			if (!"4".equals(action)) {
				mProgressDialog.dismiss();
			} else {
				// Hides the load-more footer's progress bar.
				((LibraryActivity) mContext).onLibraryQueryMoreOK("");
			}
			e.handlException();
		}
	}

	/**
	 * Acts on mVerifyResult, which only command 43 responses set. "1" opens the verification
	 * dialog with verifyData. "0" saves the request's account and password, each passed through
	 * Base64Coder.encodeString when non-empty, as a Resource keyed by resourceType and the request
	 * command.
	 */
	private void verfityHandle(Activity activity) {
		if (!TextUtils.isEmpty(mVerifyResult)) {
			if ("1".equals(mVerifyResult)) {
				VerifyHandler verifyHandler = new VerifyHandler(activity, this);

				verifyHandler.showVerifyDialog(mVerifyData, 43, resourceType, mImageLoader, mOptions, null);
			} else if ("0".equals(mVerifyResult)) {
				String username = mRequestData.getExtra().get("loginAccount");
				if (username == null || TextUtils.isEmpty(username)) {
					username = "";
				} else {
					username = Base64Coder.encodeString(username);
				}
				String userpwd = mRequestData.getExtra().get("loginPassword");
				if (userpwd == null || TextUtils.isEmpty(userpwd)) {
					userpwd = "";
				} else {
					userpwd = Base64Coder.encodeString(userpwd);
				}
				Resource resource = new Resource(resourceType, username, userpwd);
				// hasSecurityCode is set to "1" when the request carried no securityCode and to
				// "0" when it did.
				if (TextUtils.isEmpty((CharSequence) mRequestData.getExtra().get("securityCode"))) {
					resource.setHasSecurityCode("1");
				} else {
					resource.setHasSecurityCode("0");
				}
				resource.setType(resourceType);
				resource.setResourceId(String.valueOf(mRequestData.getCommand()));
				resource.updateExistingResource(mContext);
			}
		}
	}

	@Override
	public void positiveResponse(Context context, int command, String account, String password,
			String securityCode, String sessionId, String resourceType,int role) {
		// Only the account, password, security code, session id and resource type from the dialog
		// are used; the command and action come from the recorded request. Nothing happens unless
		// mContext is a LibraryActivity.
		if (mContext instanceof LibraryActivity) {
			LibraryActivity activity = ((LibraryActivity) mContext);
			activity.submitVerifyInfo(mRequestData.getCommand(), mRequestData.getExtra().get("action"),
					account, password, securityCode, sessionId, resourceType);
		}
	}
}
