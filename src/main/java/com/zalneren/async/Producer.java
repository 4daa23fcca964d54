package com.zalneren.async;

/**
 * Supplies the value. Anything it throws is passed to Observer.onError.
 */
public interface Producer<T> {
    T fun();
}
