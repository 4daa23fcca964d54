/*
 * Read-only queries about a list of CellRef items: its ends, whether it is empty, and membership
 * by id.
 */
package com.ss.android.lite.huoshan.tiktok

import com.ss.android.article.base.feature.model.CellRef

interface TiktokRepositoryMediator {
    val firstCellRef: CellRef?
    val lastCellRef: CellRef?
    fun hasNoneCellRef(): Boolean
    fun containsItem(id: Long): Boolean
}
