package com.bytedance.bdp;

/** What ExposedVidManager hands to the host's registrar: the host calls back through it when its exposed video ids change. */
public interface ExposedVidListener {
}
