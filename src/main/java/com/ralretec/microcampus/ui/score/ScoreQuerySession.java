/*
 * Sends one score or comment request, shows a progress dialog while it runs and stores the
 * response in fields that it hands back to the calling activity. setAction must be called before
 * scoreQuery: scoreQuery copies the action into the request extras, and showProgress,
 * onHandleResponse and onSuccess all branch on it. After MyRequestHandler decodes the response by
 * command, onSuccess dismisses the dialog. It then calls ScoreQueryActivity.onMarksQueryOK for
 * action "1" or ClassCommentsActivity.onCommentOK for action "4", casting the context to that
 * type. For action "1", a verifyResult of "1" opens the verify dialog, whose positiveResponse
 * sends the entered data back through submitVerifyInfo, and a verifyResult of "0" saves the
 * credentials as a Resource.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyHandler;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ScoreQuerySession extends MicroCampusSession implements VerifyHandler.verifyDialogRespone {
	private RequestData mRequsetData;
	private String message;
	private CustomProgressDialog mProgressDialog;
	private Context mContext;
	/**
	 * Reset to true for each request and cleared when the progress dialog is cancelled, so a
	 * response that arrives later is dropped.
	 */
	private Boolean isHandlerResult = true;
	private String mHasClassComment = "1";//默认有可以点评的课程
	private String mCommentResult;
	/**
	 * Stays empty when a command 44 response carries no result, which onMarksQueryOK treats as no
	 * scores.
	 */
	private String mResult = "";
	private String action;
	/**
	 * 初始化图片的ImageLoader
	 */
	ImageLoader mImageLoader;
	
	/**
	 * 初始化图片的options
	 */
	DisplayImageOptions mOptions;
	
	/**
	 * 资源类型
	 */
	private String mResourceType;
	
	/**
	 * 验证出错data
	 */
	private String mVerifyData;

	/**
	 * 服务器验证结果
	 */
	private String mVerifyResult;
	
	/**
	 * 取消查询接口
	 */
	CancelSearchListener listener;

	public ScoreQuerySession(Activity context, ImageLoader imageLoader, DisplayImageOptions options,String newResType, CancelSearchListener mListener) {
		super();
		this.mContext = context;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.mResourceType = newResType;
		this.listener = mListener;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	public String getmHasClassComment() {
		return mHasClassComment;
	}

	public void setmHasClassComment(String mHasClassComment) {
		this.mHasClassComment = mHasClassComment;
	}
	public String getmCommentResult() {
		return mCommentResult;
	}
	public void setmCommentResult(String mCommentResult) {
		this.mCommentResult = mCommentResult;
	}

	/**
	 * 发送成绩请求
	 * @param requestData
	 */
	public void scoreQuery(RequestData requestData) {
		// Overwrites any action extra with the value from setAction, so the extras and the field
		// agree.
		requestData.getExtra().put("action", action);
		// Stored before showProgress runs, because showProgress and verfityHandle read the extras
		// from it.
		this.mRequsetData = requestData;
		// 创建进度条对话框
		showProgress();
		// 执行请求
		request(requestData, new MyRequestHandler());
	}

	class MyRequestHandler extends RequestHandler {
		@Override
		protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
			// Branches on the response command, not on the request command; any other command
			// leaves every field unchanged.
			switch (responseData.getCommand()) {
			case 10:
				if (action.equals("1")) {
					mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
					String commentJson = (String) responseData.getExtra().get("classComment");
					// mHasClassComment changes only when a class comment arrives; otherwise it
					// keeps its previous value.
					if (!TextUtils.isEmpty(commentJson)) {
						mCommentResult = Base64Coder.decodeString(commentJson);
						// The encoded text is saved as received, while mCommentResult keeps the
						// decoded form.
						FileUtil.saveAsFile(mContext, R.string.class_comment_file, commentJson);
						mHasClassComment = (String) responseData.getExtra().get("hasClassComment");
					}
				} else {
					mResult = (String) responseData.getExtra().get("result");
					message = responseData.getMessage();
				}
				break;
			case 44:// 带验证结果的返回
				// Only a non-empty result is decoded, so mResult keeps its previous value when the
				// result is absent.
				if(!TextUtils.isEmpty((String) responseData.getExtra().get("result"))){
					mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
				}
				mVerifyResult = (String) responseData.getExtra().get("verifyResult");
				String verifyData = (String) responseData.getExtra().get("verifyData");
				if (!TextUtils.isEmpty(verifyData)) {
					mVerifyData = Base64Coder.decodeString(verifyData);
				}
				message = responseData.getMessage();
				break;
			}
			// onSuccess reads the fields set above, not this return value.
			return null;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			// Dismissed before the flag check, so the dialog closes whether the response is
			// delivered or dropped.
			mProgressDialog.dismiss();
			if (isHandlerResult) {
				// 正常查询时把结果交给成绩页面
				if (action.equals("1")) {
					ScoreQueryActivity marks = (ScoreQueryActivity) mContext;
					// Runs first, so the verify dialog opens or the Resource is saved before the
					// score page is drawn.
					verfityHandle(marks);
					marks.onMarksQueryOK(mResult, message);
				} else if (action.equals("4")) {// 点评情况
					ClassCommentsActivity commentsActivity = (ClassCommentsActivity) mContext;
					commentsActivity.onCommentOK(mResult, message);
				}
			}
		}
		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			if (isHandlerResult) {
				// Skipped after a cancel, but the dialog is still dismissed below.
				e.handlException();//进行默认处理
			}
			mProgressDialog.dismiss();
		}
	}
	
	public String getLoginAccount() {
		// Valid only after scoreQuery has stored mRequsetData.
		return mRequsetData.getExtra().get("loginAccount");
	}

	public String getMessage() {
		return message;
	}
	
	private void verfityHandle(Activity activity){
		// mVerifyResult is set only by command 44 responses, so after command 10 this does
		// nothing.
		if(!TextUtils.isEmpty(mVerifyResult)){
			if("1".equals(mVerifyResult)){
				//需要输入教务系统的用户名和密码
				VerifyHandler verifyHandler = new VerifyHandler(activity, this);
				verifyHandler.showVerifyDialog(mVerifyData ,44, mResourceType, mImageLoader, mOptions,listener);
			}else if("0".equals(mVerifyResult)){
				//本地记录
				
				String loginAccount = mRequsetData.getExtra().get("loginAccount");
				if(loginAccount == null || TextUtils.isEmpty(loginAccount)){
					loginAccount = "";
				}else{
					// Passed through Base64Coder.encodeString, the counterpart of the decode the
					// activity applies when it reads a stored Resource; a missing or empty value
					// is stored as "".
					loginAccount = Base64Coder.encodeString(loginAccount);
				}
				String loginPassword = mRequsetData.getExtra().get("loginPassword");
				if(loginPassword == null || TextUtils.isEmpty(loginPassword)){
					loginPassword = "";
				}else{
					loginPassword = Base64Coder.encodeString(loginPassword);
				}
				Resource resource = new Resource(mResourceType, loginAccount, loginPassword);
				// hasSecurityCode is "1" when the request had no security code and "0" when it had
				// one.
				if(TextUtils.isEmpty(mRequsetData.getExtra().get("securityCode"))){
					resource.setHasSecurityCode("1");
				}else{
					resource.setHasSecurityCode("0");
				}
				resource.setType(mResourceType);
				// The resource id is the request command, the same key the activity passes to
				// findByResourceId.
				resource.setResourceId(mRequsetData.getCommand() + "");
				resource.updateExistingResource(mContext);
			}
		}
	}

	/**
	 * 创建进度条对话框
	 */
	private void showProgress() {
		isHandlerResult = true;
		mProgressDialog = CustomProgressDialog.createDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cleared before finishing, so onSuccess and onFailure no longer deliver results
				// to the closed screen.
				isHandlerResult = false;
				if (mContext instanceof ScoreQueryActivity) {
					((ScoreQueryActivity)mContext).finish();
				}
				
			}});
		String text = "";
		// Action "1" shows a fixed text. Action "2" picks a string resource by whether a login
		// account was sent. Any other action shows an empty message.
		if (action.equals("1")) {
			text = "正在查询...";
		} else if(action.equals("2") && mRequsetData.getExtra().get("action").equals("2")){
			if (TextUtils.isEmpty(mRequsetData.getExtra().get("loginAccount"))) {
				text = mContext.getString(R.string.verify_progress_tip_query);
			} else {
				text = mContext.getString(R.string.verify_progress_tip_submit);
			}
		}
		mProgressDialog.setMessage(text);
		mProgressDialog.show();
	}

	@Override
	public void positiveResponse(Context context, int command, String loginAccount, String loginPassword, String securityCode, String sessionId,
			String resourceType,int role) {
		if (mContext instanceof ScoreQueryActivity) {
			ScoreQueryActivity marks = (ScoreQueryActivity) mContext;
			// Re-sends with the command and action of this session's own request; the context and
			// role parameters are not used.
			marks.submitVerifyInfo(mRequsetData.getCommand(), mRequsetData.getExtra().get("action"), loginAccount, loginPassword, securityCode, sessionId,resourceType);
		}
	}

}
