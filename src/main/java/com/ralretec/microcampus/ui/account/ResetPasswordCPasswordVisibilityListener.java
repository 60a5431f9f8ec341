package com.ralretec.microcampus.ui.account;

import android.widget.CompoundButton;

import com.ralretec.microcampus.R;

/**
 * Show-password checkbox: swaps the box icon and the input type of the password field.
 */
class ResetPasswordCPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ResetPasswordCActivity activity;

    ResetPasswordCPasswordVisibilityListener(ResetPasswordCActivity resetpasswordcactivity) {
        activity = resetpasswordcactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            activity.mCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
            // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), the visible text field.
            activity.mPwdEdit.setInputType(145);
        } else {
            activity.mCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), the masked text
            // field.
            activity.mPwdEdit.setInputType(129);
        }
    }
}
