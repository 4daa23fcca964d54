package com.ss.android.ad.splash;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int splash_view = 2131298863;
        public static final int splash_video_frame = 2131298861;
        public static final int ad_ignore = 2131296355;
        public static final int ad_skip_loading = 2131296389;
        public static final int ad_skip_text = 2131296390;
        public static final int ad_small_click_image = 2131296391;
        public static final int splash_video_layout = 2131298862;
        public static final int video_loading_progress = 2131299995;
        public static final int ad_splash_has_wifi_loaded = 2131296396;
        public static final int video_surface = 2131300017;
        public static final int ad_splash_logo = 2131296399;
        public static final int banner_space = 2131296532;
        public static final int ad_splash_jump_btn = 2131296398;
        public static final int ad_splash_skip_loading = 2131296400;
        public static final int ad_splash_ignore = 2131296397;

        private id() {
        }
    }


    public static final class bool {
        public static final int splash_fit_xy = 2131034133;
        public static final int splash_full_screen = 2131034134;

        private bool() {
        }
    }

    public static final class dimen {
        public static final int splash_ad_banner_margin_bottom = 2131165892;
        public static final int splash_ad_ignore = 2131165893;
        public static final int splash_ad_video_container_maxheight = 2131165896;
        public static final int splash_ad_video_container_minheight = 2131165897;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int splash_ad_button_view = 2131232463;
        public static final int splash_ad_wifi_loaded = 2131232471;
        public static final int splash_ad_loading = 2131232465;
        public static final int splash_ad_open_third_app_button_arrow = 2131232468;
        public static final int splash_ad_normal_screen_loading = 2131232467;
        public static final int splash_ad_ignore_bg = 2131232464;
        public static final int splash_ad_arrow = 2131232462;
        public static final int splash_ad_logo = 2131232466;
        public static final int splash_ad_viewicon = 2131232470;
        public static final int splash_ad_video_loading_progressbar = 2131232469;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int splash_ad_layout_video = 2131493572;
        public static final int splash_ad_view = 2131493573;

        private layout() {
        }
    }

    public static final class color {
        public static final int splash_ad_ssxinmian16 = 2131100683;
        public static final int splash_ad_ssxinzi7 = 2131100684;
        public static final int splash_ad_white = 2131100685;
        public static final int splash_ad_open_third_app_layout_color = 2131100682;

        private color() {
        }
    }

    public static final class string {
        public static final int splash_ad_ignore = 2131822332;
        public static final int splash_ad_not_showing_reason_callback = 2131822333;
        public static final int splash_ad_not_showing_reason_expired = 2131822334;
        public static final int splash_ad_not_showing_reason_first_refresh_error_only_cpt = 2131822335;
        public static final int splash_ad_not_showing_reason_image_not_download = 2131822336;
        public static final int splash_ad_not_showing_reason_image_or_video_not_download = 2131822337;
        public static final int splash_ad_not_showing_reason_in_foreground = 2131822338;
        public static final int splash_ad_not_showing_reason_leave_interval = 2131822339;
        public static final int splash_ad_not_showing_reason_limited = 2131822340;
        public static final int splash_ad_not_showing_reason_no_ad = 2131822341;
        public static final int splash_ad_not_showing_reason_not_first_refresh_error = 2131822342;
        public static final int splash_ad_not_showing_reason_splash_interval = 2131822343;
        public static final int splash_ad_not_showing_reason_time_not_yet = 2131822344;
        public static final int splash_ad_not_showing_reason_video_not_download = 2131822345;
        public static final int app_name = 2131820713;
        public static final int splash_ad_button_text = 2131822329;
        public static final int splash_ad_call_back_button = 2131822330;
        public static final int splash_ad_call_back_id = 2131822331;
        public static final int splash_ad_open_third_app_btn_text = 2131822346;
        public static final int splash_ad_wifi_loaded_default = 2131822348;

        private string() {
        }
    }
}
