/*
 * Base for observables that deliver one outcome to an Observer: create builds a
 * FunctionObservable, and subclasses read both scheduler fields at subscribe time.
 */
package com.zalneren.async;

public abstract class BaseObservable<T> {

    protected Scheduler subscribeScheduler;
    protected Scheduler observeScheduler;

    public abstract void subscribe(Observer<T> observer);

    public static <T> BaseObservable<T> create(Producer<T> producer) {
        return FunctionObservable.fromFunction(producer);
    }

    /**
     * Returns the same instance for chaining; it only affects a subscribe called after it.
     */
    public BaseObservable observeOn(Scheduler scheduler) {
        this.observeScheduler = scheduler;
        return this;
    }
}
