/*
 * Shows the "我的账户" account screen from the activity_my_yixun_account layout. initView looks up the
 * text views for the account name, package and balance, and the code here fills none of them.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class ActivityMyYixunAccout extends HeaderBaseActivity {

    private TextView accountName;
    private TextView accountTaocan;
    private TextView accountBalance;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_yixun_account;
    }

    @Override
    protected void setTitleName(ActionBar mActionBar) {
        mActionBar.setTitle("我的账户");
    }
    /**
     * The three TextView fields stay null until this method has run.
     */
    public void initView() {
        accountName = (TextView) findViewById(R.id.account_name);
        accountTaocan = (TextView)findViewById(R.id.tv_taocan);
        accountBalance = (TextView)findViewById(R.id.tv_balance);
    }
}
