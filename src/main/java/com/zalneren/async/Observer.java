/*
 * Receives an outcome; DefaultObserver gives onSuccess() an empty body so subclasses can skip it.
 */
package com.zalneren.async;

public interface Observer<T> {
    void onSuccess();

    void onSuccess(T t);

    void onError(Throwable e);

    abstract class DefaultObserver<T> implements Observer<T> {
        @Override
        public void onSuccess() {

        }
    }
}
