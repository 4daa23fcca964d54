package com.ss.android.pay;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int doneicon_popup_textpage = 2131231368;
        public static final int mz_push_notification_small_icon = 2131232177;
        public static final int close_popup_textpage = 2131231221;
        public static final int status_icon = 2131232498;
        public static final int status_icon_l = 2131232499;

        private drawable() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886089;
        public static final int AppTheme = 2131886090;

        private style() {
        }
    }

    public static final class string {
        public static final int minutes_ago = 2131821993;
        public static final int app_name = 2131820713;
        public static final int error_param = 2131821359;

        public static final int just_now = 2131821517;
        public static final int error_pay = 2131821360;

        public static final int hours_ago = 2131821457;
        public static final int toast_weixin_not_install = 2131822544;

        private string() {
        }
    }
}
