/*
 * Keeps the upload activity's color flag in step with a radio group: the white-black choice sets
 * it false and the multicolour choice sets it true.
 */
package com.epson.poc.fileupload.activity;

import android.widget.RadioGroup;

import com.epson.poc.resourceids.ResourceIds;

/**
 * 单选框检测
 */
class ColorModeListener implements RadioGroup.OnCheckedChangeListener {

    final FileUploadActivity activity;

    ColorModeListener(FileUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceIds.getKprint_whiteBlack()) {
            activity.color = false;
        }
        // Any other checked id, such as -1 when the group is cleared, leaves the flag unchanged.
        if (checkedId == ResourceIds.getKprint_multicolour()) {
            activity.color = true;
        }
    }

}
