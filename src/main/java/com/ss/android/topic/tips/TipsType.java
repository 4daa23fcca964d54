package com.ss.android.topic.tips;

/**
 * The kinds of tip TipsUtils lays over a list.
 */
public enum TipsType {
    LOADING
}
