package com.bytedance.bdp;

/** A source of options that a card template carries among its extras (ConfigOptions is one). */
public interface ConfigSource {
}
