package com.bytedance.bdp;

/**
 * The kind of network request that a network error belongs to; its name leads the error's full
 * message.
 */
public enum RequestConfig {
    Download("download");

    private final String name;

    RequestConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
