package com.bytedance.bdp;

/** A process-wide service that ServiceProvider hands out, one instance per service type. */
public interface GlobalService {
}
