package com.ralbetor;

public final class R {
    public static final class drawable {
        public static final int app_icon = 0x7f020054;
    }

    public static final class string {
        public static final int app_name = 0x7f09002a;
    }
}
