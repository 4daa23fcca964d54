package com.bytedance.appframework;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int auto_aspectRatio = 0x7f040044;
    }
    public static final class id {
        private id() {}

        public static final int content_view_wrapper = 0x7f090274;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0e0000;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f1100a9;
    }
    public static final class styleable {
        private styleable() {}

        /** Attributes that can be used with a Layout.
           @see #AutoLayout_Layout_auto_aspectRatio
         */
        public static final int[] AutoLayout_Layout = {
            0x7f040044
        };
        /**
          <p>This symbol is the offset where the {@link com.bytedance.appframework.R.attr#auto_aspectRatio}
          attribute's value can be found in the {@link #AutoLayout_Layout} array.
         */
        public static final int AutoLayout_Layout_auto_aspectRatio = 0;
    }
}
