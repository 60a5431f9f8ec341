package com.ralretec.microcampus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
