/*
 * Shows the payment records from the PaymentData in the starting Intent as an expandable list,
 * with one group per date and the first group opened. The Intent is read before the base setup
 * runs. The list is then found, its indicator is moved, and its adapter is attached.
 */
package com.ralretec.microcampus.ui.payment;

import android.os.Bundle;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class PaymentRecordActivity extends HeaderBaseActivity {
    private CustomExpandableListView mExpandListView;
    private PaymentRecordAdapter mAdapter;
    private PaymentData mPaymentData;
    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        getIntentValue();
        super._onCreate(savedInstanceState);
        mExpandListView = (CustomExpandableListView) findViewById(R.id.expandlist_payment_record);
        setExpandIndicator();
        setExpandData();
    }
    @Override
    protected int getLayoutId(){
        return R.layout.payment_record_activity;
    }
    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费记录");
    }

    private void setExpandIndicator(){
        // The indicator spans from 100 to 25 pixels left of the display's right edge; on a
        // 1080-pixel-wide display that is 980 to 1055.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        mExpandListView.setIndicatorBounds(width - 100, width - 25);
    }

    private void getIntentValue(){
        mPaymentData = (PaymentData)getIntent().getSerializableExtra(PaymentActivity.PAYMENT_DATA);
    }

    private void setExpandData(){
        mAdapter = new PaymentRecordAdapter(this,mPaymentData.getRecords());
        mExpandListView.setAdapter(mAdapter);
        // Group 0 exists because PaymentActivity opens this screen only when the record list is
        // non-null and non-empty.
        mExpandListView.expandGroup(0);
    }
}
