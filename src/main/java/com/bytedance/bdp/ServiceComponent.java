package com.bytedance.bdp;

/**
 * A runtime component kept as one shared instance (LazySingleton).
 */
public interface ServiceComponent {
}
