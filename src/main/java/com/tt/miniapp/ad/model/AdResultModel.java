package com.tt.miniapp.ad.model;

/** The outcome of checking an ad request: valid, or the error code and message to report. */
public class AdResultModel {
    public final boolean isValid;
    public final int code;
    public final String message;

    public AdResultModel(boolean isValid, int code, String message) {
        this.isValid = isValid;
        this.code = code;
        this.message = message;
    }
}
