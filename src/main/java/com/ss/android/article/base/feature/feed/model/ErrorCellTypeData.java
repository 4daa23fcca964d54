/*
 * Serializable report of feed cells that failed, holding the user and device ids taken at
 * construction, the request URL, and a list of the offending cell types. The list starts empty and
 * ready for additions.
 */
package com.ss.android.article.base.feature.feed.model;

import com.ss.android.calendar.applog.AppLogNewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErrorCellTypeData implements Serializable {


    public String uid;
    public String did;
    public String requestUrl;
    public List<ErrorContent> errorContentList;

    public ErrorCellTypeData(){
        uid = AppLogNewUtils.getUserID();
        did = AppLogNewUtils.getDid();
        errorContentList = new ArrayList<>();
    }

    public static class ErrorContent implements Serializable{

        public int cellType;

        public ErrorContent(int cellType) {
            this.cellType = cellType;
        }

    }
}
