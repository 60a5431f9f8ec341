/*
 * Sends one verification request, keeps decoded fields from its response, and then acts on the
 * request's "action" extra once the request succeeds. doVerifyRequest first shows a progress
 * dialog that the user can cancel; cancelling it stops any follow-up work. For CMD_VERIFY
 * requests, onRequestOk branches on the action. For other commands, verfityHandle either opens a
 * VerifyHandler dialog or saves the submitted login, depending on the returned verifyResult. That
 * dialog reports back through positiveResponse. The listener and client resource come from
 * setOpenResourceListener and are only notified if they were set before the response arrives.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.homepage.me.UserDataSession;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerifySession extends MicroCampusSession implements VerifyHandler.verifyDialogRespone {

	/**
	 * Each openProgressBar sets this back to true, and cancelling the dialog sets it to false. A
	 * cancelled request still fills the fields below, but onSuccess then does no UI or storage
	 * work.
	 */
	private boolean isHandlerResult = true;
	private Context mContext;
	private RequestData mRequestData;

	/**
	 * These fields are filled by onHandleResponse and are never cleared. mResponseResult and
	 * mVerifyData are only overwritten when a response carries a non-empty value, so a value from
	 * an earlier request can carry over.
	 */
	private String mResponseResult;
	private String mMessage;
	private String mResourceType;
	private String mVerifyData;
	private String mVerifyResult;

	private CustomProgressDialog mCustomProgressDialog;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	/**
	 * Both constructors keep the context and share the ImageLoader singleton. The non-CMD_VERIFY
	 * success path casts mContext to Activity.
	 */
	public VerifySession(Activity activity) {
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
		mContext = activity;
	}

	/**
	 * This listener is null-checked before every direct call here.
	 */
	OpenResourceListener listener;

	public VerifySession(Context mContext) {
		this.mContext = mContext;
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageUtil.initImageOptionsCache(mOptions);
	}

	/**
	 * mRequestData must be stored before openProgressBar, because getProgressMessage reads its
	 * command and extras.
	 */
	public void doVerifyRequest(RequestData requestData) {
		this.mRequestData = requestData;
		this.openProgressBar();
		this.request(mRequestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData)
					throws MicroCampusException {
				// The switch is on the response's command. Case 17 only stores the decoded result
				// for action "1" or the message for action "3", and leaves verifyResult and
				// verifyData unchanged.
				switch (responseData.getCommand()) {
				case 17:
					String action = mRequestData.getExtra().get(
							"action");
					if (action.equals("1")) {
						String result = (String) responseData.getExtra().get(
								"result");
						if (!TextUtils.isEmpty(result)) {
							mResponseResult = Base64Coder.decodeString(result);
						}
					} else if (action.equals("3")) {
						mMessage = responseData.getMessage();
					}
					break;
				// Cases 43 to 46 and the default branch do the same work: they store verifyResult
				// and the message, decode verifyData, and decode the result when the action is
				// "1".
				case 43:
				case 44:
				case 45:
				case 46:
					mVerifyResult = (String) responseData.getExtra().get(
							"verifyResult");
					String verifydata = (String) responseData.getExtra().get(
							"verifyData");
					if (!TextUtils.isEmpty(verifydata)) {
						mVerifyData = Base64Coder.decodeString(verifydata);
					}
					mMessage = responseData.getMessage();
					if (mRequestData.getExtra().get("action")
							.equals("1")) {
						String result = (String) responseData.getExtra().get(
								"result");
						if (!TextUtils.isEmpty(result)) {
							mResponseResult = Base64Coder.decodeString(result);
						}
					}
					break;
				default:
					mVerifyResult = (String) responseData.getExtra().get(
							"verifyResult");
					String verifydatas = (String) responseData.getExtra().get(
							"verifyData");
					if (!TextUtils.isEmpty(verifydatas)) {
						mVerifyData = Base64Coder.decodeString(verifydatas);
					}
					mMessage = responseData.getMessage();
					if (mRequestData.getExtra().get("action")
							.equals("1")) {
						String result = (String) responseData.getExtra().get(
								"result");
						if (!TextUtils.isEmpty(result)) {
							mResponseResult = Base64Coder.decodeString(result);
						}
					}
				}
				// Whatever the superclass returns is what onSuccess receives.
				return super.onHandleResponse(responseData);
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				closeProgressBar();
				if (isHandlerResult) {
					// This branch tests the request's command, not the response's command.
					if (mRequestData.getCommand() == ProtocolElement.CMD_VERIFY) {
						onRequestOk();
					} else {
						// The parsed hasSecurityCode flag is stored on a Resource whose id is the
						// command number as text, so command 44 gives resourceId "44".
						if (!TextUtils.isEmpty(mVerifyData)) {
							VerifyData data = JSON.parseObject(
									mVerifyData, VerifyData.class);
							Resource resource = new Resource();
							resource.setResourceId(new StringBuilder().append(
									mRequestData.getCommand()).toString());
							resource.setHasSecurityCode(data
									.getHasSecurityCode());
							resource.setType(mResourceType);
							resource.saveAndUpdate(mContext);
						}
						verfityHandle((Activity) mContext);
					}
				}
			}

			@Override
			protected void onFailure(MicroCampusException e) {
				super.onFailure(e);
				// On failure the dialog is closed and the cached fields are left as they were.
				e.handlException();
				closeProgressBar();
			}

		});
	}

	// 根据 action 处理请求成功后的结果
	protected void onRequestOk() {
		// Actions other than "1", "2" and "3" do nothing.
		String action = mRequestData.getExtra().get("action");
		if (action.equals("1")) {
			VerifyUiUtil.onVerifyInfoRequestOK(mContext, new StringBuilder()
					.append(mRequestData.getCommand()).toString(),
					mResponseResult, mResourceType, uiaClientResource, listener);

		} else if (action.equals("2")) {
			ToastManager.getInstance().showToast(mContext,
					R.string.verify_complete_tip);
			saveVerifiedNumber();
		}

		else if (action.equals("3")) {
			// Action "3" saves an empty account and password for verify type "1", shows the server
			// message, and passes the client resource to the listener.
			Resource resource = new Resource();
			resource.setPassword("");
			resource.setAccount("");
			resource.setVerifyType("1");
			resource.saveResouceByVerifyType(mContext);

			ToastManager.getInstance().showToast(mContext, mMessage);

			if (listener != null) {
				listener.openResourceListener(uiaClientResource);
			}

		}
	}

	/**
	 * This and getLoginAccount read the stored request, so they only work after doVerifyRequest.
	 */
	public String getResourseId() {
		return mRequestData.getExtra().get("resourceId");
	}

	public void setResourceType(String resourceType) {
		this.mResourceType = resourceType;
	}

	public String getLoginAccount() {
		return mRequestData.getExtra().get("loginAccount");
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * VerifyHandler calls this when the user confirms the dialog. The input is forwarded with the
	 * action of the request that opened the dialog, together with the current client resource and
	 * listener.
	 */
	@Override
	public void positiveResponse(Context context, int command,
			String account, String password, String securityCode,
			String sessionId, String resourceType, int role) {
		VerifyUiUtil.submitVerifyInfo(context, command,
				mRequestData.getExtra().get("action"), account,
				password, securityCode, sessionId, resourceType, role,
				uiaClientResource, listener);
	}

	/* this.mMessage 是弹出对话框前需要提示的信息 */
	private void verfityHandle(Activity activity) { // 登录成功后执行绑定功能
		// Nothing happens when verifyResult is empty or is any value other than "1" or "0".
		if (!TextUtils.isEmpty(mVerifyResult)) {
			if ("1".equals(mVerifyResult)) {
				if (!TextUtils.isEmpty(mMessage)) {
					ToastManager.getInstance().showToast(mContext, mMessage);
				}
				VerifyHandler handler = new VerifyHandler(activity,
						this);
				handler.showVerifyDialog(mVerifyData, mRequestData.getCommand(),
						mResourceType, mImageLoader, mOptions,null);
			} else if ("0".equals(mVerifyResult)) {
				// The stored login account and password are saved on the Resource found for
				// mResourceType. Non-empty values are Base64-encoded, and missing or empty ones
				// are saved as "".
				Resource resource = Resource.findByResourceType(mResourceType,
						"", mContext);
				String accountString = mRequestData.getExtra().get(
						"loginAccount");
				// This condition reduces to a null-or-empty test.
				if (accountString == null
						|| TextUtils.isEmpty(accountString == null ? ""
								: accountString)) {
					accountString = "";
				} else {
					accountString = Base64Coder.encodeString(accountString);
				}
				String password = mRequestData.getExtra().get(
						"loginPassword");
				if (password == null
						|| TextUtils.isEmpty(password == null ? ""
								: password)) {
					password = "";
				} else {
					password = Base64Coder.encodeString(password);
				}
				resource.setAccount(accountString);
				resource.setPassword(password);

				resource.setUser_role(mRequestData.getExtra().get(
						"user_role"));

				resource.saveAndUpdate(mContext);

				if (listener != null) {
					listener.openResourceListener(uiaClientResource);
				}
				// Finishes the same way as saveVerifiedNumber, by asking for a student-verify
				// refresh.
				updateStudentVerify();
			}
		}
	}

	/**
	 * This can stay null. It is passed to the listener as it is, and saveVerifiedNumber marks it
	 * verified only when it is set.
	 */
	UiaClientResource uiaClientResource;

	/**
	 * 验证成功后，保存学号密码
	 */
	public void saveVerifiedNumber() {
		// This reads the "verifiedNumber" and "password" extras, not the login extras used in
		// verfityHandle.
		String accountString = mRequestData.getExtra().get(
				"verifiedNumber");
		if (accountString == null
				|| TextUtils.isEmpty(accountString == null ? ""
						: accountString)) {
			accountString = "";
		} else {
			accountString = Base64Coder.encodeString(accountString);
		}
		String password = mRequestData.getExtra().get("password");
		if (password == null
				|| TextUtils
						.isEmpty(password == null ? "" : password)) {
			password = "";
		} else {
			password = Base64Coder.encodeString(password);
		}

		Resource resource = new Resource();
		resource.setPassword(password);
		resource.setAccount(accountString);
		resource.setVerifyType("1");
		resource.setResourceId(new StringBuilder().append(
				mRequestData.getCommand()).toString());

		// Unlike saveAndUpdate in the other paths, this updates an existing record matched by
		// verify type.
		resource.updateExistingResourceByVerifyType(mContext);

		if (listener != null) {
			// VerifyBindActivity verifies without a client resource (null): only the listener is told.
			if (uiaClientResource != null) {
				uiaClientResource.setIsVerified("1");
			}
			listener.openResourceListener(uiaClientResource);
		}
		updateStudentVerify();
	}

	public void openProgressBar() {
		isHandlerResult = true;
		mCustomProgressDialog = CustomProgressDialog.createDialog(mContext);
		mCustomProgressDialog.setMessage(getProgressMessage());
		mCustomProgressDialog.setCanceledOnTouchOutside(false);
		// Back can cancel the dialog but a touch outside it cannot. Cancelling only clears
		// isHandlerResult; the request keeps running.
		mCustomProgressDialog.setCancelable(true);
		mCustomProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isHandlerResult = false;
					}
				});
		mCustomProgressDialog.show();
	}

	public void closeProgressBar() {
		// The null check covers a call made before any dialog has been created.
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
		}

	}

	/**
	 * Three command and action pairs pick their text from loginAccount. For example,
	 * CMD_NEW_COURSE with action "1" and loginAccount "s01" shows the submit text, while an empty
	 * account shows the query text.
	 */
	protected String getProgressMessage() {
		if (mRequestData.getCommand() == ProtocolElement.CMD_NEW_SCORE
				&& mRequestData.getExtra().get("action")
						.equals("2")) {
			if (TextUtils.isEmpty((CharSequence) mRequestData.getExtra().get(
					"loginAccount"))) {
				return mContext
						.getString(R.string.verify_progress_tip_query);
			} else {
				return mContext
						.getString(R.string.verify_progress_tip_submit);
			}
		} else if (mRequestData.getCommand() == ProtocolElement.CMD_NEW_LIBRARY
				&& mRequestData.getExtra().get("action")
						.equals("5")) {
			if (TextUtils.isEmpty((CharSequence) mRequestData.getExtra().get(
					"loginAccount"))) {
				return mContext
						.getString(R.string.verify_progress_tip_query);
			} else {
				return mContext
						.getString(R.string.verify_progress_tip_submit);
			}
		} else if (mRequestData.getCommand() == ProtocolElement.CMD_NEW_COURSE
				&& mRequestData.getExtra().get("action")
						.equals("1")) {
			if (TextUtils.isEmpty((CharSequence) mRequestData.getExtra().get(
					"loginAccount"))) {
				return mContext
						.getString(R.string.verify_progress_tip_query);
			} else {
				return mContext
						.getString(R.string.verify_progress_tip_submit);
			}
		} else if (mRequestData.getExtra().get("action")
				.equals("1")) {
			return mContext.getString(R.string.verify_progress_tip_query);
		} else if (mRequestData.getExtra().get("action")
				.equals("3")) {
			return mContext.getString(R.string.verify_progress_tip_cancel);
		} else if (mRequestData.getExtra().get("action")
				.equals("2")) {
			return mContext
					.getString(R.string.verify_progress_tip_submit);
		}
		return mContext.getString(R.string.verify_progress_tip_query);
	}

	/**
	 * Null arguments are ignored, so an earlier listener or resource stays in place and cannot be
	 * cleared here.
	 */
	public void setOpenResourceListener(OpenResourceListener listener,
			UiaClientResource uiaResource) {
		if (listener != null) {
			this.listener = listener;
		}
		if (uiaResource != null) {
			this.uiaClientResource = uiaResource;
		}
	}

	/**
	 * The refresh runs only when the preference is not "true". It sends action "13" through a new
	 * UserDataSession with a plain handler whose result is not used. The local mRequestData hides
	 * the field, so the field is not changed.
	 */
	private void updateStudentVerify() {
		String isStudentVerify = UserPreference.getInstance()
				.getIsStudentVerify();
		if (!isStudentVerify.equals("true")) {
			RequestData mRequestData = new RequestData();
			mRequestData.getExtra().put("action", "13");
			UserDataSession userDataSession = new UserDataSession();
			userDataSession.userData(mRequestData, new RequestHandler());
		}
	}
}
