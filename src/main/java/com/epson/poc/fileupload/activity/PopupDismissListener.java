/*
 * A touch handler that closes the scanned-file list activity's refund popup, if one is open.
 */
package com.epson.poc.fileupload.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 申请退币布局消失
 * 
 *
 */
class PopupDismissListener implements View.OnTouchListener{
    final ScannedFileListActivity activity;

    PopupDismissListener(ScannedFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {  
        if(activity.refundPopup != null ){
            activity.refundPopup.setFocusable(false);
            activity.refundPopup.dismiss();   
            // Nulling the field makes a later touch skip the dismiss instead of repeating it.
            activity.refundPopup = null;
        }
        // Returning true consumes every touch, even when no popup was open.
        return true;
    }
}
