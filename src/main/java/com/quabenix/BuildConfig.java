package com.quabenix;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
