/*
 * Displays two sign-in messages taken from the launching Intent's "sign_point_message" and
 * "sign_activity_message" extras, with a confirm button handled by SureClickListener. initViews
 * must run before getIntentData, because getIntentData writes into the TextViews that initViews
 * looks up.
 */
package com.ralretec.microcampus.ui.sign;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.BaseActivity;

public class ShowSignMessageActivity extends BaseActivity {
    private TextView pointMessageText;
    private TextView activityMessageText;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        setContentView(R.layout.show_sign_message);
        initViews();
        getIntentData();
    }

    // 初始化控件
    private void initViews() {
        pointMessageText = (TextView) findViewById(R.id.sign_point_message_text);
        activityMessageText = (TextView) findViewById(R.id.sign_activity_message_text);
        findViewById(R.id.sure_btn).setOnClickListener(new SureClickListener(this));
    }


    private void getIntentData() {
        // A missing extra comes back as null, and TextView.setText then shows empty text for that
        // message.
        String signPointMessage = getIntent().getStringExtra("sign_point_message");
        String signActivityMessage = getIntent().getStringExtra("sign_activity_message");
        pointMessageText.setText(signPointMessage);
        activityMessageText.setText(signActivityMessage);
    }

}
