package com.bytedance.bdp;

/** The answer of a request the runtime sent: the HTTP code, the body, and the error when it failed. */
public class BaseFileHolder {
    private int code;
    private String data;
    private String message;
    private Throwable throwable;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    /** The response body; null when the request failed. */
    public String getData() {
        return data;
    }

    public String getBody() {
        return data;
    }

    public Object getResult() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
