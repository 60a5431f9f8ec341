/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent under its obfuscated name com.umeng.a.f
 * (onEvent only): hands each call on to the MobclickAgent stand-in.
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class f {

	/** onEvent with a label. */
	public static void a(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/** onEvent with values. */
	public static void a(Context context, String eventId, Map<String, String> values) {
		MobclickAgent.onEvent(context, eventId, values);
	}
}
