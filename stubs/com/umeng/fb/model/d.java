/*
 * Stand-in for the Umeng feedback SDK's UserInfo under its obfuscated name com.umeng.fb.model.d.
 */
package com.umeng.fb.model;

public class d extends UserInfo {
}
