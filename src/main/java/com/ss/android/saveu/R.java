package com.ss.android.saveu;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f1100a9;
        public static final int just_now = 0x7f1103cd;
        public static final int hours_ago = 0x7f110391;
        public static final int minutes_ago = 0x7f1105a9;
        public static final int stub_provider_description = 0x7f110773;
        public static final int stub_service_name = 0x7f110774;

        private string() {
        }
    }

    public static final class drawable {
        public static final int plugin_loading_text = 0x7f08061c;
        public static final int plugin_splash = 0x7f08061d;

        private drawable() {
        }
    }

    public static final class anim {
        public static final int half_fade_in = 0x7f010026;
        public static final int half_fade_out = 0x7f010028;

        private anim() {
        }
    }

    public static final class style {
        public static final int Theme_PluginSplash = 0x7f120197;

        private style() {
        }
    }
}
