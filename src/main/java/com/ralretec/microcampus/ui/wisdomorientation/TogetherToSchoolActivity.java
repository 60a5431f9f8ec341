/*
 * Collects a departure time, a start point, an end point and notes, and publishes them as an
 * invitation to travel to school together. Tapping the time field opens LeaveTimeSelectorActivity
 * for a result and passes in any time already chosen. onActivityResult stores the returned month,
 * day, hour and minute and writes them into the time field as text. The confirm button runs
 * validity, then sends action "8" with the field texts; on a "1" result it opens
 * InviteInfoActivity and clears the form.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

public class TogetherToSchoolActivity extends HeaderBaseActivity implements View.OnClickListener {
    /**
     * Used as the request code for the time picker; onActivityResult never compares it.
     */
    private static int Result_ok = 1;

    /**
     * The month is 1-based, as returned by the picker; 0 in all four fields means no time has been
     * chosen yet.
     */
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;

    public Button mBtnSure;
    public TextView mLeaveTimeTv;
    public EditText mDepartTv;
    public EditText mDestinationTv;
    public EditText mInsductionEd;


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        initView();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.together_to_school_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("大家一起去学校");
    }

    @Override
    protected void addTitleAction(ActionBar actionBar) {
        actionBar.addAction(new ActionBar.Action() {

            @Override
            public void performAction(View view) {
                //我的邀请
                Intent intent = new Intent(TogetherToSchoolActivity.this, InviteInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public int getDrawable() {
                return R.drawable.seek_invite_selector;
            }
        });
    }

    public void initView() {
        mLeaveTimeTv = (TextView) findViewById(R.id.departure_time);
        mDepartTv = (EditText) findViewById(R.id.departure);
        mDestinationTv = (EditText) findViewById(R.id.destinition);
        mInsductionEd = (EditText) findViewById(R.id.introduction_edit);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(this);
        mLeaveTimeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.departure_time:
                //时间选择类
                Intent intent = new Intent(this, LeaveTimeSelectorActivity.class);
                // A chosen time is sent so the picker reopens on it. The month is made 0-based
                // because the picker adds one: a stored month of 3 is sent as 2, and the picker
                // shows month 3 again. With nothing chosen, no extras are sent and the picker
                // falls back to the current time.
                if (month > 0) {
                    intent.putExtra("month", month - 1);
                    intent.putExtra("day", day);
                    intent.putExtra("hour", hour);
                    intent.putExtra("minute", minute);
                }
                startActivityForResult(intent, Result_ok);
                break;
            case R.id.btn_sure:
                publishMyInvite();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; a cancelled picker, closed by tapping outside, leaves
        // the stored time and the text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            month = data.getIntExtra("month", 0);
            day = data.getIntExtra("day", 0);
            hour = data.getIntExtra("hour", 0);
            minute = data.getIntExtra("minute", 0);
            // Hour and minute are not zero-padded: month 9, day 1, hour 8 and minute 5 display as
            // "9月1日 8:5". This text is what the request later sends as startTime.
            String date = month + "月" + day + "日" + " "
                    + hour + ":" + minute;
            mLeaveTimeTv.setText(date);
            mLeaveTimeTv.setTextSize(26);
        }
    }

    public void publishMyInvite() {
        if (validity()) {
            showProgress("正在发送邀请...", false, true);
            RequestData requestData = new RequestData();
            requestData.getExtra().put("action", "8");
            // The start and end locations are sent exactly as typed, while the time text and the
            // notes are trimmed.
            requestData.getExtra().put("startTime", mLeaveTimeTv.getText().toString().trim());
            requestData.getExtra().put("startLocation", mDepartTv.getText().toString());
            requestData.getExtra().put("endLocation", mDestinationTv.getText().toString());
            requestData.getExtra().put("notes", mInsductionEd.getText().toString().trim());
            WisdomOrientationSession wisdomOrientationSession = new WisdomOrientationSession();
            wisdomOrientationSession.WisdomOrientation(requestData, new RequestHandler() {

                String message = "";

                @Override
                protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException {
                    message = responseData.getMessage();
                    return responseData.getExtra().get("result");
                }

                @Override
                protected void onSuccess(Object result) {
                    TogetherToSchoolActivity.this.dismissProgressDialog();
                    if (TogetherToSchoolActivity.this.isHandlerResult) {
                        String inviteString = (String) result;
                        LogUtil.wisdomOrentation("invite:", inviteString);
                        if (!TextUtils.isEmpty(inviteString)) {
                            // Only the string "1" counts as success. Any other non-empty value
                            // takes the failure path and shows the server message when there is
                            // one.
                            if (((String) result).equals("1")) {
                                ToastManager.getInstance()
                                        .showToast(TogetherToSchoolActivity.this, TextUtils.isEmpty(message) ? "发送邀请成功" : message);
                                Intent intent = new Intent(TogetherToSchoolActivity.this, InviteInfoActivity.class);
                                startActivity(intent);
                                // The text fields are cleared, but month, day, hour and minute
                                // keep their values, so the next picker opens on the last chosen
                                // time.
                                mLeaveTimeTv.setText("");
                                mDepartTv.setText("");
                                mDestinationTv.setText("");
                                mInsductionEd.setText("");
                            } else {
                                ToastManager.getInstance()
                                        .showToast(TogetherToSchoolActivity.this, TextUtils.isEmpty(message) ? "发送邀请失败" : message);
                            }
                        } else {
                            ToastManager.getInstance()
                                    .showToast(TogetherToSchoolActivity.this, TextUtils.isEmpty(message) ? "发送邀请失败" : message);
                        }
                    }
                }

                @Override
                protected void onFailure(MicroCampusException exception) {
                    TogetherToSchoolActivity.this.dismissProgressDialog();
                    // Unlike onSuccess, this handles the failure without checking isHandlerResult.
                    exception.handlException();
                }
            });
        }
    }

    /**
     * Checks the time text, then the start, then the end, and stops at the first empty one with a
     * single toast; whitespace-only input counts as empty. Notes may be left blank.
     */
    public boolean validity() {
        if (TextUtils.isEmpty(mLeaveTimeTv.getText().toString().trim())) {
            ToastManager.getInstance().showToast(this, "出发时间不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mDepartTv.getText().toString().trim())) {
            ToastManager.getInstance().showToast(this, "起点不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mDestinationTv.getText().toString().trim())) {
            ToastManager.getInstance().showToast(this, "终点不能为空");
            return false;
        }
        return true;
    }
}
