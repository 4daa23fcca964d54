/*
 * Contract for an update-detail activity exposing a single isFromU11 flag.
 */
package com.bytedance.article.common.pinterface.other;

public interface IUpdateDetailActivity {
    boolean isFromU11();
}
