/*
 * Builds and shows the credential dialog described by a JSON verify-data string, then returns what
 * the user entered through the verifyDialogRespone callback. showVerifyDialog parses the string
 * into VerifyData, inflates the layout, preselects a role from the stored Resource and lets
 * verifyDialogView show or hide the account, password and security-code inputs. On OK, hidden
 * inputs fall back to the stored Resource's decoded credentials, and checkVerifyInput rejects
 * blank visible inputs with a shake and a toast. Only a passing check calls positiveResponse and
 * closes the dialog, while Cancel notifies the CancelSearchListener when one is given.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.score.CancelSearchListener;
import com.ralretec.microcampus.view.MyEditDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VerifyHandler {

	private Activity activity;
	private verifyDialogRespone respone;
	/**
	 * Kept as a field so the radio listener and the OK handler share it: 2 for student, 1 for
	 * teacher, 0 when neither radio is checked.
	 */
	private int role = 2;

	public VerifyHandler(Activity activity, verifyDialogRespone respone) {
		super();
		this.activity = activity;
		this.respone = respone;

	}

	public void showVerifyDialog(String verifyData, final int command,
			final String resourceType,ImageLoader mImageLoader,
			DisplayImageOptions mOptions,final CancelSearchListener listener) {
		// Empty verify data shows no dialog at all.
		if (!TextUtils.isEmpty(verifyData)) {
			VerifyData verfiyEntity = JSON.parseObject(verifyData,
					VerifyData.class);
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View view = layoutInflater.inflate(R.layout.verify,
					(ViewGroup) activity.findViewById(R.id.verify_relative_layout));
			final EditText editAccount = (EditText) view
					.findViewById(R.id.verify_edit_account); 
			final EditText editPassword = (EditText) view
					.findViewById(R.id.verify_edit_password); 
			final EditText editSecurityCode = (EditText) view
					.findViewById(R.id.edit_security_code); 

			TextView textAccount = (TextView) view
					.findViewById(R.id.verify_text_account); 
			TextView textPassword = (TextView) view
					.findViewById(R.id.verify_text_password);  

			TextView textVerifyCode = (TextView) view
					.findViewById(R.id.verify_text_code_tip); 
			ImageView imageSecurityCode = (ImageView) view
					.findViewById(R.id.image_security_code); 
			Button cancelButton = (Button) view.findViewById(R.id.cancel_button); 
			Button sureButton = (Button) view.findViewById(R.id.sure_button); 
			
			final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
			final RadioButton radioStudent =  (RadioButton) view.findViewById(R.id.radioStudent);
			final RadioButton radioTeacher =  (RadioButton) view.findViewById(R.id.radioTeacher);
			
			final Resource resource = Resource.findByResourceType(resourceType, "", activity);
			// A stored role replaces the default 2, but only 1 and 2 change the radio buttons; any
			// other number stays in role while the buttons keep their layout state.
			if(!TextUtils.isEmpty(resource.getUser_role())){
				role = Integer.parseInt(resource.getUser_role());
				
				if(role == 1){
					radioTeacher.setChecked(true);
					radioStudent.setChecked(false);
				}else if(role == 2){
					radioTeacher.setChecked(false);
					radioStudent.setChecked(true);
				}
			}
			// The role picker appears only when needRole is "1" and the stored verify type is not
			// "1"; otherwise it is hidden and role stays as set above.
			if(!TextUtils.isEmpty(verfiyEntity.getNeedRole())){
				if(verfiyEntity.getNeedRole().equals("1")){
					if(!resource.getVerifyType().equals("1")){
						radioGroup.setVisibility(View.VISIBLE);
						radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(RadioGroup arg0, int checkedId) {
								if(checkedId == R.id.radioStudent){
									role = 2;
								}else if(checkedId == R.id.radioTeacher){
									role = 1;
								}else{
									role = 0;
								}
								
							}
						});
					}else{
						radioGroup.setVisibility(View.GONE);
					}
				}else{
					radioGroup.setVisibility(View.GONE);
				}
			}else{
				radioGroup.setVisibility(View.GONE);
			}
			verifyDialogView(verfiyEntity,editAccount,textAccount,editPassword,textPassword,editSecurityCode,imageSecurityCode,textVerifyCode,mImageLoader,mOptions);
			
			final MyEditDialog dialog = new MyEditDialog(activity, view);
			cancelButton.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.cancelSearchListenre();
					}
					dialog.dismiss();
				}
			});
			
			// Final copy so the OK listener can read the parsed entity.
			final VerifyData entity = verfiyEntity;
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String account = "";
					// A visible field is sent as typed; a hidden one falls back to the stored
					// account, decoded, or "" when none is stored. For example, hasNeedAccount "1"
					// hides the field, so the saved account is sent.
					if (editAccount.getVisibility() == View.VISIBLE) {
						account = editAccount.getText().toString();
					} else {
							
						if (!TextUtils
								.isEmpty(resource.getAccount())) {
							account = Base64Coder.decodeString(resource.getAccount());
						}
					}

					String password = "";
					if (editPassword.getVisibility() == View.VISIBLE) {
						password = editPassword.getText().toString();
					} else {
						// A hidden password field sends the stored password, decoded.
						password = Base64Coder.decodeString(resource.getPassword());
							
					}
					// Read even when the field is hidden; checkVerifyInput decides whether it may
					// be empty.
					String securityCode = editSecurityCode.getText().toString();
					String sessionId = "";
					if(!TextUtils.isEmpty(entity.getSessionId())){
						sessionId = entity.getSessionId();
					}
					

					// On a failed check the dialog stays open so the user can correct the input.
					if (checkVerifyInput(view, editAccount,editPassword, editSecurityCode,entity.getHasSecurityCode()) == true) {
					respone.positiveResponse(activity, command, account,
							password, securityCode, sessionId,  resourceType, role);
					dialog.dismiss();
					}
				}
			});
			
			dialog.show();
		}

	}

	/**
	 * Account and password each show input and label for "0" and hide both for "1" or empty. For
	 * the security code, "0" also shows the tip and loads the image from securityCodeUrl, while
	 * "1" or empty hides the input and image but not the tip. Hints replace the layout's hints
	 * only when non-empty.
	 */
	private void verifyDialogView(VerifyData entity,EditText editAccount,TextView textAccount,EditText editPassword,TextView textPassword,EditText editSecurityCode,
			ImageView imageSecurityCode,TextView textVerifyCode,ImageLoader mImageLoader,
			DisplayImageOptions options){

		if (!TextUtils.isEmpty(entity.getHasNeedAccount())) {
			if ("0".equals(entity.getHasNeedAccount())) {
				editAccount.setVisibility(View.VISIBLE);
				textAccount.setVisibility(View.VISIBLE);
			} else if ("1".equals(entity.getHasNeedAccount())) {
				editAccount.setVisibility(View.GONE);
				textAccount.setVisibility(View.GONE);
			}
		} else {
			editAccount.setVisibility(View.GONE);
			textAccount.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(entity.getHasNeedPassword())) {
			if ("0".equals(entity.getHasNeedPassword())) {
				editPassword.setVisibility(View.VISIBLE);
				textPassword.setVisibility(View.VISIBLE);
			} else if ("1".equals(entity.getHasNeedPassword())) {
				editPassword.setVisibility(View.GONE);
				textPassword.setVisibility(View.GONE);
			}
		} else {
			editPassword.setVisibility(View.GONE);
			textPassword.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(entity.getAccountHint())) {
			editAccount.setHint(entity.getAccountHint());
		}
		if (!TextUtils.isEmpty(entity.getPasswordHint())) {
			editPassword.setHint(entity.getPasswordHint());
		}

		if (!TextUtils.isEmpty(entity.getHasSecurityCode())) {
			if ("0".equals(entity.getHasSecurityCode())) {
				editSecurityCode.setVisibility(View.VISIBLE);
				imageSecurityCode.setVisibility(View.VISIBLE);
				// 添加验证码显示
				textVerifyCode.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(entity.getSecurityCodeUrl(),
						imageSecurityCode, options);

			} else if ("1".equals(entity.getHasSecurityCode())) {
				editSecurityCode.setVisibility(View.GONE);
				imageSecurityCode.setVisibility(View.GONE);
			}
		} else {
			editSecurityCode.setVisibility(View.GONE);
			imageSecurityCode.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks account, then password, then security code and stops at the first blank one, so only
	 * one toast appears; whitespace counts as blank. For example, a visible account holding "  "
	 * shakes the account field and label, shows a toast and returns false. The security code is
	 * checked only when hasSecurityCode is "0" and its field is visible.
	 */
	private Boolean checkVerifyInput(View view,EditText editAccount,EditText editPassword,EditText editSecurity,String hasSecurityCode){
		Animation shake;
		if (editAccount.getVisibility() == View.VISIBLE
				&& editAccount.getText().toString().trim().equals("")) {
			shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			view.findViewById(R.id.verify_edit_account).startAnimation(
					shake);
			view.findViewById(R.id.verify_text_account).startAnimation(
					shake);
			ToastManager.getInstance().showToast(
					activity.getApplicationContext(), "账号不能为空");
			return false;
		} else if (editPassword.getVisibility() == View.VISIBLE
				&& editPassword.getText().toString().trim()
				.equals("")) {
			shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			view.findViewById(R.id.verify_edit_password)
					.startAnimation(shake);
			view.findViewById(R.id.verify_text_password).startAnimation(
					shake);
			ToastManager.getInstance().showToast(
					activity.getApplicationContext(), "密码不能为空");
			return false;
		} else if("0".equals(hasSecurityCode)){
			if(editSecurity.getVisibility() == View.VISIBLE && TextUtils.isEmpty(editSecurity.getText().toString().trim())){
				shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
				view.findViewById(R.id.edit_security_code).startAnimation(shake);
				ToastManager.getInstance().showToast(
						activity.getApplicationContext(), "验证码不能为空");
				return false;
			}
			return true;
		}else {
			return true;
		}

	}

	/**
	 * Implemented by VerifyCommonSession; called from the OK button after checkVerifyInput passes.
	 */
	public interface verifyDialogRespone {

		void positiveResponse(Context activity, int command, String account,
				String password, String securityCode, String sessionId,
				String resourceType, int role);
	}
}
