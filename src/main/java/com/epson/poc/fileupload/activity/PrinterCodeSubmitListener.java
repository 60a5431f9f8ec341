/*
 * Submit handler on the capture screen that takes a typed printer code instead of a scanned one.
 * It hides the keyboard and trims the entry. It then either returns the code with fileInfo to the
 * caller or shows a prompt when the entry is blank.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.util.AppUtils;

final class PrinterCodeSubmitListener implements View.OnClickListener {
    final MipcaCaptureActivity activity;

    PrinterCodeSubmitListener(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppUtils.hideKeyboardFrom(this.activity, this.activity.nameEdit);
        String code = this.activity.nameEdit.getText().toString().trim();
        // trim() never returns null, so the check only rejects empty or whitespace-only input; for
        // example "  " becomes "" and shows the prompt.
        if (code != null && !"".equals(code)) {
            // Returns fileInfo and the entered code on the launching intent with result
            // RESULT_OK, then closes.
            Intent intent = this.activity.getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileInfo", this.activity.fileInfo);
            bundle.putString("printerCode", code);
            intent.putExtras(bundle);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            AppUtils.showConfirmMessage(ResourceIds.getKprint_string_code_sure(), this.activity);
        }

    }
}
