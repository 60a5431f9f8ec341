/*
 * Lists every fee item of the PaymentData passed in the starting Intent, using
 * PaymentDetailAdapter. The data is read from the Intent before the base setup runs, and the list
 * view is looked up after it. setDataShow needs both to be in place.
 */
package com.ralretec.microcampus.ui.payment;

import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class PaymentDetailActivity extends HeaderBaseActivity {
    private ListView mListView;
    private PaymentDetailAdapter mAdapter;
    private PaymentData mPaymentData;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        getIntentValue();
        super._onCreate(savedInstanceState);
        mListView = (ListView)findViewById(R.id.listview_payment_detail);
        setDataShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_detail_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费详情");
    }

    private void getIntentValue(){
        mPaymentData = (PaymentData)getIntent().getSerializableExtra(PaymentActivity.PAYMENT_DATA);
    }

    private void setDataShow(){
        // Requires PaymentData under PAYMENT_DATA; PaymentActivity starts this screen only once
        // mPaymentData is non-null.
        mAdapter = new PaymentDetailAdapter(this,mPaymentData.getItems());
        mListView.setAdapter(mAdapter);
    }
}
