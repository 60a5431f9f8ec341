/*
 * Listens to the confirm dialog on the publish screen: confirming closes the activity, while
 * cancelling leaves it open.
 */
package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.view.ConfirmDialog;

class PublishCallback implements ConfirmDialog.ConfirmDialogListener {
    final PublishFleaMarketActivity activity;

    PublishCallback(PublishFleaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
