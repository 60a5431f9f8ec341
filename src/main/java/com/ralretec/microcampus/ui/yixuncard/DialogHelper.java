/*
 * Shows the three ConfirmDialog prompts used in this area, each wired to its own listener. The tip
 * and notice dialogs finish the activity on confirm. The unbind dialog finishes it either way,
 * opening UserInfoActivity first on confirm. The listeners cast context to Activity, so context
 * must be one.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;

import com.ralretec.microcampus.view.ConfirmDialog;

public class DialogHelper {
    Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showTipDialog(String tipMsg) {
        // The empty last label is passed as the second button text.
        ConfirmDialog dialog = new ConfirmDialog(this.context, "提示", tipMsg, "知道了", "");
        dialog.setMyDialogInterface(new FinishActivityCallback(this));
        dialog.show();
    }

    public void showUnbindDialog(String tipMsg) {
        ConfirmDialog dialog = new ConfirmDialog(this.context, "提示", tipMsg, "下次再来", "去绑定");
        dialog.setMyDialogInterface(new UnbindCallback(this));
        dialog.show();
    }

    public void showNoticeDialog(String message) {
        ConfirmDialog updateDialog = new ConfirmDialog(this.context, "提示", message, "知道了", "");
        updateDialog.setMyDialogInterface(new NoticeCallback(this));
        updateDialog.show();
    }
}
