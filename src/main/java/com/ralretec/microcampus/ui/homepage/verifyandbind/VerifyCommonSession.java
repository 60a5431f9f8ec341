/*
 * Sends a verification query for a resource, shows a cancelable progress dialog while it runs, and
 * routes the server's answer back to the hosting VerifyCommonActivity. The response handler stores
 * the verify result, the decoded verify data and, for result "0", the role, data and redirect URL.
 * onSuccess then either opens a credential dialog through VerifyHandler (result "1") or saves the
 * encoded login into the stored Resource and calls onMarksQueryOK (result "0"). positiveResponse
 * hands the dialog's values back to the activity, and scoreQuery must run first because every
 * later step reads the stored request.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.score.CancelSearchListener;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerifyCommonSession extends MicroCampusSession implements  VerifyHandler.verifyDialogRespone {

	private CustomProgressDialog mProgressDialog;
	private RequestData mRequsetData;
	/**
	 * Drives the branch taken after a response: "1" opens the credential dialog, "0" stores the
	 * login and forwards to the activity.
	 */
	private String mVerifyResult;
	private Context mContext;
	private String mVerifyData;
	/**
	 * Reset to true by each showProgress and set false when the progress dialog is cancelled;
	 * onSuccess and onFailure act on the response only while it is true.
	 */
	private Boolean isHandlerResult = true;
	String userrole;
	String redirectUrl;
	String data;
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	private String mResourceType;
	
	CancelSearchListener listener;
	private String message;
	public VerifyCommonSession(Activity context,ImageLoader imageLoad,
			DisplayImageOptions options, String resourceType,CancelSearchListener listener) {
		mContext = context;
		mImageLoader = imageLoad;
		mOptions = options;
		mResourceType = resourceType;
		this.listener = listener;
	}
	
	/**
	 * The request is stored before sending because getLoginAccount, verfityHandle and
	 * positiveResponse all read its extras or command, and the dialog is shown first so its cancel
	 * listener is in place for the whole request.
	 */
	public void scoreQuery(RequestData requestData) {
		mRequsetData = requestData;
		showProgress();
		request(requestData, new MyRequestHandler());

	}
	
	/**
	 * Returns the raw, unencoded login account from the last request's extras.
	 */
	public String getLoginAccount() {
		
		return mRequsetData.getExtra().get("loginAccount");
	}
	

	public String getMessage() {
		return message;
	}



	class MyRequestHandler extends RequestHandler {

		@Override
		protected Object onHandleResponse(ResponseData responseData)
				throws MicroCampusException {

			// Copies the response extras into session fields that onSuccess reads; it returns
			// null, so onSuccess receives no result object.
			mVerifyResult = (String) responseData.getExtra().get("verifyResult");
			String verifyData = (String) responseData.getExtra().get(
					"verifyData");
			// When the response has no verify data, mVerifyData keeps whatever an earlier response
			// left in it.
			if (!TextUtils.isEmpty(verifyData)) {
				mVerifyData = Base64Coder.decodeString(verifyData);
			}
			//判断是否需要账号同步
			if(mVerifyResult.equals("0")){
				userrole = (String)responseData.getExtra().get("user_role");
				data = (String)responseData.getExtra().get("data");
				redirectUrl = (String)responseData.getExtra().get("redirectUrl");
			}
			message = responseData.getMessage();
			return null;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			// The dialog is dismissed whether or not the result is used.
			mProgressDialog.dismiss();
			if (isHandlerResult == true) {
				VerifyCommonActivity marks = (VerifyCommonActivity) mContext;
				// Runs before onMarksQueryOK, so for result "0" the Resource is updated before the
				// activity is told.
				verfityHandle(marks);
				if(mVerifyResult.equals("0")){
					marks.onMarksQueryOK(redirectUrl, data, userrole);
				}				
			}
			
		}

		@Override
		protected void onFailure(MicroCampusException e) {
			super.onFailure(e);
			if (isHandlerResult == true) {
				// A cancelled query skips error handling but still has its dialog dismissed.
				e.handlException();
			}
			mProgressDialog.dismiss();

		}

	}

	/**
	 * For "1", the dialog's resource key is the resource type, a dash and the user ID, e.g. type
	 * "score" and user 42 give "score-42"; an empty or other result does nothing.
	 */
	private void verfityHandle(Activity activity) {
		if (!TextUtils.isEmpty(mVerifyResult)) {
			if ("1".equals(mVerifyResult)) {

				VerifyHandler verifyHandler = new VerifyHandler(activity, this);
				// 资源类型加用户ID作为查找资源的键
				verifyHandler.showVerifyDialog(mVerifyData, mRequsetData
						.getCommand(), mResourceType + "-"
						+ UserPreference.getInstance().getUserId(),mImageLoader,mOptions,listener);

			} else if ("0".equals(mVerifyResult)) {
				String account = mRequsetData.getExtra().get(
						"loginAccount");
				// Missing or blank values are stored as "" instead of being encoded.
				if (account == null || TextUtils.isEmpty(account)) {
					account = "";
				} else {
					account = Base64Coder.encodeString(account);
				}
				String password = mRequsetData.getExtra().get(
						"loginPassword");
				if (password == null || TextUtils.isEmpty(password)) {
					password = "";
				} else {
					password = Base64Coder.encodeString(password);
				}
				Resource resource = new Resource(mResourceType, account,
						password);
				// No security code in the request stores "1", a supplied one stores "0";
				// VerifyHandler treats "0" as the code being required.
				if (TextUtils.isEmpty((CharSequence) mRequsetData.getExtra().get(
						"securityCode"))) {
					resource.setHasSecurityCode("1");
				} else {
					resource.setHasSecurityCode("0");
				}
				resource.setType(mResourceType);
				// 证验成功后，以commandId作为resourceID。
				resource.setResourceId(mRequsetData.getCommand() + "");
				resource.updateExistingResource(mContext);
			}

		}
	}

	private void showProgress() {
		// Reset so a cancel from an earlier query does not suppress this query's result.
		isHandlerResult = true;
		mProgressDialog = CustomProgressDialog.createDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Marks any pending response as unwanted, then closes the screen if it is the
				// verification activity.
				isHandlerResult = false;
				if (mContext instanceof VerifyCommonActivity) {
					((VerifyCommonActivity) mContext).finish();
				}

			}
		});
		String message = "正在查询...";
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	/**
	 * Called from VerifyHandler's OK button; it resubmits with the original command and "0",
	 * ignores the activity argument and uses mContext instead.
	 */
	@Override
	public void positiveResponse(Context activity, int command,
			String account, String password, String securityCode,
			String sessionId, String resourceType, int role) {
		if (mContext instanceof VerifyCommonActivity) {
			VerifyCommonActivity scoreActivity = (VerifyCommonActivity) mContext;
			scoreActivity.submitVerifyInfo(mRequsetData.getCommand(), "0",
					account, password, securityCode, sessionId, resourceType,
					role);

		}

	}

}
