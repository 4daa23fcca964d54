/*
 * Stand-in for the Lynx renderer's error (the Lynx host is not served by any registry), written from
 * the one-card view client: a is its code, b its message.
 */
package com.lynx.tasm;

public class g {
    private final int code;
    private final String message;

    public g(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
