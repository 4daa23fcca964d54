/*
 * Builds a HuoshanCardCell from feed JSON, returning null when the card data cannot be extracted.
 */
package com.ss.android.article.base.feature.feed.provider;

import com.ss.android.article.base.feature.feed.model.huoshan.HuoshanCardCell;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.model.CellRef;

import org.json.JSONObject;

public class HuoShanCardParser {
    public static <T extends CellRef> T parseCell(int cellType, JSONObject data, String categoryId,
                                                  long behotTime, ArticleQueryObj extraObj) {
        // The cell type comes from cellType(), not from the cellType argument.
        HuoshanCardCell impl = new HuoshanCardCell(cellType(),categoryId, behotTime);
        if (!CellRef.extractHuoshanCard(impl, data, false)) {
            return null;
        }
        // Shared cell fields are filled only after card extraction has succeeded.
        CellRef.extractCellData(impl, data, true);
        return (T) impl;
    }
    public static int cellType(){
        return 48;
    }
}
