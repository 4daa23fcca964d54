/*
 * Stand-in for the maker's SDK AbsApiThread (not served by any registry), written from the app's
 * callers: a background API call (subclasses put the work in run(), start() queues it on the
 * worker pool, higher priorities on a thread of higher priority), and the checks of the API's
 * JSON answer that the callers share. A call may try its local cache first (needTryLocal /
 * run4Local) and may be cancelled before its network step.
 */
package com.ss.android.common;


import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsApiThread extends ThreadPlus implements IRequest {
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String KEY_MESSAGE = "message";

    private final IRequest.Priority mPriority;
    private volatile boolean mCanceled;

    public AbsApiThread() {
        this(null, IRequest.Priority.NORMAL);
    }

    public AbsApiThread(String name) {
        this(name, IRequest.Priority.NORMAL);
    }

    public AbsApiThread(IRequest.Priority priority) {
        this(null, priority);
    }

    public AbsApiThread(String name, IRequest.Priority priority) {
        super(null, name, priority == IRequest.Priority.LOW);
        mPriority = priority == null ? IRequest.Priority.NORMAL : priority;
    }


    /** Whether the worker first tries run4Local() before the network call in run(). */
    public boolean needTryLocal() {
        return false;
    }

    /** Loads from the local cache; true means it was enough and run() is skipped. */
    public boolean run4Local() {
        return false;
    }

    /** Drops the call if it has not reached its network step yet. */
    public void cancel() {
        mCanceled = true;
    }

    /** True once cancel() was called; a long-running call checks it to stop early. */
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    protected void runInWorker() {
        if (mCanceled || (needTryLocal() && run4Local()) || mCanceled) {
            return;
        }
        run();
    }

    @Override
    public void start() {
        if (mPriority == IRequest.Priority.IMMEDIATE) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    runInWorker();
                }
            }, "AbsApiThread-immediate");
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        } else {
            super.start();
        }
    }

    /** The API answered with "message": "success". */
    public static boolean isApiSuccess(JSONObject json) throws JSONException {
        return json != null && STATUS_SUCCESS.equals(json.optString(KEY_MESSAGE));
    }

    /** The same check on the API's answer as text; text that is no JSON object throws. */
    public static boolean isApiSuccess(String response) throws JSONException {
        return response != null && isApiSuccess(new JSONObject(response));
    }

    /** A flag given as a JSON boolean or as a number (non-zero is true). */
    public static boolean optBoolean(JSONObject json, String key, boolean fallback) {
        if (json == null || key == null || !json.has(key)) {
            return fallback;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            try {
                return Integer.parseInt(s.trim()) != 0;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** The answer's has_more flag. */
    public static boolean getHasMore(JSONObject json, boolean fallback) {
        return optBoolean(json, "has_more", fallback);
    }

}
