package com.ss.android.partner;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f1100a9;

        public static final int hours_ago = 0x7f110391;

        public static final int just_now = 0x7f1103cd;

        public static final int minutes_ago = 0x7f1105a9;

        private string() {
        }
    }

}
