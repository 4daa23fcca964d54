package com.bytedance.sdk.dp.proguard.config;

/**
 * When the network strategies switch hosts: how many failed responses (and over how many paths
 * and hosts), or how many request errors, it takes.
 */
public class ErrorPolicy {
    public int failCountThreshold;
    public int failPathThreshold;
    public int failHostThreshold;
    public int errorCountThreshold;
    public int errorPathThreshold;
    public int errorHostThreshold;
}
