/*
 * Stand-in for the Umeng feedback SDK's DevReply: a message of the feedback conversation written
 * by the developers.
 */
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {

	DevReply(String content, Date datetime) {
		super(content, datetime);
	}
}
