/*
 * Process-wide singleton, created when the class loads, that forwards each ISaveuDepend call to an
 * adapter set through setSaveuDependAdapter. Until an adapter is set, every method returns null or
 * false without doing any work. Callers must therefore install the adapter before the first
 * network, parsing or download call. Each method first offers the call to a Robust patch, then
 * checks the adapter.
 */
package com.ss.android.saveu;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.util.IDownloadPublisher;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.bytedance.retrofit2.client.Header;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveuDependManager implements ISaveuDepend {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created during class initialization, so inst() never returns null.
     */
    private static SaveuDependManager mInstance = new SaveuDependManager();
    private ISaveuDepend mSaveuDependAdapter;

    public static SaveuDependManager inst() {
        return mInstance;
    }

    /**
     * May be called at any time; passing null restores the null and false defaults.
     */
    public void setSaveuDependAdapter(ISaveuDepend saveuDependAdapter) {
        mSaveuDependAdapter = saveuDependAdapter;
    }

    @Override
    public String addCommonParams(String url, boolean isMaino) {
        // The boolean is boxed as a Byte for the patch argument array, e.g. true becomes (byte) 1.
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isMaino ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51377, new Class[]{String.class, Boolean.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isMaino ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51377, new Class[]{String.class, Boolean.TYPE}, String.class);
        }
        if (mSaveuDependAdapter != null) {
            return mSaveuDependAdapter.addCommonParams(url, isMaino);
        }
        // Without an adapter the caller receives null instead of a URL.
        return null;
    }

    @Override
    public String executePost(int maxBytes, String url, byte[] paramsBytes, NetworkUtils.CompressType compressType, String contentType) throws Exception {
        // maxBytes is boxed as an Integer so it fits in the Object[] handed to the patch
        // dispatcher.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxBytes), url, paramsBytes, compressType, contentType}, this, changeQuickRedirect, false, 51378, new Class[]{Integer.TYPE, String.class, byte[].class, NetworkUtils.CompressType.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(maxBytes), url, paramsBytes, compressType, contentType}, this, changeQuickRedirect, false, 51378, new Class[]{Integer.TYPE, String.class, byte[].class, NetworkUtils.CompressType.class, String.class}, String.class);
        }
        if (mSaveuDependAdapter != null) {
            return mSaveuDependAdapter.executePost(maxBytes, url, paramsBytes, compressType, contentType);
        }
        return null;
    }

    @Override
    public boolean isApiSuccess(JSONObject json) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 51379, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            // The patch result comes back as an Object and is unboxed to boolean by this cast.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 51379, new Class[]{JSONObject.class}, Boolean.TYPE);
        }
        if (mSaveuDependAdapter != null) {
            return mSaveuDependAdapter.isApiSuccess(json);
        }
        // Without an adapter every response counts as unsuccessful.
        return false;
    }

    @Override
    public boolean downloadFile(int requestType, String tempDirPath, String url, String fileName, String md5, IDownloadPublisher<String> publisher, String eTag, TaskInfo taskInfo, List<Header> headers, String[] urlRef, int[] statusCodeHolder) throws Exception {
        // All eleven arguments are forwarded unchanged, in the same order, to the patch or the
        // adapter.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestType), tempDirPath, url, fileName, md5, publisher, eTag, taskInfo, headers, urlRef, statusCodeHolder}, this, changeQuickRedirect, false, 51380, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class, List.class, String[].class, int[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestType), tempDirPath, url, fileName, md5, publisher, eTag, taskInfo, headers, urlRef, statusCodeHolder}, this, changeQuickRedirect, false, 51380, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, IDownloadPublisher.class, String.class, TaskInfo.class, List.class, String[].class, int[].class}, Boolean.TYPE);
        }
        if (mSaveuDependAdapter != null) {
            return mSaveuDependAdapter.downloadFile(requestType, tempDirPath, url, fileName, md5, publisher, eTag, taskInfo, headers, urlRef, statusCodeHolder);
        }
        // Without an adapter the download reports false, and neither urlRef nor statusCodeHolder
        // is written.
        return false;
    }
}
