/*
 * Plain holder pairing a name with its SuffixMetaEntity and an optional suffix; the two-argument
 * constructor leaves suffix null.
 */
package com.bytedance.bdp;

import com.tt.miniapp.service.suffixmeta.SuffixMetaEntity;

public class SuffixMetaRecord {
    String name;
    SuffixMetaEntity meta;
    String suffix;

    SuffixMetaRecord(String name, SuffixMetaEntity meta) {
        this.name = name;
        this.meta = meta;
    }

    SuffixMetaRecord(String name, SuffixMetaEntity meta, String suffix) {
        this.name = name;
        this.meta = meta;
        this.suffix = suffix;
    }
}
