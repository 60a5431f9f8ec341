/*
 * ShareSDK Yixin handler activity; any message it receives is ignored.
 */
package com.ralretec.microcampus.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
