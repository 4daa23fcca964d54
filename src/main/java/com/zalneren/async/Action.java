/*
 * Callback with no arguments and no result, run as a Callable through FunctionCallable.
 */
package com.zalneren.async;

public interface Action {
    void invoke();
}
