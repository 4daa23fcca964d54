/*
 * Base paging list for endpoints whose page is a ListResponse: it reads the has-more flag from
 * each page and merges the page's items into the list that PageList passes in.
 */
package com.ss.android.topic.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.http.HttpParams;
import com.ss.android.article.common.page.PageList;
import com.ss.android.topic.http.response.ListResponse;

import java.util.List;

public abstract class TopicPageList<PAGE extends ListResponse<MODEL>, MODEL> extends PageList<PAGE, MODEL> implements HttpParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean getHasMoreFromResponse(PAGE response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 53763, new Class[]{ListResponse.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 53763, new Class[]{ListResponse.class}, Boolean.TYPE)).booleanValue();
        } else {
            // response must be non-null here, or the call throws.
            return response.hasMore();
        }
    }

    @Override
    public void onLoadItemFromResponse(PAGE response, List<MODEL> items) {
        if (PatchProxy.isSupport(new Object[]{response, items}, this, changeQuickRedirect, false, 53764, new Class[]{ListResponse.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response, items}, this, changeQuickRedirect, false, 53764, new Class[]{ListResponse.class, List.class}, Void.TYPE);
        } else {
            // Loading the first page clears the old items, so a refresh replaces the list. Later
            // pages append, so a first page of 20 and a second page of 20 give 40 items.
            if (isFirstPageLoading()) {
                items.clear();
            }
            items.addAll(response.getItems());
        }
    }
}
