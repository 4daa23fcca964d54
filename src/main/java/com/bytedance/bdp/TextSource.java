package com.bytedance.bdp;

/** Gives a text on demand. */
public interface TextSource {
    String getText();
}
