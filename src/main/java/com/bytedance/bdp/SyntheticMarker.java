package com.bytedance.bdp;

/**
 * Type of the extra constructor parameter that compiler-made accessors pass (KeyframeComparator);
 * it carries nothing.
 */
final class SyntheticMarker {
    private SyntheticMarker() {
    }
}
