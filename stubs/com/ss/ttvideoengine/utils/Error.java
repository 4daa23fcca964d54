/* Stand-in for the maker's video engine (not served): an error the engine reports. */
package com.ss.ttvideoengine.utils;

public class Error {
    /** The engine could not play the url it was given. */
    public static final int TYPE_PLAY_URL = 1000;

    public final String domain;
    public final int code;
    public final int internalCode;
    public final String description;
    private int type;

    public Error(String domain, int code, String description) {
        this(domain, code, 0, description);
    }

    public Error(String domain, int code, int internalCode, String description) {
        this.domain = domain;
        this.code = code;
        this.internalCode = internalCode;
        this.description = description;
    }

    public Error(String domain, int code, String description, int type) {
        this(domain, code, 0, description);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return domain + ":" + code + ":" + internalCode + ":" + description;
    }
}
