package com.bytedance.bdp;

/**
 * A background task: create wraps the work, subscribeOn picks the executor it runs on (without one
 * it runs on the calling thread), and subscribe starts it and hands the outcome to the callback:
 * onResult with the work's value and then onSuccess, or onError with what the work threw; observeOn
 * picks the executor the callback runs on (without one, the work's thread).
 */
public class AsyncTask3<V> {
    private final TaskCallable<V> task;
    private TaskExecutor executor = Runnable::run;
    private TaskExecutor callbackExecutor = Runnable::run;

    private AsyncTask3(TaskCallable<V> task) {
        this.task = task;
    }

    public static <V> AsyncTask3<V> create(TaskCallable<V> task) {
        return new AsyncTask3<>(task);
    }

    public AsyncTask3<V> subscribeOn(TaskExecutor executor) {
        this.executor = executor;
        return this;
    }

    public AsyncTask3<V> observeOn(TaskExecutor executor) {
        this.callbackExecutor = executor;
        return this;
    }

    public void subscribe(final Callback2<? super V> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final V result;
                try {
                    result = task.call();
                } catch (final Throwable e) {
                    callbackExecutor.execute(() -> callback.onError(e));
                    return;
                }
                callbackExecutor.execute(() -> {
                    callback.onResult(result);
                    callback.onSuccess();
                });
            }
        });
    }
}
