/*
 * Shows a prompt with the server's message for one of three error cases, and its button callbacks
 * finish the host activity. Because of that, the context must be an Activity. The
 * empty-college-code case also offers to open UserInfoActivity, and its other button just closes
 * the current screen.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.MyPromptDialog;

public class ErrorCollegaCodeHandler {
	private Context mContext;

	public ErrorCollegaCodeHandler(Context context) {
		mContext = context;
	}

	public void onErrorDisableCollegeCode(String message) {
		MyPromptDialog alertDialog = new MyPromptDialog(mContext, "提示",
				message, "知道了", "");
		// Only the confirm button closes the activity, and cancel leaves it open.
		alertDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				((Activity) mContext).finish();
			}

			@Override
			public void cancelBtnOnClick() {
			}
		});
		alertDialog.show();
	}

	public void onErrorEmptyCollegeCode(String message) {
		MyPromptDialog alertDialog = new MyPromptDialog(mContext, "提示",
				message, "下次再来", "去绑定");
		alertDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				// The user-info screen is started before finish, so the user lands there to bind a
				// college code instead of going back.
				mContext.startActivity(new Intent().setClass(mContext, UserInfoActivity.class));
				((Activity)mContext).finish();
			}
			
			@Override
			public void cancelBtnOnClick() {
				((Activity) mContext).finish();
			}
		});
		alertDialog.show();
	}

	public void onErrorYXKBuyLimitCode(String message) {
		MyPromptDialog alertDialog = new MyPromptDialog(mContext, "提示",
				message, "知道了", "");
		// Same behaviour as the disabled-code case: confirm closes the activity and cancel does
		// nothing.
		alertDialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
			
			@Override
			public void sureBtnOnClick() {
				((Activity) mContext).finish();
			}
			
			@Override
			public void cancelBtnOnClick() {
			}
		});
		alertDialog.show();
	}
}
