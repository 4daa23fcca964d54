/*
 * Runs one rank data request for RankServiceImpl and returns the server's response text. call
 * picks the request by methodName. getRankData builds a GET URL with query parameters, and
 * setRankData posts a request whose fields carry the caller's data. Any other name returns the
 * empty string without sending a request. Both paths add the aid, app id and session from app-wide
 * singletons and the rank scopes from the app info's extra JSON, and both log the result.
 */
package com.bytedance.bdp;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.manager.RequestManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandApplication;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.entity.AppInitParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankDataTask implements TaskCallable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RankServiceImpl context;
    final String methodName;
    final JSONObject params;

    @Override
    public Object call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Object.class);
        }
        // This aid is sent whenever no init params are available.
        String defaultAid = "-1";
        String result = "";
        if (TextUtils.equals(this.methodName, "getRankData")) {
            RequestManager requestManager = RequestManager.getInst();
            RankServiceImpl rankService = this.context;
            JSONObject data = this.params;
            // A null service ends the call with a NullPointerException before any request is
            // built.
            if (rankService == null) {
                throw null;
            }
            StringBuilder requestUrl = new StringBuilder(AppbrandConstant.ApiUrls.getInst().getRankDataUrl());
            String key = "";
            String scopeType = "";
            String scopeToken = "";
            JSONArray cloudStorageKeyList = null;
            try {
                key = data.optString("key");
                cloudStorageKeyList = data.optJSONArray("cloudStorageKeyList");
                // Only the first rankScopes entry is used. With empty extra or no scopes,
                // scopeType and scopeToken stay empty in the URL.
                if (!TextUtils.isEmpty(AppbrandApplication.getInst().getAppInfo().extra)) {
                    JSONArray rankScopes = new JSONObject(AppbrandApplication.getInst().getAppInfo().extra).optJSONArray("rankScopes");
                    if (rankScopes != null && rankScopes.length() > 0) {
                        JSONObject scope = rankScopes.optJSONObject(0);
                        scopeType = scope.optString("scopeType");
                        scopeToken = scope.optString("scopeToken");
                    }
                }
            } catch (JSONException e) {
                AppBrandLogger.e("RankServiceImpl", "getRankDataRequestUrl json fail", e);
            }
            // Only key and the key list are URL-encoded; the other values are appended as they
            // are. For example, with no init params and no scopes, the query reads
            // ?session=S&aid=-1&appid=A&scopeType=&scopeToken=&key=k&cloudStorageKeyList=null.
            requestUrl.append("?session=");
            requestUrl.append(SessionUtil.getSession(AppbrandApplication.getInst().getAppInfo().appId));
            requestUrl.append("&aid=");
            AppInitParams initParams = AppbrandContext.getInst().getInitParams();
            requestUrl.append(initParams != null ? initParams.getAid() : defaultAid);
            requestUrl.append("&appid=");
            requestUrl.append(AppbrandApplication.getInst().getAppInfo().appId);
            requestUrl.append("&scopeType=");
            requestUrl.append(scopeType);
            requestUrl.append("&scopeToken=");
            requestUrl.append(scopeToken);
            requestUrl.append("&key=");
            requestUrl.append(Uri.encode(key));
            // A null key list is appended as the text "null", and a present one as its encoded JSON text.
            requestUrl.append("&cloudStorageKeyList=");
            requestUrl.append(Uri.encode(String.valueOf(cloudStorageKeyList)));
            String url = requestUrl.toString();
            // The query carries the session and the scope token, so only the part before it is logged
            AppBrandLogger.d("RankServiceImpl", "requestUrlStringBuilder.toString() == ", url.substring(0, url.indexOf('?')));
            result = requestManager.get(requestUrl.toString()).getData();
        } else if (TextUtils.equals(this.methodName, "setRankData")) {
            RequestManager requestManager = RequestManager.getInst();
            RankServiceImpl rankService = this.context;
            JSONObject data = this.params;
            if (rankService == null) {
                throw null;
            }
            HttpRequest httpRequest = new HttpRequest(AppbrandConstant.ApiUrls.getInst().getRankDataUrl(), "POST", true);
            try {
                AppInitParams initParams = AppbrandContext.getInst().getInitParams();
                // The body fields are aid, appid, session and data. rankScopes is added as the
                // whole array, and only when extra is non-empty.
                httpRequest.put("aid", initParams != null ? (Object) initParams.getAid() : (Object) defaultAid);
                httpRequest.put("appid", (Object) AppbrandApplication.getInst().getAppInfo().appId);
                httpRequest.put("session", (Object) SessionUtil.getSession(AppbrandApplication.getInst().getAppInfo().appId));
                httpRequest.put("data", data);
                if (!TextUtils.isEmpty(AppbrandApplication.getInst().getAppInfo().extra)) {
                    httpRequest.put("rankScopes", new JSONObject(AppbrandApplication.getInst().getAppInfo().extra).optJSONArray("rankScopes"));
                }
            } catch (JSONException e) {
                AppBrandLogger.e("RankServiceImpl", "postRankDataTmaRequest", e);
            }
            result = requestManager.request(httpRequest).getData();
        }
        // The full response text is logged before it is returned. For an unknown methodName it
        // stays the empty string.
        AppBrandLogger.d("RankServiceImpl", "requestResult = ", result);
        return result;
    }

    RankDataTask(RankServiceImpl rankServiceImpl, String methodName, JSONObject params) {
        this.context = rankServiceImpl;
        this.methodName = methodName;
        this.params = params;
    }
}
