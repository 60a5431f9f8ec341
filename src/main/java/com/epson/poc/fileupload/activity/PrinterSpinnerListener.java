/*
 * Paper-size spinner handler for FileUploadActivity that stores the selected size's value. Once
 * clickUploadLayout is hidden, it also enables or disables the duplex radio and the print button
 * according to file type.
 */
package com.epson.poc.fileupload.activity;

import android.view.View;
import android.widget.AdapterView;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.vo.PagerSizeInfo;
import com.epson.poc.fileupload.util.AppUtils;

final class PrinterSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final FileUploadActivity activity;

    PrinterSpinnerListener(final FileUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the chosen paper size, then adjusts the print controls only while clickUploadLayout is
     * GONE (8).
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        PagerSizeInfo item = this.activity.pagerSizes.get(position);
        this.activity.paperSize = item.getValue();
        if(this.activity.clickUploadLayout.getVisibility() == View.GONE) {
            if(this.activity.fileExtension.equalsIgnoreCase("pdf")) {
                this.activity.doubleSideRadio.setEnabled(true);
                // For PDFs, a paperSize of 2 disables printing and shows an error message; any
                // other value re-enables the print button.
                if(this.activity.paperSize == 2) {
                    this.activity.printButton.setEnabled(false);
                    AppUtils.showConfirmMessage(ResourceIds.getKprint_string_login_error_text(), this.activity);
                } else {
                    this.activity.printButton.setEnabled(true);
                }
            } else if(this.activity.paperSize != 2) {
                this.activity.doubleSideRadio.setEnabled(true);
            } else {
                this.activity.singleSideRadio.setChecked(true);
                this.activity.doubleSideRadio.setEnabled(false);
            }
        }

    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
