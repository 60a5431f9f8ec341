/*
 * Shows or hides the password in ResetPasswordCActivity as its checkbox changes: checked sets the
 * checked drawable and a visible-password input type, unchecked the unchecked drawable and a
 * masked password type.
 */
package com.ralretec.microcampus.ui.account;

import android.text.InputType;
import android.widget.CompoundButton;

import com.ralretec.microcampus.R;

class ResetPasswordCPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ResetPasswordCActivity activity;

    ResetPasswordCPasswordVisibilityListener(ResetPasswordCActivity resetpasswordcactivity) {
        activity = resetpasswordcactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if(flag) {
            activity.mCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
            // Both types keep TYPE_CLASS_TEXT; only the variation flag differs, and it decides
            // whether characters are masked.
            activity.mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.mCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            activity.mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
