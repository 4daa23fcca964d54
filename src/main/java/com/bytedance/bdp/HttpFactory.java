package com.bytedance.bdp;

/** Makes the runtime's HTTP clients (Logger2.createHttpFactory gives the default one). */
public interface HttpFactory {
}
