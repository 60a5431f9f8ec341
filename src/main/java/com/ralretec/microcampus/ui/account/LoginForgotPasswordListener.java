/*
 * Opens the password-reset screen: each click on the attached view starts ResetPasswordAActivity
 * from the login activity given to the constructor.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.view.View;

class LoginForgotPasswordListener
    implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginForgotPasswordListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent(activity, com.ralretec.microcampus.ui.account.ResetPasswordAActivity.class));
    }
}
