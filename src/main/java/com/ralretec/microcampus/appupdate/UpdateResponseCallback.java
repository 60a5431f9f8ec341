/*
 * Connects UpdateChecker's request to its handling. onHandleResponse lets the checker parse the
 * reply into its fields. onFailure and onSuccess dismiss the progress dialog of a manual check,
 * and on success the checker's update result runs unless the user cancelled.
 */
package com.ralretec.microcampus.appupdate;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.database.UserManager;

class UpdateResponseCallback extends RequestCallback {
    final UpdateChecker checker;

    UpdateResponseCallback(UpdateChecker updateChecker) {
        checker = updateChecker;
    }

    @Override
    protected Object onHandleResponse(Response response) {
        // Parse errors, such as a missing url, are printed and swallowed, leaving the checker's
        // fields as they were.
        try {
            checker.handleResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onFailure(RequestError error) {
        super.onFailure(error);
        // Dismisses only for scene "1", matching the condition under which checkUpdate showed the
        // dialog.
        if (checker.scene.equals("1"))
            checker.dismissProgress();
    }

    @Override
    protected void onSuccess(Object object) {
        if (checker.scene.equals("1"))
            checker.dismissProgress();
        // After a cancel, the update result is skipped, and only the share dialog may appear if
        // the user flag allows it.
        if (!checker.cancelled) {
            checker.onUpdateChecked();
        } else if (UserManager.getInstance().getIsShowLLHB()) {
            checker.showUpdateDialog(checker.context);
        }
    }
}
