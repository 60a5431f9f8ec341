/*
 * Holds the JPUSH_MESSAGE permission name string as a compile-time constant.
 */
package com.ralretec.microcampus;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralretec.microcampus.permission.JPUSH_MESSAGE";
    }
}
