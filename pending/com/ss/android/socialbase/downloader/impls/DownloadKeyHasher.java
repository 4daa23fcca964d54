/*
 * Turns a download URL and save path into an int id by joining them as "url_savePath", digesting
 * that string and returning the digest's String hashCode; an empty input or empty digest gives 0.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.downloader.downloader.DownloadIdGenerator;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

/**
 * 根据URL以及保存路径，生成唯一标识下载任务唯一id的key
 */
public class DownloadKeyHasher implements DownloadIdGenerator {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param url      下载任务的URL
     * @param savePath 文件保存路径
     */
    @Override
    public int generate(String url, String savePath) {
        // When the Robust patch proxy reports support for this method, the patched result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{url, savePath}, this, changeQuickRedirect, false, 53021, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url, savePath}, this, changeQuickRedirect, false, 53021, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        }
        // A null or empty URL or path yields 0 without digesting.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return 0;
        }
        String key = DownloadUtils.digest(String.format("%s_%s", new Object[]{url, savePath}));
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        // String hashCode may be negative, and different keys can share a value.
        return key.hashCode();
    }
}
