/*
 * Pairs an integer result code with an arbitrary data object. Both are set once by the constructor
 * and only read through the PairResult getters.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class ResultPair implements PairResult {
  public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private Object data;

  public ResultPair(int code, Object data) {
    this.code = code;
    this.data = data;
  }

    @Override
    public Object getData() {
        return this.data;
    }

    @Override
    public int getCode() {
        return this.code;
    }
}
