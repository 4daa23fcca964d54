package com.zalneren.async;

import java.util.concurrent.Callable;

/**
 * Adapts a Producer or an Action to Callable so that CallableTask can run it.
 */
public class FunctionCallable<V> implements Callable<V> {
    private com.zalneren.async.Producer<V> function;

    public FunctionCallable(com.zalneren.async.Producer<V> function) {
        this.function = function;
    }

    /**
     * An Action has no result, so call() returns null.
     */
    public FunctionCallable(final Action action) {
        this.function = new Producer<V>() {
            @Override
            public V fun() {
                action.invoke();
                return null;
            }
        };
    }

    @Override
    public V call() throws Exception {
        return function.fun();
    }
}
