/*
 * Supplies one constant base URL; every call returns the same string.
 */
package com.bytedance.pangolin.empower;

public class ServerUrls {


    public static String getBaseUrl() {
        return "https://api.example";
    }
}
