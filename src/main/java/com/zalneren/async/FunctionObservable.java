/*
 * Runs a Producer (or an Action) once per instance and reports the outcome to one Observer.
 * subscribe wraps the work in a CallableTask whose callbacks forward the value or the error, then
 * runs it inline or on subscribeScheduler. Success goes through observeScheduler when one is set;
 * errors are reported on whichever thread ran the task.
 */
package com.zalneren.async;

public class FunctionObservable<T> extends BaseObservable {

    private CallableTask<T> task;
    private Action action;
    private Producer<T> function;

    FunctionObservable(Producer<T> function) {
        this.function = function;
    }

    @Override
    public synchronized void subscribe(final Observer observer) {
        // task stays set after the first call, so each instance takes one subscriber; synchronized
        // keeps two threads from both passing this check.
        if (task != null) {
            throw new IllegalStateException("Observable has subscribed");
        }
        // An Action yields no value, so success uses the no-argument onSuccess.
        if (action != null) {
            task = new CallableTask<T>(new FunctionCallable(action)) {
                @Override
                protected void onResult(final T o) {
                    if (observeScheduler == null) {
                        if (observer != null) {
                            observer.onSuccess();
                        }
                    } else {
                        observeScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (observer != null) {
                                    observer.onSuccess();
                                }
                            }
                        });
                    }
                }

                @Override
                protected void onException(final Throwable error) {
                    if (observer != null) {
                        observer.onError(error);
                    }
                }
            };
        }

        // Built after the Action branch, so when function is set this task is the one that runs,
        // passing the Producer's value to onSuccess(T).
        if (function != null) {
            task = new CallableTask<T>(new FunctionCallable(function)) {
                @Override
                protected void onResult(final T o) {
                    if (observeScheduler == null) {
                        if (observer != null) {
                            observer.onSuccess(o);
                        }
                    } else {
                        observeScheduler.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (observer != null) {
                                    observer.onSuccess(o);
                                }
                            }
                        });
                    }
                }

                @Override
                protected void onException(final Throwable error) {
                    if (observer != null) {
                        observer.onError(error);
                    }
                }
            };
        }

        // With no subscribeScheduler the task runs here, still holding this object's lock, so
        // subscribe returns only after the observer was called, unless observeScheduler defers it.
        if (subscribeScheduler == null) {
            task.run();
        } else {
            subscribeScheduler.execute(task);
        }

    }

    /**
     * Rejects a null Producer up front, so subscribe has a task to run.
     */
    public static <M> FunctionObservable fromFunction(Producer<M> function) {
        if (function == null) {
            throw new NullPointerException("function is null");
        }
        return new FunctionObservable<M>(function);
    }
}
