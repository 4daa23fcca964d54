/*
 * Base for paged user lists fetched over HTTP. loadData builds a GET URL from mUrl with a count
 * plus either a cache token or an offset, parses the response with the subclass's parseUser into a
 * QueryObj, and marks no network as error 12 and an expired session as error 105. The instance
 * listens to SpipeData, so login changes either simply notify clients or, when mNeedLogin is set
 * and nobody is logged in, cancel loading and clear the data. queryData lets a request through
 * only when login is not needed or the user is logged in.
 */
package com.ss.android.account.app;

import android.content.Context;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.AbsApiThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsUserListManager<T> extends ListManager<T> implements OnAccountRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base URL. loadData appends a query starting with "?count=", so the URL should carry no query
     * string of its own.
     */
    protected final String mUrl;
    /**
     * Key of the user array inside the response's "data" object.
     */
    final String mListKey;
    /**
     * When true, queries are skipped and data is cleared while nobody is logged in.
     */
    protected final boolean mNeedLogin;
    final SpipeData mSpipe;

    /**
     * Return null to drop an entry. A thrown JSONException ends the whole load.
     */
    public abstract T parseUser(JSONObject jSONObject) throws JSONException;

    public AbsUserListManager(Context context, String url, String listKey, boolean needLogin) {
        super(context);
        this.mUrl = url;
        this.mListKey = listKey;
        this.mSpipe = SpipeData.instance();
        // Registering here ties this manager to account changes, which arrive through
        // onAccountRefresh.
        this.mSpipe.addAccountListener(this);
        this.mNeedLogin = needLogin;
    }

    @Override
    public void onAccountRefresh(boolean z, int i) {
        // Robust hot-patch hook, as at the head of each method here.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, 32344, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i)}, this, changeQuickRedirect, false, 32344, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.mSpipe.isLogin()) {
            notifyClients(false, 0);
        } else if (this.mNeedLogin) {
            // Bumping mReqId turns any request still in flight into a stale one, so its result
            // fails the reqId check in onDataLoaded.
            if (this.mIsLoading) {
                this.mIsLoading = false;
                this.mReqId++;
            }
            clearData();
            // 105 is the same code that loadData sets for an expired session.
            notifyClients(true, 105);
        } else {
            notifyClients(false, 0);
        }
    }

    @Override
    public void onDataLoaded(int reqId, boolean forward, ListManager.QueryObj<T> obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqId), new Byte(forward ? (byte) 1 : 0), obj}, this, changeQuickRedirect, false, 32345, new Class[]{Integer.TYPE, Boolean.TYPE, ListManager.QueryObj.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqId), new Byte(forward ? (byte) 1 : 0), obj}, this, changeQuickRedirect, false, 32345, new Class[]{Integer.TYPE, Boolean.TYPE, ListManager.QueryObj.class}, Void.TYPE);
            return;
        }
        // Only the current request, on a non-forward load with error 105, invalidates the session.
        // The result still reaches the base class below.
        if (reqId == this.mReqId && !forward && obj.error == 105) {
            SpipeData spipeData = this.mSpipe;
            if (spipeData != null) {
                spipeData.invalidateSession();
            }
        }
        super.onDataLoaded(reqId, forward, obj);
    }

    @Override
    public void queryData(boolean replaceMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(replaceMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32346, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(replaceMode ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 32346, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!this.mNeedLogin || (this.mNeedLogin && this.mSpipe.isLogin())) {
            super.queryData(replaceMode);
        } else {
            // Login is required but absent, so no request is sent. onAccountRefresh then clears
            // the data and notifies clients with 105.
            onAccountRefresh(false, 0);
        }
    }

    @Override
    public boolean loadData(boolean isFirstQuery, String cacheToken, int offset, ListManager.QueryObj<T> obj) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFirstQuery ? (byte) 1 : 0), cacheToken, new Integer(offset), obj}, this, changeQuickRedirect, false, 32347, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, ListManager.QueryObj.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFirstQuery ? (byte) 1 : 0), cacheToken, new Integer(offset), obj}, this, changeQuickRedirect, false, 32347, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, ListManager.QueryObj.class}, Boolean.TYPE)).booleanValue();
        }
        StringBuilder b = new StringBuilder(this.mUrl);
        NetworkUtils.NetworkType type = com.ss.android.common.util.NetworkUtils.getNetworkType(this.mContext);
        // With no network, error 12 is set and no request is made.
        if (type == NetworkUtils.NetworkType.NONE) {
            obj.error = 12;
            return false;
        }
        int count = getQueryCount(true, type);
        // A non-positive count from getQueryCount falls back to 20.
        if (count <= 0) {
            count = 20;
        }
        b.append("?count=");
        b.append(count);
        // The first page sends the URL-encoded cache token when present, and later pages send an
        // offset instead. With count 20 and offset 40 the query is "?count=20&offset=40".
        if (isFirstQuery) {
            if (!StringUtils.isEmpty(cacheToken)) {
                b.append("&cache_token=");
                b.append(Uri.encode(cacheToken));
            }
        } else {
            b.append("&offset=");
            b.append(offset);
        }
        // This runs after count and paging, so subclasses must add parameters that start with "&".
        appendExtraParams(b);
        String response = com.ss.android.common.util.NetworkUtils.executeGet(204800, b.toString());
        // An empty response returns false and leaves obj.error untouched.
        if (StringUtils.isEmpty(response)) {
            return false;
        }
        JSONObject rootJson = new JSONObject(response);
        // getString and getJSONObject throw when "message" or "data" is missing. Such a response
        // fails the load with a JSONException instead of returning false.
        String message = rootJson.getString("message");
        JSONObject result = rootJson.getJSONObject("data");
        if ("success".equals(message)) {
            JSONArray json = result.getJSONArray(this.mListKey);
            List<T> list = new ArrayList<>();
            int length = json.length();
            for (int index = 0; index < length; index++) {
                T user = parseUser(json.getJSONObject(index));
                if (user != null) {
                    list.add(user);
                }
            }
            obj.data = list;
            // The remaining fields are optional and default to an empty string, 0 or false when
            // absent.
            obj.token = result.optString("cache_token");
            obj.total_count = result.optInt("total_cnt");
            obj.has_more = AbsApiThread.optBoolean(result, "has_more", false);
            obj.new_count = result.optInt("new_count");
            obj.contacts_count = result.optInt("contacts_count");
            obj.is_first = AbsApiThread.optBoolean(result, "is_first", false);
            obj.last_timestamp = result.optLong("last_timestamp");
            obj.cursor = result.optString("cursor");
            obj.visitDeviceCount = result.optInt("visit_device_count", 0);
            obj.visitRecentCount = result.optInt("visit_count_recent", 0);
            obj.visitTotalCount = result.optInt("visit_count_total", 0);
            obj.anonymousFollowersCount = result.optInt("anonymous_followers", 0);
            return true;
        }
        // session_expired maps to 105, which onDataLoaded turns into invalidateSession for the
        // current request.
        if ("error".equals(message) && "session_expired".equals(result.optString("name"))) {
            obj.error = 105;
        } else {
            Logger.w("UserListManager", "get user list failed: " + response);
        }
        return false;
    }

    /**
     * No-op by default. Overrides append extra pairs to the URL before the request is sent.
     */
    public void appendExtraParams(StringBuilder sb) {
    }
}
