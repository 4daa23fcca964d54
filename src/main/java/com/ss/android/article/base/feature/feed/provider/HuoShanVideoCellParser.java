/*
 * Builds a UGCVideoCell from feed JSON, returning null when the video data cannot be extracted.
 * When the video carries app download info with a positive flag, filter words whose leading id is
 * 0 or 5 are removed from the cell.
 */
package com.ss.android.article.base.feature.feed.provider;

import com.ss.android.article.base.feature.feed.model.FilterWord;
import com.ss.android.article.base.feature.feed.model.huoshan.UGCVideoCell;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.Iterator;

import org.json.JSONObject;

public class HuoShanVideoCellParser {
    public static final int ID_FILTER_USER_REV = 0;
    public static final int ID_FILTER_USER_SHIELD = 5;
    /**
     * parseIdInt returns this value for any id it cannot read.
     */
    private static final int ID_ERROR = -1;


    public static <T extends CellRef> T parseCell(int cellType, JSONObject cellData,
                                                  String categoryId, long listTime, ArticleQueryObj apiParams) {

        UGCVideoCell baseCell = new UGCVideoCell(cellType, categoryId, listTime);
        if (!CellRef.extractUGCVideo(baseCell, cellData, false)) {
            return null;
        }
        // Shared cell fields are filled only after the video extraction has succeeded.
        CellRef.extractCellData(baseCell, cellData,true);
        // 带下载信息时，去掉这两类过滤词
        if(baseCell.ugcVideoEntity != null && baseCell.ugcVideoEntity.raw_data != null && baseCell.ugcVideoEntity.raw_data.app_download != null
                &&  baseCell.ugcVideoEntity.raw_data.app_download.flag > 0){
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being walked.
            Iterator<FilterWord> iterator = baseCell.filterWords.iterator();
            while (iterator.hasNext()){
                FilterWord filterWord = iterator.next();
                int id = parseIdInt(filterWord.id);
                if(id == ID_FILTER_USER_REV || id == ID_FILTER_USER_SHIELD){
                    iterator.remove();
                }
            }
        }
        return (T) baseCell;
    }
    /**
     * parse id
     */
    public static int parseIdInt(String id) {
        if (null == id) {
            return ID_ERROR;
        }
        int idInt;
        try {
            String[] ids = id.split(":");
            if (ids != null && ids.length > 0) {
                idInt = Integer.parseInt(ids[0]);
            } else {
                idInt = ID_ERROR;
            }
        } catch (Exception e) {
            idInt = ID_ERROR;
        }
        return idInt;
    }
}
