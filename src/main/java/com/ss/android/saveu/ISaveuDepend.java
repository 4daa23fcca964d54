package com.ss.android.saveu;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.client.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the hot-fix module asks of the app: its network calls and common parameters.
 */
public interface ISaveuDepend {
    String addCommonParams(String url, boolean isPost);

    String executePost(int maxLength, String url, byte[] data, NetworkUtils.CompressType compressType,
                       String contentType) throws Exception;

    boolean isApiSuccess(JSONObject json) throws JSONException;

    boolean downloadFile(int maxLength, String url, String saveDir, String internalDir, String saveName,
                         IDownloadPublisher<String> publisher, String tag, TaskInfo taskInfo, List<Header> headers,
                         String[] cookies, int[] outResponseCode) throws Exception;
}
