/*
 * Callback with three outcomes (bare success, a typed result, or an error), plus abstract adapters
 * that stub out onSuccess or onResult and a concrete class whose three methods do nothing.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public interface Callback2<T> {
  void onSuccess();

  void onResult(T result);

  void onError(Throwable throwable);

  abstract class ResultIgnoringCallback<T> implements Callback2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void onSuccess() {

    }
  }

  abstract class ValueIgnoringCallback<T> implements Callback2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void onResult(T result) {
    }
  }

  /**
   * Fits callers that need no notification of any outcome.
   */
  class DefaultCallback<T> implements com.bytedance.bdp.Callback2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override public void onSuccess() {

    }

    @Override public void onResult(T result) {
    }

    @Override public void onError(Throwable throwable) {

    }
  }
}
