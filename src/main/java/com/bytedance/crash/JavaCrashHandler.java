package com.bytedance.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records uncaught Java exceptions: tells the callbacks registered for JAVA, then hands the exception on to
 * the handler that was installed before.
 */
final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mPrevious;

    JavaCrashHandler(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        for (ICrashCallback callback : NpthBus.getCallCenter().getJavaCrashCallbackMap()) {
            try {
                callback.onCrash(CrashType.JAVA, stack.toString(), thread);
            } catch (Throwable ignored) {
            }
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
