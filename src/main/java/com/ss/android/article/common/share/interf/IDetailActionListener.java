/*
 * Adds no members to IActionListener and serves only as a distinct listener type.
 */
package com.ss.android.article.common.share.interf;

import com.ss.android.article.share.interf.IActionListener;

public interface IDetailActionListener extends IActionListener {

}
