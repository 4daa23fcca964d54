/*
 * Serves cached article images through a content provider's openFile and, when an image is not
 * cached, queues a background download whose outcome goes to registered listeners. getImageFile
 * parses the request path and inflates a compressed JSON description of the origin and thumb
 * images. It then looks for each image's md5-named file in external storage, then internal
 * storage. When nothing usable is cached and the command allows it, a shared AsyncLoader is
 * created once and fed a RequestInfo. Its ImageProxy downloads on a worker, and onLoaded reports
 * success or failure to every client in mClients.
 */
package com.ss.android.article.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.model.ImageUrlInfo;
import com.ss.android.newmedia.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片 Provider，该 Provider 支持直接从缓存中取图或远程加载图片
 */
public class ImageProvider extends ContentProvider {

    public static final String AUTHORITIES = "com.ss.android.article.base.ImageProvider";

    /**
     * Result handed to clients after a queued download finishes; isOk is true when a file path
     * came back, and isLarge mirrors whether the origin image rather than the thumb was requested.
     */
    public static class RemoteImageInfo {
        public long groupId;
        public int index;
        public boolean isOk;
        public boolean isLarge;

        public RemoteImageInfo(long groupId, int index, boolean ok, boolean isLarge) {
            this.groupId = groupId;
            this.index = index;
            isOk = ok;
            this.isLarge = isLarge;
        }
    }

    /**
     * Cookie carried through the loader with each download: the article group, the image index,
     * the candidate download URLs and whether the origin image was asked for.
     */
    static class RequestInfo {
        public final long group_id;
        public final int index;
        public final List<ImageUrlInfo> list;
        public final boolean is_large;

        public RequestInfo(long group_id, int index, List<ImageUrlInfo> list, boolean is_large) {
            this.group_id = group_id;
            this.index = index;
            this.list = list;
            this.is_large = is_large;
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String toString(){
            // When PatchProxy.isSupport reports a patch for this method id, the call is dispatched
            // there and the body below is skipped; the same guard opens several methods here.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33625, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33625, new Class[0], String.class);
            }
            return "RequestInfo(" + group_id + " " + index + ")";
        }

        /**
         * Equality ignores the URL list, so two requests for the same group, index and size count
         * as equal even with different candidate URLs.
         */
        public boolean equals(Object obj){
            if(obj instanceof RequestInfo)
            {
                RequestInfo info = (RequestInfo) obj;
                return (group_id == info.group_id && index== info.index && is_large == info.is_large);
            }
            else
                return false;
        }

        public int hashCode(){
            // Example: group_id 5 and index 2 give (5 << 4) | 2 = 82; only fields that equals
            // compares are used, so equal requests share a hash.
            return (int) ((group_id << 4)|index);
        }
    }

    /**
     * Shared by every provider call; it is created lazily together with mProxy in getImageFile
     * under the class lock and stays null until the first download is queued.
     */
    static AsyncLoader<String, String, RequestInfo, Void, String> mLoader;

    static final String TAG = "ImageProvider";

    /**
     * Shared inflate output buffer, used only while holding its own lock; its size caps the
     * decompressed request JSON at 4095 bytes.
     */
    static final byte[] mDecodeBuf = new byte[4096];

    public interface ImageClient {
        void onRemoteImageLoaded(RemoteImageInfo info);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listeners told about finished downloads; it also decides when the loader queue is cleared.
     */
    static WeakContainer<ImageClient> mClients = new WeakContainer<ImageClient>();

    public static void addClient(ImageClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, null, changeQuickRedirect, true, 33618, new Class[]{ImageClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, null, changeQuickRedirect, true, 33618, new Class[]{ImageClient.class}, Void.TYPE);
            return;
        }
        mClients.add(client);
    }

    public static void removeClient(ImageClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, null, changeQuickRedirect, true, 33619, new Class[]{ImageClient.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client}, null, changeQuickRedirect, true, 33619, new Class[]{ImageClient.class}, Void.TYPE);
            return;
        }
        mClients.remove(client);
        // Pending downloads are dropped only once no listener is left to receive their results.
        if (!mClients.isEmpty())
            return;

        if (mLoader != null) {
            mLoader.clearQueue();
            Logger.d(TAG, "clear queue");
        }
    }

    static ImageProxy mProxy = null;

    /**
     * Builds the authority from the running package, so package a.b gives a.b.ImageProvider,
     * unlike the fixed AUTHORITIES constant; a null context or empty package name gives an empty
     * string.
     */
    public static String getAuthorities(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 33620, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 33620, new Class[]{Context.class}, String.class);
        }
        if (context != null && !TextUtils.isEmpty(context.getPackageName())) {
            return context.getPackageName() + ".ImageProvider";
        }
        return "";
    }

    /**
     * Worker logic for mLoader: key is the md5 cache name, params is the image uri and cookie is
     * the RequestInfo. It keeps the Context and ImageManager from the getImageFile call that
     * created it.
     */
    static class ImageProxy implements AsyncLoader.LoaderProxy<String, String, RequestInfo, Void, String> {

        public static ChangeQuickRedirect changeQuickRedirect;
        final Context mContext;
        final ImageManager mMgr;

        public ImageProxy(Context context, ImageManager mm) {
            mContext = context;
            mMgr = mm;
        }

        @Override
        public String doInBackground(String key, String params, RequestInfo cookie) {
            if (PatchProxy.isSupport(new Object[]{key, params, cookie}, this, changeQuickRedirect, false, 33623, new Class[]{String.class, String.class, RequestInfo.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{key, params, cookie}, this, changeQuickRedirect, false, 33623, new Class[]{String.class, String.class, RequestInfo.class}, String.class);
            }
            if (key == null) {
                return null;
            }

            try {

                // The cache is checked again first, because the file may have been written after
                // the request was queued: external path, then internal.
                String path = mMgr.getImagePath(key);
                File f = new File(path);
                if (f.isFile()) {
                    return path;
                }
                path = mMgr.getInternalImagePath(key);
                f = new File(path);
                if (f.isFile()) {
                    return path;
                }
                // Without a network the request ends at once with a null result.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return null;
                }
                String filePath = mMgr.getImageDir(key);
                String internalFilePath = mMgr.getInternalImageDir(key);
                String fileName = mMgr.getImageName(key);
                // Tries the URLs in cookie.list and writes into the external or internal image
                // directory under the md5 name. Both paths are checked again afterwards because
                // the boolean result doesn't say which location holds the file.
                boolean isOk = AppUtil.downloadImageWithRetry(mContext, -1, params, cookie.list,
                        filePath, internalFilePath, fileName, null, null, null);
                if (isOk) {
                    path = mMgr.getImagePath(key);
                    f = new File(path);
                    if (f.isFile()) {
                        return path;
                    }

                    path = mMgr.getInternalImagePath(key);
                    f = new File(path);
                    if (f.isFile()) {
                        return path;
                    }
                } else if (Logger.debug()) {
                    Logger.v(TAG, "fetch image fail: " + params);
                }
            } catch (Throwable t) {
                if (Logger.debug()) {
                    Logger.v(TAG, "fetch image exception: " + t);
                }
            }

            return null;
        }

        @Override
        public void onLoaded(String key, String params, RequestInfo cookie, Void dummy,
                String result) {
            if (PatchProxy.isSupport(new Object[]{key, params, cookie, dummy, result}, this, changeQuickRedirect, false, 33624, new Class[]{String.class, String.class, RequestInfo.class, Void.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, params, cookie, dummy, result}, this, changeQuickRedirect, false, 33624, new Class[]{String.class, String.class, RequestInfo.class, Void.class, String.class}, Void.TYPE);
                return;
            }
            // A non-null path means success; each registered client gets the group, index and size
            // from the cookie, and a null cookie sends nothing.
            boolean ok = result != null;
            for (ImageClient client : mClients) {
                if (client != null && cookie != null) {
                    client.onRemoteImageLoaded(new RemoteImageInfo(cookie.group_id, cookie.index, ok, cookie.is_large));
                }
            }
        }
    }

    public ImageProvider() {
    }

    /**
     * Nothing is set up here, since all state is static and built lazily in getImageFile.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Only openFile serves data; query, insert, delete, update and getType are stubs returning
     * null or 0.
     */
    @Override
    public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) {
        return null;
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        return null;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        return 0;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        return 0;
    }

    @Override
    public String getType(Uri arg0) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode}, this, changeQuickRedirect, false, 33621, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class)) {
            return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode}, this, changeQuickRedirect, false, 33621, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class);
        }

        // Returns null rather than throwing when the image isn't cached, including right after
        // getImageFile has queued a download; the mode argument is ignored and the file always
        // opens read-only.
        File file = getImageFile(getContext(), uri);

        if (file != null) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        return null;
    }

    @SuppressWarnings("unused")
    private static void reportBadUri(Throwable t, Uri uri) {

    }

    /**
     * 获得图片缓存文件
     */
    public static File getImageFile(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, 33622, new Class[]{Context.class, Uri.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, 33622, new Class[]{Context.class, Uri.class}, File.class);
        }

        if (Logger.debug()) {
            Logger.v(TAG, "== request image " + uri);
        }

        if (uri == null) {
            return null;
        }

        // Expected path is cmd/type/info for an "image" lookup, or cmd/type/info/groupId/index for
        // "getimage", which may also download; any other shape returns null.
        List<String> list = uri.getPathSegments();
        if (list == null) {
            return null;
        }

        int size = list.size();

        if (size < 3) {
            return null;
        }

        String cmd = list.get(0);
        String typeName = list.get(1);
        // Type "origin" asks for the full image; any other value, such as "none", asks for the
        // thumb.
        boolean isOrigin = "origin".equals(typeName);
        String info = list.get(2);

        boolean download = false;

        if ("image".equals(cmd)) {
            if (size != 3) {
                return null;
            }
        } else if ("getimage".equals(cmd)) {
            if (size != 5) {
                return null;
            }

            // For getimage, type "none" means look up only and never download.
            if (!"none".equals(typeName)) {
                download = true;
            }
        } else {
            return null;
        }

        try {
            String originUrl = null;
            String thumbUrl = null;
            String originUri = null;
            String thumbUri = null;

            ArrayList<ImageUrlInfo> originList = new ArrayList<ImageUrlInfo>();
            ArrayList<ImageUrlInfo> thumbList = new ArrayList<ImageUrlInfo>();

            // info is URL-safe Base64 of deflated JSON holding "origin" and "thumb" objects, each
            // with a "uri" string and a "urls" array.
            byte[] filterData = Base64.decode(info, Base64.URL_SAFE);
            Inflater decompresser = new Inflater();
            decompresser.setInput(filterData);
            String jsonText;
            int decompressLen;
            synchronized (mDecodeBuf) {
                try {
                    // The buffer is shared by all callers, so inflating and copying out happen
                    // under its lock; the Inflater is always ended to release its native memory.
                    decompressLen = decompresser.inflate(mDecodeBuf);
                } finally {
                    decompresser.end();
                }
                // Empty output is rejected, and so is output that fills the whole buffer, since it
                // may be cut-off JSON.
                if (decompressLen <= 0 || decompressLen >= mDecodeBuf.length) {
                    return null;
                }
                jsonText = new String(mDecodeBuf, 0, decompressLen, "UTF-8");
            }

            JSONObject obj = new JSONObject(jsonText);
            // getJSONObject, getString and getJSONArray throw when a key is missing, which ends in
            // the catch below with a null result.
            JSONObject origin = obj.getJSONObject("origin");
            originUri = origin.getString("uri");
            // Cached files are named by the md5 hex of the image uri, and the same value later
            // becomes the loader key.
            originUrl = DigestUtils.md5Hex(originUri);
            JSONArray originUrls = origin.getJSONArray("urls");
            int urlCount = originUrls.length();
            for (int i = 0; i < urlCount; i++) {
                String url = originUrls.getString(i);
                // Blank URLs are skipped, so a candidate list may end up empty.
                if (!StringUtils.isEmpty(url)) {
                    originList.add(new ImageUrlInfo(url));
                }
            }
            JSONObject thumb = obj.getJSONObject("thumb");
            thumbUri = thumb.getString("uri");
            thumbUrl = DigestUtils.md5Hex(thumbUri);
            JSONArray thumbUrls = thumb.getJSONArray("urls");
            urlCount = thumbUrls.length();
            for (int i = 0; i < urlCount; i++) {
                String url = thumbUrls.getString(i);
                if (!StringUtils.isEmpty(url)) {
                    thumbList.add(new ImageUrlInfo(url));
                }
            }

            ImageManager mgr = new ImageManager(context);

            // 先找origin文件
            File originFile = null;

            if (originUrl != null) {
                originFile = new File(mgr.getImagePath(originUrl));
                if (!originFile.isFile()) {
                    // 找内置存储
                    originFile = new File(mgr.getInternalImagePath(originUrl));
                    if (!originFile.isFile()) {
                        originFile = null;
                    }
                }
            }

            // An origin request returns as soon as the origin file exists, without looking at the
            // thumb.
            if (isOrigin && originFile != null) {
                return originFile;
            }

            // 找thumb文件
            File thumbFile = null;

            if (thumbUrl != null) {
                thumbFile = new File(mgr.getImagePath(thumbUrl));
                if (!thumbFile.isFile()) {
                    // 找内置存储
                    thumbFile = new File(mgr.getInternalImagePath(thumbUrl));
                    if (!thumbFile.isFile()) {
                        thumbFile = null;
                    }
                }
            }

            if (!isOrigin && thumbFile != null) {
                return thumbFile;
            }

            // 如果请求的类型没有找到，但是另外类型有文件，也
            // 返回
            if (originFile != null) {
                return originFile;
            }

            if (!download) {
                return null;
            }

            // From here the thumb variables hold the download target; an origin request swaps in
            // the origin key, uri and URL list.
            if (isOrigin) {
                thumbUrl = originUrl;
                thumbUri = originUri;
                thumbList = originList;
            }

            // 找原文件，开始下载
            long group_id = Long.parseLong(list.get(3));
            int index = Integer.parseInt(list.get(4));

            // Segments 3 and 4 exist because only getimage with five segments gets here;
            // non-numeric values throw into the catch, and a group id of zero or less or a
            // negative index stops the download.
            if (thumbUrl == null || group_id <= 0 || index < 0) {
                return null;
            }

            if (Logger.debug()) {
                Logger.v(TAG, "image cache miss, inqueue: " + thumbUri);
            }

            // The class lock keeps to one proxy and loader even if several threads miss the cache
            // at once; later calls reuse them with the first caller's context and ImageManager.
            synchronized (ImageProvider.class) {
                if (mProxy == null) {
                    mProxy = new ImageProxy(context, mgr);
                    mLoader = new AsyncLoader<String, String, RequestInfo, Void, String>(
                            80, 2, mProxy, true);
                }
            }

            // Queues the download and still returns null; the caller learns the outcome through
            // onRemoteImageLoaded and must ask for the file again. is_large records whether the
            // origin was requested.
            mLoader.loadData(thumbUrl, thumbUri, new RequestInfo(group_id, index, thumbList,
                    isOrigin), null);
        } catch (Exception t) {
            // Any parse or lookup error is logged and yields a null result.
            Logger.w(TAG, "proivde image exception: " + t);
            reportBadUri(t, uri);
        }

        return null;
    }
}
