/*
 * Turns a payment result delivered as a Message into UI feedback. msg.obj is wrapped in Result,
 * its parsed text is read as an integer status, and the status picks a dialog and a callback on
 * the hosting screen. Callbacks run only when context is a YixunkaMainActivity, while dialogs are
 * shown for any context. Codes 9000 and 8000 both call yixuncardAlipaySucceed, and every other
 * code, including unlisted ones, calls doSession("").
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;
import com.ralretec.microcampus.ui.yixunvoucher.Result;
import com.ralretec.microcampus.ui.yixunvoucher.YixunkaMainActivity;

import java.util.HashMap;
import java.util.Map;

public class PayResultHandler extends Handler {
	private static final String TAG = "PayResultHandler";

	private Context context;

	private static final Map<String, String> sResultStatus = new HashMap<String, String>();

	static {
		sResultStatus.put("9000", "支付成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}

	/**
	 * 
	 * @param outTradeNo
	 *            订单号
	 * @param rsaAlipayPublic
	 *            公钥
	 */
	public PayResultHandler(Context context,String outTradeNo, String rsaAlipayPublic) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// A non-String obj, or a status that is not a plain integer, throws here or on the
			// next two lines. The catch below then only prints the trace, so no dialog is shown
			// and no callback runs.
			Result resultObj = new Result((String) msg.obj);
			String resultInfo = resultObj.getParseResult();
			int tradeStatus = Integer.parseInt(resultInfo);
			switch (tradeStatus) {
			case 9000:
				DialogUtil.showCustomDialog(context, "", "充值成功，可在充值记录里查看");
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).yixuncardAlipaySucceed();
				}
				break;
			// 8000 counts as pending: the user is told to check the record list later, yet the
			// same success callback as 9000 runs.
			case 8000:
				DialogUtil.showCustomDialog(context, "", "订单正在处理中，请稍后在充值记录里查看");
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).yixuncardAlipaySucceed();
				}
				break;
			case 4000:
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			case 6001:
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			case 6002:
				DialogUtil.showCustomDialog(context, "", "网络连接错误，请稍后重试");
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			case 4003:
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			case 4006:
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			default:
				if(context instanceof YixunkaMainActivity){
					((YixunkaMainActivity)context).doSession("");
				}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
