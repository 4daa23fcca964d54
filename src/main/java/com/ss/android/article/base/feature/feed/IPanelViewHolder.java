/*
 * Panel view holder contract: binds a CellRef at a list position and follows resume, pause and
 * destroy.
 */
package com.ss.android.article.base.feature.feed;

import com.ss.android.article.base.feature.model.CellRef;

public interface IPanelViewHolder {

    CellRef getCellRef();

    int getPosition();

    void onResume();

    void onPause();

    void onDestory();

    void bindCellRef(CellRef cellRef, int position);
}
