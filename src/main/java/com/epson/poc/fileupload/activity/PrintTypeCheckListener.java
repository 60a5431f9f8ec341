/*
 * Maps the single-sided and double-sided radio buttons onto FileUploadActivity.doubleSide.
 */
package com.epson.poc.fileupload.activity;

import android.widget.RadioGroup;

import com.epson.poc.resourceids.ResourceIds;

final class PrintTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FileUploadActivity activity;

    PrintTypeCheckListener(final FileUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Any other checked id leaves doubleSide unchanged; the two ifs are independent, so if both
     * ids were equal the double-sided branch would win.
     */
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == ResourceIds.getKprint_single_type()) {
            this.activity.doubleSide = false;
        }

        if(checkedId == ResourceIds.getKprint_double_type()) {
            this.activity.doubleSide = true;
        }

    }
}
