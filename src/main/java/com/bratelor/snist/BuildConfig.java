package com.bratelor.snist;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
