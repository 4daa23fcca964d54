package com.bytedance.bdp;

/** The runtime's core service, the first one ServiceProvider registers. */
public interface CoreService extends GlobalService {
}
