/*
 * Handles the choice in a two-item dialog. Item 0 calls setLocalPhoto and item 1 calls
 * setCameraPhoto, both with the helper's stored context, and then the dialog closes. Any other
 * value does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final ImageCaptureHelper ich;

    PhotoSourceListener(ImageCaptureHelper ich) {
       this.ich=ich;
    }

    @Override
    public void onClick(DialogInterface dialog, int type) {
        switch (type) {
            case 0:
                this.ich.setLocalPhoto(this.ich.mContext);
                dialog.dismiss();
                break;

            case 1:
                this.ich.setCameraPhoto(this.ich.mContext);
                dialog.dismiss();
                break;

            default:
                break;
        }
    }
}
