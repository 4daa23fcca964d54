package com.bytedance.bdp;

/**
 * The result of a file or task operation: its code, and the exception that ended it, if any.
 */
public class ResultHolder {
    public final FileResultCode type;
    private Throwable throwable;

    public ResultHolder(FileResultCode type) {
        this.type = type;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "ResultHolder(type=" + type + ")";
    }
}
