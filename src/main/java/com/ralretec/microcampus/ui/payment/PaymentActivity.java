/*
 * Queries the user's payment information from the server, shows the student name and up to two fee
 * items, and passes the full parsed result on to the detail and record screens. _onCreate binds
 * the views, shows a progress dialog and starts the request. The response handler decodes the
 * Base64 result string and parses it as JSON into mPaymentData. The success callback then fills
 * the views, unless the user cancelled the dialog. Both the check-detail button and the title-bar
 * action send mPaymentData in an Intent under PAYMENT_DATA, so they can only open a screen once a
 * response has been parsed.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class PaymentActivity extends HeaderBaseActivity{

    /**
     * Index handed to MyOnClickListener so one listener class can dispatch for several buttons;
     * this is the only case it handles.
     */
    private static final int BUTTON_CHECK_DETAIL = 0;
    /**
     * Intent extra key shared with PaymentDetailActivity and PaymentRecordActivity, which read the
     * data back with getSerializableExtra under this same key.
     */
    public static final String PAYMENT_DATA = "paymentData";

    private Button mCheckDetailButton;
    private TextView mNameTextView;
    private TextView mDetailTwoStrTextView;
    private TextView mDetailTwoTextView;
    private TextView mDetailThreeStrTextView;
    private TextView mDetailThreeTextView;
    private RelativeLayout mLayoutDetailTwo;
    private RelativeLayout mLayoutDetailThree;

    /**
     * Stays null until onHandleResponse parses a response, so both navigation handlers check it
     * before building an Intent.
     */
    private PaymentData mPaymentData;
    /**
     * Set when the user cancels the progress dialog. onSuccess then leaves the views unfilled, but
     * the response handler still assigns mPaymentData, so the button and the action keep working.
     */
    private boolean dismissListener = false;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        setViewId();
        showProgress(getString(R.string.query_status_doing), false,
                true);
        // Runs after setViewId so that the callbacks find the views already bound; the dialog
        // stays up until onSuccess or onFailure dismisses it.
        doSession();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费查询");
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        // The title-bar action opens the payment record list and does nothing when no records were
        // returned.
        actionBar.addAction(new ActionBar.Action() {
            @Override
            public void performAction(View view) {
                setButtonRecordOnClick();
            }

            @Override
            public int getDrawable() {
                return R.drawable.icon_publish_history_selector;
            }
        });
    }

    private void setViewId(){
        mNameTextView = (TextView) findViewById(R.id.textview_payment_user_name);
        mDetailTwoStrTextView = (TextView) findViewById(R.id.textview_payment_detail_two_str);
        mDetailTwoTextView = (TextView) findViewById(R.id.textview_payment_detail_two);
        mDetailThreeStrTextView = (TextView) findViewById(R.id.textview_payment_detail_three_str);
        mDetailThreeTextView = (TextView) findViewById(R.id.textview_payment_detail_three);
        mLayoutDetailTwo = (RelativeLayout) findViewById(R.id.layout_payment_detail_two);
        mLayoutDetailThree = (RelativeLayout) findViewById(R.id.layout_payment_detail_three);
        mCheckDetailButton = (Button) findViewById(R.id.button_payment_check_detail);
        mCheckDetailButton.setOnClickListener(new MyOnClickListener(BUTTON_CHECK_DETAIL));
    }

    @Override
    protected void progressDialogCancelEvent() {
        dismissListener = true;
    }

    private class MyOnClickListener implements View.OnClickListener {

        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case BUTTON_CHECK_DETAIL:
                    setButtonDetailOnClick();
                    break;
                default:
                    break;
            }
        }
    }

    private void doSession(){
        RequestData requestData = new RequestData();
        PaymentSession paymentSession = new PaymentSession();
        paymentSession.getPaymentData(requestData,new RequestHandler() {
            @Override
            protected Object onHandleResponse(ResponseData responseData) {
                // The payload arrives as a Base64 string under the "result" extra. It is decoded
                // and parsed here, before onSuccess runs, so mPaymentData is set by the time the
                // views are filled.
                String result = (String)responseData.getExtra().get("result");
                mPaymentData = JSON.parseObject(Base64Coder.decodeString(result) ,PaymentData.class);
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                dismissProgressDialog();
                // A cancelled dialog means the user stopped waiting, so the layout is left as
                // inflated.
                if (!dismissListener) {
                    setDataShow();
                }
            }

            @Override
            protected void onFailure(MicroCampusException ex) {
                dismissProgressDialog();
                // The exception itself handles reporting the error; mPaymentData stays null, and
                // the detail button then shows its toast.
                ex.handlException();
            }
        });
    }

    private void setDataShow(){
        mNameTextView.setText(mPaymentData.getStudentName());
        // When there are items, the first one or two fill the detail rows; a row without an item
        // is hidden. With no items, both rows are hidden.
        if(mPaymentData.getItems().size() != 0){
            mLayoutDetailTwo.setVisibility(View.VISIBLE);
            mLayoutDetailThree.setVisibility(mPaymentData.getItems().size() > 1 ? View.VISIBLE : View.GONE);
            mDetailTwoStrTextView.setText(mPaymentData.getItems().get(0).getName());
            mDetailTwoTextView.setText(mPaymentData.getItems().get(0).getMoney());
            if(mPaymentData.getItems().size() > 1){
                mDetailThreeStrTextView.setText(mPaymentData.getItems().get(1).getName());
                mDetailThreeTextView.setText(mPaymentData.getItems().get(1).getMoney());
            }
        }else{
            mLayoutDetailTwo.setVisibility(View.GONE);
            mLayoutDetailThree.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the Intent that both navigation paths use; each caller sets its own target class.
     */
    private Intent getIntentType(){
        Intent intent = new Intent();
        intent.putExtra(PAYMENT_DATA,mPaymentData);
        return intent;
    }

    private void setButtonDetailOnClick(){
        if(mPaymentData != null){
            Intent intent = getIntentType();
            intent.setClass(this, PaymentDetailActivity.class);
            startActivity(intent);
        }else{
            // Reached while the request is still pending or after it failed.
            ToastManager.getInstance().showToast(this, "无详情数据");
        }

    }

    private void setButtonRecordOnClick(){
        // Records may be null or empty in a parsed response. In either case the tap is ignored,
        // with no toast, unlike the detail button.
        if(mPaymentData != null && mPaymentData.getRecords() != null && mPaymentData.getRecords().size() != 0){
            Intent intent = getIntentType();
            intent.setClass(this, PaymentRecordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
