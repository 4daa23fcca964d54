/*
 * Response for list replies that exposes its payload as a list of NewsItem through getItemList and
 * keeps the raw JSONArray beside it.
 */
package com.bytedance.sdk.dp.proguard.response;

import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 列表数据的接口响应对象，另保存原始 JSONArray
 */
public class ListResponse2 extends BaseResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    private JSONArray rawArray;

    @Override
    public Object getData() {
        return getItemList();
    }

    public List<NewsItem> getItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25072, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25072, new Class[0], List.class);
        }
        // The payload must be a List, or this cast throws ClassCastException. A null payload
        // yields a new empty ArrayList on each call, and that list is not stored.
        List<NewsItem> items = (List<NewsItem>) super.getData();
        return items == null ? new ArrayList<>() : items;
    }

    public JSONArray getRawArray() {
        return rawArray;
    }

    public void setRawArray(JSONArray rawArray) {
        this.rawArray = rawArray;
    }
}
