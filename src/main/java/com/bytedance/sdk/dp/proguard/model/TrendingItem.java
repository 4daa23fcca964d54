package com.bytedance.sdk.dp.proguard.model;

/**
 * The data slot of a text-valued API answer (StringResponse), whose text is its value.
 */
public class TrendingItem {
}
