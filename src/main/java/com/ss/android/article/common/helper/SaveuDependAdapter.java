/*
 * Adapts the saveu module's ISaveuDepend callbacks to the app's own networking helpers and API
 * success check, passing each call through with little change. inject registers the single shared
 * instance with SaveuDependManager and must run before that module can use these callbacks.
 */
package com.ss.android.article.common.helper;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.client.Header;
import com.ss.android.common.AbsApiThread;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.saveu.ISaveuDepend;
import com.ss.android.saveu.SaveuDependManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveuDependAdapter implements ISaveuDepend {
    private static SaveuDependAdapter sSaveuDependAdapter = new SaveuDependAdapter();

    public static void inject() {
        SaveuDependManager.inst().setSaveuDependAdapter(sSaveuDependAdapter);
    }

    @Override
    public String executePost(int timeout, String url, byte[] content, NetworkUtils.CompressType cp, String contentType) throws Exception {
        return com.ss.android.common.util.NetworkUtils.executePost(timeout, url, content, cp, contentType);
    }

    @Override
    public boolean isApiSuccess(JSONObject jsonObject) throws JSONException {
        return AbsApiThread.isApiSuccess(jsonObject);
    }

    @Override
    public boolean downloadFile(int timeout, String url, String saveDir, String saveName, String md5, IDownloadPublisher<String> publisher, String byteRangeLeft, TaskInfo taskInfo, List<Header> customHeaders, String[] cookies, int[] outResponseCode) throws Exception {
        // Copies each custom header's name and value into a BasicNameValuePair; when the list is
        // null or empty, null is passed on instead of an empty list.
        List<BasicNameValuePair> headers = null;
        if (customHeaders != null && customHeaders.size() > 0) {
            headers = new ArrayList<BasicNameValuePair>();
            for (final Header header : customHeaders) {
                headers.add(new BasicNameValuePair(header.getName(), header.getValue()));
            }
        }
        return com.ss.android.common.util.NetworkUtils.downloadFile(timeout, url, saveDir, saveName, md5, publisher, byteRangeLeft, taskInfo, headers, cookies, outResponseCode);
    }

    @Override
    public String addCommonParams(String url, boolean addPublicParams) {
        // Returns the URL unchanged whatever addPublicParams says, so no common query parameters
        // are appended through this adapter.
        return url;
    }
}
