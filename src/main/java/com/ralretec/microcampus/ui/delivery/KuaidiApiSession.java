/*
 * The company and number must be set through the setters before onStart sends the request. The
 * handler decodes the reply during its response step and passes the text to the screen chosen by
 * which on success. On failure it closes the delivery screen's progress dialog and hands the
 * exception to its own handling.
 */
package com.ralretec.microcampus.ui.delivery;

import android.app.Activity;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;

/**
 * 快递单号查询。以快递命令（CMD_DELIVERY）和 action "2" 发送快递公司代码与单号，
 * 回复的 result 为 Base64 编码的 DeliveryJson 文本，交给发起查询的界面的 showContent：
 * which 为 1 时是 DeliveryActivity（查询时显示进度框），为 2 时是 DeliveryHistoryRecordActivity。
 */
public class KuaidiApiSession extends MicroCampusSession {
	private static final int FROM_DELIVERY = 1;
	private static final int FROM_HISTORY = 2;

	private Activity mActivity;
	/**
	 * Must be set before onStart. Any value other than 1 or 2 still sends the request but shows no
	 * progress and drops the result.
	 */
	private int which;
	private String mCompany;
	private String mNumber;

	public KuaidiApiSession(Activity activity) {
		mActivity = activity;
	}

	public void setWhich(int which) {
		this.which = which;
	}

	public void setmCompany(String company) {
		mCompany = company;
	}

	public void setmNumber(String number) {
		mNumber = number;
	}

	/**
	 * 发起查询
	 */
	public void onStart() {
		// The activity is cast to DeliveryActivity, so which 1 with any other activity throws
		// ClassCastException.
		if (which == FROM_DELIVERY) {
			((DeliveryActivity) mActivity).showProgress(
					mActivity.getString(R.string.query_status_doing), false, true);
		}
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_DELIVERY);
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("company", mCompany);
		requestData.getExtra().put("number", mNumber);
		request(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				String result = (String) responseData.getExtra().get("result");
				// An empty or missing result becomes null, and onSuccess then passes null on to
				// showContent.
				return TextUtils.isEmpty(result) ? null : Base64Coder.decodeString(result);
			}

			@Override
			protected void onSuccess(Object result) {
				super.onSuccess(result);
				showContent((String) result);
			}

			@Override
			protected void onFailure(MicroCampusException exception) {
				super.onFailure(exception);
				// Only the delivery screen showed a progress dialog, so only that screen dismisses
				// one.
				if (which == FROM_DELIVERY) {
					((DeliveryActivity) mActivity).dismissProgressDialog();
				}
				exception.handlException();
			}
		});
	}

	/**
	 * The cast follows which, so which must match the activity given to the constructor.
	 */
	private void showContent(String content) {
		if (which == FROM_DELIVERY) {
			((DeliveryActivity) mActivity).showContent(content);
		} else if (which == FROM_HISTORY) {
			((DeliveryHistoryRecordActivity) mActivity).showContent(content);
		}
	}
}
