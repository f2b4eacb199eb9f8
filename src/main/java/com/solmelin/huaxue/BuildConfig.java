package com.solmelin.huaxue;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
