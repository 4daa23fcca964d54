package com.bytedance.article.common.impression;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131820713;

        private string() {
        }
    }
}
