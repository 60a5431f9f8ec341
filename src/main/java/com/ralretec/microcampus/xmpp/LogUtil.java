/*
 * Builds a log tag by prefixing a class's simple name with "Androidpn_".
 */
package com.ralretec.microcampus.xmpp;

/**
 * Logging helper class.
 * 
 */
public class LogUtil {

    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

}
