package com.bytedance.common.plugin;

public final class R {
    private R() {}
    public static final class string {
        public static final int app_name=2131820713;
        public static final int hours_ago=2131821457;
        public static final int just_now=2131821517;
        public static final int minutes_ago=2131821993;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=2131886089;
        public static final int AppTheme=2131886090;

        private style() {}
    }
}
