package com.bytedance.bdp;

/**
 * What a file-info request asks about: one file (size, time, digest) or a directory's entries.
 */
public enum FileType {
    FILE,
    DIR
}
