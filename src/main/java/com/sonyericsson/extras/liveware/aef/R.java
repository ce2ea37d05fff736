package com.sonyericsson.extras.liveware.aef;

public final class R {
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f03000e;
    }
}
