package com.belredex.android.spmv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
