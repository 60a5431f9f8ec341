/*
 * Stand-in for the Umeng feedback SDK's FeedBackListener (obfuscated name com.umeng.fb.c.b), which
 * the app registers with the feedback service (com.umeng.fb.b_2). The stand-in never calls it.
 */
package com.umeng.fb.c;

public interface b {
}
