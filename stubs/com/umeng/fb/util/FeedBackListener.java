/*
 * Stand-in for the Umeng feedback SDK's FeedBackListener, which the app registers with the
 * feedback service (UMFeedbackService). The stand-in never calls it.
 */
package com.umeng.fb.util;

public interface FeedBackListener {
}
