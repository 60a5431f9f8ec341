/*
 * Handles payment results posted as messages whose obj is the raw result string. For what values 1
 * and 2 it parses that string and, when the state is "9000" and the extracted flag reads true,
 * stores the extracted trade number on the popup and starts printing.
 */
package com.epson.poc.fileupload.listeners;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.b_2;

class PayHandler extends Handler {
	final PrintPopup outer;

	PayHandler(PrintPopup outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		b_2 resultObj = new b_2((String) msg.obj);
		switch (msg.what) {
		case 1:
		case 2:
			if (resultObj.getResult1() != null && !"".equals(resultObj.getResult1())) {

				String resultInfo = resultObj.b((String) msg.obj).replaceAll("\"", "");

				if (resultObj.getResultState().equals("9000") && resultInfo.equalsIgnoreCase("true")) {
					outer.tradeNo = resultObj.a((String) msg.obj).replaceAll("\"", "");
					outer.executePrint();
				}
			} else {
				// An empty or null getResult1 only shows getResult as a toast; printing is not
				// started.
				Toast.makeText(outer.hostActivity, resultObj.getResult(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
