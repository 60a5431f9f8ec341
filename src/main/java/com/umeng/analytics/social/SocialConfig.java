/*
 * Holds two global, mutable settings: a version string and an on/off flag that starts off.
 */
package com.umeng.analytics.social;

public abstract class SocialConfig {
    public static String version = "2";

    public static boolean enabled = false;
}
