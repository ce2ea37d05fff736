package com.velnenor.smartconnect.ryan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
