/*
 * Stand-in for the BestPay wallet client's payment screen (com.chinatelecom.bestpayclientlite, an
 * app of its own that PaymentAppUpdater starts for a result). No payment can be made here: it
 * answers at once that the order was not paid (result code 1) and closes.
 */
package com.chinatelecom.bestpayclientlite;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	static final int UNPAID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(UNPAID);
		finish();
	}
}
