/*
 * Loads pages of users from a server endpoint into the ListManager paging flow and drops users
 * already shown from each new page. loadData builds a GET from the stored URL with id, count and
 * offset. It parses the JSON reply into UpdateUser objects and fills the QueryObj with data,
 * token, total, has_more and timestamp. It also records an anonymous count, which callers read
 * through getAnonymousCount or overwrite with updateAnonymousCount. getCleanList removes
 * duplicates by userId against the list already held.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.app.ListManager;
import com.ss.android.account.utils.AccountMonitorUtil;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserListManager extends ListManager<UpdateUser> {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private String mUrl;
    private long mId;
    /**
     * Only a successful loadData or updateAnonymousCount changes this, so a failed load keeps the
     * previous value.
     */
    private int mAnonymousCount = 0;

    public UpdateUserListManager(Context context, String url, long id) {
        super(context);
        this.mUrl = url;
        this.mId = id;
    }

    @Override
    public List<UpdateUser> getCleanList(List<UpdateUser> oldlist, List<UpdateUser> newList) {
        // When a hot patch is installed for this method, PatchProxy runs it instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{oldlist, newList}, this, changeQuickRedirect, false, 40376, new Class[]{List.class, List.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{oldlist, newList}, this, changeQuickRedirect, false, 40376, new Class[]{List.class, List.class}, List.class);
        } else if (oldlist != null && !oldlist.isEmpty() && newList != null && !newList.isEmpty()) {
            // Despite its name, this set holds the ids of the old list, and a new user is kept
            // only if its userId is missing from it; old ids {1,2} and new ids {2,3} give [3].
            // Repeats inside newList itself are not removed.
            Set newIds = new HashSet();
            Iterator<UpdateUser> iterator = oldlist.iterator();

            while(iterator.hasNext()) {
                UpdateUser o = iterator.next();
                newIds.add(o.userId);
            }

            List<UpdateUser> result = new ArrayList();
            iterator = newList.iterator();

            while(iterator.hasNext()) {
                UpdateUser o = iterator.next();
                if (!newIds.contains(o.userId)) {
                    result.add(o);
                }
            }

            return result;
        } else {
            // Reached when either list is null or empty, so newList is returned unchanged and may
            // be null.
            return newList;
        }
    }

    @Override
    public boolean loadData(boolean refresh, String token, int seq, ListManager.QueryObj<UpdateUser> queryObj) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{refresh ? (byte)1 : 0, token, seq, queryObj}, this, changeQuickRedirect, false, 40377, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, ListManager.QueryObj.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{refresh ? (byte)1 : 0, token, seq, queryObj}, this, changeQuickRedirect, false, 40377, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, ListManager.QueryObj.class}, Boolean.TYPE)).booleanValue();
        } else {
            NetworkUtils.NetworkType type = com.ss.android.common.util.NetworkUtils.getNetworkType(this.mContext);
            // With no network the request is never sent: error 12 is set and false is returned.
            if (type == NetworkUtils.NetworkType.NONE) {
                queryObj.error = 12;
                return false;
            } else {
                // A non-positive page size from getQueryCount falls back to 20 items per request.
                int requestCount = this.getQueryCount(true, type);
                if (requestCount <= 0) {
                    requestCount = 20;
                }

                UrlBuilder builder = new UrlBuilder(this.mUrl);
                builder.addParam("id", this.mId);
                builder.addParam("count", requestCount);
                builder.addParam("offset", seq);
                String jsonStr = com.ss.android.common.util.NetworkUtils.executeGet(204800, builder.build());
                // An empty or null body counts as a failure but leaves queryObj.error unset.
                if (StringUtils.isEmpty(jsonStr)) {
                    return false;
                } else {
                    // getString and getJSONObject throw when "message" or "data" is missing, and
                    // the exception leaves loadData. Because "data" is read before "message" is
                    // checked, an error reply without a data object throws instead of reaching the
                    // branches below.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String uiMessage = jsonObj.getString("message");
                    JSONObject jobdata = jsonObj.getJSONObject("data");
                    if ("success".equals(uiMessage)) {
                        JSONArray mArray = jobdata.getJSONArray("data");
                        List<UpdateUser> result = new ArrayList();
                        int size = mArray.length();

                        for(int i = 0; i < size; ++i) {
                            // Entries for which extract returns null are skipped, so result can be
                            // shorter than the array.
                            UpdateUser cell = UpdateUser.extract(mArray.getJSONObject(i), false);
                            if (cell != null) {
                                result.add(cell);
                            }
                        }

                        queryObj.data = result;
                        // The opt readers fall back to "", 0 or false when a key is missing, so
                        // these fields never throw.
                        queryObj.token = jobdata.optString("cache_token");
                        queryObj.total_count = jobdata.optInt("total_count");
                        queryObj.has_more = jobdata.optBoolean("has_more");
                        queryObj.last_timestamp = jobdata.optLong("last_timestamp");
                        this.mAnonymousCount = jobdata.optInt("anonymous_count");
                        return true;
                    } else if (!"error".equals(uiMessage) || !"session_expired".equals(jobdata.optString("name"))) {
                        Logger.w("UserListManager", "get user list failed: " + jsonStr);
                        return false;
                    } else {
                        // Error 105 marks the expired session for the caller, and the failure is
                        // also reported through the account monitor.
                        queryObj.error = 105;
                        AccountMonitorUtil.inst().monitorAccountError(this.mUrl, 2, "2_UpdateUserListManager_loadData", 105, "session_expire", "articlebase module & UpdateUserListManager.java");
                        return false;
                    }
                }
            }
        }
    }

    public int getAnonymousCount() {
        return this.mAnonymousCount;
    }

    public void updateAnonymousCount(int count) {
        this.mAnonymousCount = count;
    }
}
