/*
 * Builds and sends the verification requests for a campus resource, and shows the dialogs that
 * collect or revoke verification credentials. Each request is a RequestData whose extra map
 * carries an action code plus campus and credential fields. It is handed to a new VerifySession
 * along with the resource type, the resource and the OpenResourceListener. onVerifyInfoRequestOK
 * turns the hints from an earlier response into an input dialog, validates the input with
 * checkVerifyInput, then submits it under action "2". cancelVerifyDialog either sends an action
 * "3" request or clears the locally stored account and password. The two static fields hold the
 * last inflated layout and hints, which the dialog and its confirm listener share.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.view.MyEditDialog;
import com.ralretec.microcampus.view.MyPromptDialog;

/** 获取验证信息的ui */
public class VerifyUiUtil {

	
	/**
	 * Written by each onVerifyInfoRequestOK call. The confirm listener reads this field when
	 * clicked rather than a local copy, so it always uses the most recently inflated layout.
	 */
	static View verifyLayout;
	/**
	 * Hints parsed from the last verify-info response. Message 1 is the account field's hint and
	 * message 2 the password field's. If either contains "身份证", that field becomes an 18-character
	 * ID input, both in the dialog and in checkVerifyInput.
	 */
	static CsbVerifyHints csbVerifyHints = null;

	/**
	 * Sends the first CMD_VERIFY request (action "1") for a resource, together with the stored
	 * campus URL and name. The request goes to a fresh VerifySession set up with the resource
	 * type, the resource and the listener.
	 */
	public static void doVerify(final Context context, String resourceId,
			String resourceType, UiaClientResource resource,
			OpenResourceListener listener) {
		VerifySession mVerificationSession = new VerifySession(context);
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_VERIFY);
		requestData.getExtra().put("action", "1");
		requestData.getExtra().put("resourceId", resourceId);
		// Both credential keys go out as empty strings at this step. submitVerfiedInfo later fills
		// the same keys with the user's input under action "2".
		requestData.getExtra().put("verifiedNumber", "");
		requestData.getExtra().put("password", "");
		requestData
				.getExtra()
				.put("campusURL",
						UserPreference.getInstance().getCampuscsbURL());
		requestData
				.getExtra()
				.put("campusName",
						UserPreference.getInstance().getCampusName());
		mVerificationSession.setResourceType(resourceType);
		mVerificationSession.setOpenResourceListener(listener, resource);
		mVerificationSession.doVerifyRequest(requestData);
	}

	
	/**
	 * Maps the request command to an action code and forwards everything else unchanged to
	 * doVerifySession. Command 43 gives "5", 44 gives "2", 45 and 46 give "1", and any other
	 * command gives "0". For example, command 44 sends a request with command 44 and action "2".
	 */
	public static void getVerifyInfo(Context context, int requestCommand,
			String userId, String userPassword, String code,
			String mResponseResult, String resourceType,UiaClientResource resource,OpenResourceListener listener) {
		// 按请求命令选择验证的action
		if (requestCommand == 43) {
			doVerifySession(context, requestCommand, "5", userId, userPassword,
					code, mResponseResult, resourceType,resource,listener);
		} else if (requestCommand == 45) {
			doVerifySession(context, requestCommand, "1", userId, userPassword,
					code, mResponseResult, resourceType,resource,listener);
		} else if (requestCommand == 44) {
			doVerifySession(context, requestCommand, "2", userId, userPassword,
					code, mResponseResult, resourceType,resource,listener);
		} else if (requestCommand == 46) {
			doVerifySession(context, requestCommand, "1", userId, userPassword,
					code, mResponseResult, resourceType,resource,listener);
		} else {
			doVerifySession(context, requestCommand, "0", userId, userPassword,
					code, mResponseResult, resourceType,resource,listener);
		}
	}

	/**
	 * 直接从uiaClientResource进行验证请求
	 */
	public static void doVerifySession(Context mContext, int requestCommand,
			String action, String userId, String userPassword, String code,
			String mResponseResult, String resourceType,UiaClientResource resource,OpenResourceListener listener) {
		// Unlike the CMD_VERIFY paths, the request keeps the caller's command number. It carries
		// the login account, password, security code and the session id that the caller passes as
		// mResponseResult.
		RequestData requestData = new RequestData();
		requestData.setCommand(requestCommand);
		requestData.getExtra().put("action", action);
		requestData
				.getExtra()
				.put("loginAccount",
						userId);
		requestData
				.getExtra()
				.put("loginPassword",
						userPassword);
		requestData
				.getExtra()
				.put("securityCode",
						code);
		requestData.getExtra().put("sessionId", mResponseResult);
		if(!TextUtils.isEmpty(code)){
			requestData.getExtra().put("securityCode", code);
		}
		VerifySession mVerificationSession = new VerifySession(mContext);
		mVerificationSession.setResourceType(resourceType);
		mVerificationSession.setOpenResourceListener(listener, resource);
		mVerificationSession.doVerifyRequest(requestData);
	}	

	/**
	 * Shows the credential dialog after a verify-info response. The context must be an Activity
	 * because it is cast to one for inflation. Confirming runs checkVerifyInput and then
	 * submitVerfiedInfo; cancelling only dismisses the dialog.
	 */
	public static void onVerifyInfoRequestOK(final Context context,final String resourceId,
			String mResponseResult,final String resourceType,final UiaClientResource resource,final OpenResourceListener listener) {
		// Reset first so a non-JSON response never reuses hints left by a previous call. Only a
		// response starting with "{" is parsed into CsbVerifyHints.
		csbVerifyHints = new CsbVerifyHints();
		if (mResponseResult.startsWith("{")) {
			csbVerifyHints = JSON.parseObject(mResponseResult,
					CsbVerifyHints.class);
		}
		// If the activity contains verify_relative_layout, inflate attaches the layout to it and
		// returns that parent. Otherwise it returns the new layout itself. The findViewById
		// lookups below work either way because they search descendants.
		verifyLayout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.verify, (ViewGroup) ((Activity) context)
						.findViewById(R.id.verify_relative_layout));
		final EditText editAccount = (EditText) verifyLayout
				.findViewById(R.id.verify_edit_account);
		final EditText editPassword = (EditText) verifyLayout
				.findViewById(R.id.verify_edit_password);
		TextView txtAccount = (TextView) verifyLayout
				.findViewById(R.id.verify_text_account);
		TextView txtPassword = (TextView) verifyLayout
				.findViewById(R.id.verify_text_password);
		editAccount.setHint(csbVerifyHints.getMessage1());
		// When the account hint mentions "身份证", the label is hidden, left padding is applied and
		// input is capped at 18 characters. That cap matches the length check in checkVerifyInput.
		if (csbVerifyHints != null && csbVerifyHints.getMessage1()!=null
				&& csbVerifyHints.getMessage1().contains("身份证")) {
			txtAccount.setVisibility(View.GONE);
			final int MAX_TEXT_INPUT_LENGTH = 18;
			editAccount
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							MAX_TEXT_INPUT_LENGTH) });
			editAccount.setPadding(10, 0, 0, 0);
		}

		editPassword.setHint(csbVerifyHints.getMessage2());
		// Same treatment for the password field, driven by message 2.
		if (csbVerifyHints != null && csbVerifyHints.getMessage2()!=null
				&& csbVerifyHints.getMessage2().contains("身份证")) {
			txtPassword.setVisibility(View.GONE);
			editPassword.setPadding(10, 0, 0, 0);
			final int MAX_TEXT_INPUT_LENGTH = 18;
			editPassword
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							MAX_TEXT_INPUT_LENGTH) });
		}

		Button cancelButton = (Button) verifyLayout
				.findViewById(R.id.cancel_button);
		Button sureButton = (Button) verifyLayout.findViewById(R.id.sure_button);
		final MyEditDialog dialog = new MyEditDialog(context, verifyLayout);
		cancelButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		sureButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String account = editAccount.getText()
						.toString();
				final String password = editPassword.getText()
						.toString();
				// An empty code together with hasSecurityCode "1" means the security-code check
				// never applies here. Only valid input submits and dismisses; otherwise the dialog
				// stays open with a shake and a toast.
				if (checkVerifyInput(context, verifyLayout, account, password, "", "1", csbVerifyHints)) { // 判断输入项是否合法.										
					submitVerfiedInfo(context, account, password, resourceId,resourceType,resource,listener);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Runs the checks in order and stops at the first failure: empty account, short ID-style
	 * account, empty password, short ID-style password, and a missing code when hasSecurityCode is
	 * "0". A failure shakes the matching views, shows a single toast and returns false. For
	 * example, with message 1 containing "身份证" and account " 12345 ", the trimmed length 5 is
	 * under 18, so "请输入18位身份证号" is shown. account, password and code are trimmed directly, so none
	 * may be null.
	 */
	public static Boolean checkVerifyInput(Context context, View verifyLayout, String account,String password, String code,String hasSecurityCode,CsbVerifyHints csbVerifyHints) {
		if ("".equals(account.trim())) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
			verifyLayout.findViewById(R.id.verify_edit_account).startAnimation(shakeAnimation);
			verifyLayout.findViewById(R.id.verify_text_account).startAnimation(shakeAnimation);
			if (csbVerifyHints != null && csbVerifyHints.getMessage1()!=null
					&& csbVerifyHints.getMessage1().contains("身份证")) {
				ToastManager.getInstance().showToast(context.getApplicationContext(), "身份证号不能为空");
			} else {
				ToastManager.getInstance().showToast(context.getApplicationContext(), "账号不能为空");
			}
			return false;
		} else if (csbVerifyHints != null && csbVerifyHints.getMessage1()!=null
				&& csbVerifyHints.getMessage1().contains("身份证") && account.trim().length() < 18) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.shake);
			verifyLayout.findViewById(R.id.verify_edit_account).startAnimation(shakeAnimation);
			verifyLayout.findViewById(R.id.verify_text_account).startAnimation(shakeAnimation);
			ToastManager.getInstance().showToast(context.getApplicationContext(), "请输入18位身份证号");
			return false;
		} else if ("".equals(password.trim())) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
			verifyLayout.findViewById(R.id.verify_edit_password).startAnimation(shakeAnimation);
			verifyLayout.findViewById(R.id.verify_text_password).startAnimation(shakeAnimation);
			if (csbVerifyHints != null && csbVerifyHints.getMessage2()!=null
					&& csbVerifyHints.getMessage2().contains("身份证")) {
				ToastManager.getInstance().showToast(context.getApplicationContext(), "身份证号不能为空");
			} else {
				ToastManager.getInstance().showToast(context.getApplicationContext(), "密码不能为空");
			}
			return false;
		} else if ( csbVerifyHints != null && csbVerifyHints.getMessage2()!=null
				&& csbVerifyHints.getMessage2().contains("身份证") && password.trim().length() < 18) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
			verifyLayout.findViewById(R.id.verify_edit_password).startAnimation(shakeAnimation);
			verifyLayout.findViewById(R.id.verify_text_password).startAnimation(shakeAnimation);
			ToastManager.getInstance().showToast(context.getApplicationContext(), "请输入18位身份证号");
			return false;
		} else if ("0".equals(hasSecurityCode) && TextUtils.isEmpty(code.trim())) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
			verifyLayout.findViewById(R.id.edit_security_code).startAnimation(shakeAnimation);
			ToastManager.getInstance().showToast(context.getApplicationContext(), "验证码不能为空");
			return false;
		}
		else {
			return true;
		}
		
	}

	/**
	 * Sends the user's entries as verifiedNumber and password under action "2". It uses the same
	 * key set as doVerify, with the stored campus URL and name.
	 */
	private static void submitVerfiedInfo(Context context, String account,
			String password, String resourceId, String resourceType,
			UiaClientResource resource, OpenResourceListener listener) {
		UserPreference userHandler = UserPreference.getInstance();
		String campusURL = userHandler.getCampuscsbURL();
		String campusName = userHandler.getCampusName();
		VerifySession mVerificationSession = new VerifySession(context);
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_VERIFY);
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("resourceId", resourceId);
		requestData.getExtra().put("verifiedNumber", account);
		requestData.getExtra().put("password", password);
		requestData.getExtra().put("campusURL", campusURL);
		requestData.getExtra().put("campusName", campusName);
		mVerificationSession.setResourceType(resourceType);
		mVerificationSession.setOpenResourceListener(listener, resource);
		mVerificationSession.doVerifyRequest(requestData);
	}

	/**
	 * Like doVerifySession, but also adds the stored campus code, name and URL. user_role is
	 * included only when role is positive, so 0 or a negative role leaves the key out entirely.
	 */
	public static void submitVerifyInfo(final Context context,int requestCommand, String action,
			final String userID, final String userPassword,
			String securityCode, String mResponseResult, String resourceType,int role, UiaClientResource resource, OpenResourceListener listener) {
		VerifySession mVerificationSession = new VerifySession(context);
		mVerificationSession.setResourceType(resourceType);
		RequestData requestData = new RequestData();
		requestData.setCommand(requestCommand);
		requestData.getExtra().put("action", action);
		requestData
				.getExtra()
				.put("campusCode",
						UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("campusName",
				UserPreference.getInstance().getCampusName());
		requestData
				.getExtra()
				.put("campusURL",
						UserPreference.getInstance().getCampuscsbURL());

		requestData.getExtra().put("loginAccount", userID);
		requestData.getExtra().put("loginPassword", userPassword);
		requestData
				.getExtra()
				.put("hasSecurityCode",
						securityCode);
		requestData
				.getExtra()
				.put("securityCode",
						securityCode);
		if (role>0) {
			requestData.getExtra().put("user_role",
					String.valueOf(role));
		}
		requestData
				.getExtra()
				.put("sessionId",
					mResponseResult);
		mVerificationSession.setOpenResourceListener(listener, resource);
		mVerificationSession.doVerifyRequest(requestData);
	}

	/**
	 * 弹出确认注销验证的对话框
	 */
	public static void cancelVerifyDialog(final Context context, String str,
			final String verifyType, final Resource resource,
			final OpenResourceListener listener) {
		// The confirm button is labelled "注销认证". The cancel callback below is empty, so declining
		// only closes the prompt.
		MyPromptDialog dialog = new MyPromptDialog(context,
				context.getString(R.string.title_tip), str,
				context.getString(R.string.no), "注销认证");
		dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				// verifyType "1" revokes on the server. It sends CMD_VERIFY action "3" with the
				// current user id as verifiedNumber and an empty resourceId and password, and
				// passes a null resource to the session.
				if ("1".equals(verifyType)) {
					VerifySession mVerifySession = new VerifySession(
							(Activity) context);
					RequestData requestData = new RequestData();
					requestData.setCommand(ProtocolElement.CMD_VERIFY);
					requestData
							.getExtra()
							.put("action",
									"3");
					requestData
							.getExtra()
							.put("resourceId",
									"");
					requestData
							.getExtra()
							.put("verifiedNumber",
									UserPreference.getInstance().getUserId());
					requestData
							.getExtra()
							.put("password",
									"");
					requestData
							.getExtra()
							.put("campusURL",
									UserPreference.getInstance().getCampuscsbURL());
					requestData.getExtra().put("campusName",
									UserPreference.getInstance().getCampusName());
					mVerifySession.setOpenResourceListener(listener, null);
					mVerifySession.doVerifyRequest(requestData);
				} else if ("2".equals(verifyType)) {
					UserPreference userHandler = UserPreference.getInstance();
					if (!TextUtils.isEmpty(userHandler.getUserId()) &&
							(userHandler.getUserId().equals("10000000001") ||
									userHandler.getUserId().equals("10000000002")) &&
							resource.getType().equals("2")) {
						ToastManager.getInstance().showToast(context, R.string.verify_tip_message);
					} else {
						resource.setAccount("");
						resource.setPassword("");
						resource.saveAndUpdate(context);
						listener.openResourceListener(null);
					}
				}
			}

			@Override
			public void cancelBtnOnClick() {

			}
		});
		dialog.show();
	}

}
