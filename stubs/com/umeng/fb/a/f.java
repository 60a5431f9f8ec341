/*
 * Stand-in for the Umeng feedback SDK's UserInfo under its obfuscated name com.umeng.fb.a.f.
 */
package com.umeng.fb.a;

import com.umeng.fb.model.UserInfo;

public class f extends UserInfo {
}
