package com.bytedance.bdp;

/**
 * A result code with the data it carries (the player state a video component reports).
 */
public interface PairResult {
    Object getData();

    int getCode();
}
