/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.ss.android.article.base.feature.feed;

public interface IPgcSearchActivity {
}
