package com.bytedance.bdp;

/** Hears the results of calls to the host process. */
public interface CrossProcessListener {
}
