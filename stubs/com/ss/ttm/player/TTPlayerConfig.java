/* Stand-in for the maker's player kernel (com.ss.ttm, not served; a decoder is not rebuilt): the kernel's settings under its newer name; same store as TTPlayerConfiger. */
package com.ss.ttm.player;

public class TTPlayerConfig {
    public static void setBoolean(int key, boolean value) {
        TTPlayerConfiger.setValue(key, value);
    }

    public static String getString(int key, String defaultValue) {
        return TTPlayerConfiger.getValue(key, defaultValue);
    }
}
