package com.bytedance.sdk.dp.proguard.listener;

/**
 * Told when a network strategy switches on or off.
 */
public interface StrategyListener {
    void onStrategyTrigger(boolean triggered);
}
