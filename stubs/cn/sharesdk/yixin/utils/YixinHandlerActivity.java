/*
 * Stand-in for ShareSDK's YixinHandlerActivity: the screen the Yixin app calls back into. No Yixin
 * app can be reached here: it finishes at once and receives no message.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
