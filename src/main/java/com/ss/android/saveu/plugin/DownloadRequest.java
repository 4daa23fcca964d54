/*
 * Holds the settings for one file download: the main and backup URLs, the package name, target
 * directory and file name, the Wi-Fi-only flag, a mobile-network upper bound, the interceptors to
 * consult and the callback to notify. Callers fill a Builder with chained setters and call create,
 * which passes the builder to the constructor to copy its values into the request. Only the URL
 * can be changed afterwards, through setUrl. Requests compare and hash by URL and download
 * directory alone.
 */
package com.ss.android.saveu.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    /**
     * Static hook that PatchProxy checks at the top of the methods below; when isSupport reports
     * true, the method's result comes from accessDispatch and the rest of its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 下载链接
    private String mUrl;
    // 备用链接
    private List<String> mBackupUrlList;
    // 下载的包名
    private String mPackageName;
    // 保存的文件名
    private String mDownloadFilename;
    // 保存的文件路径
    private String mDownloadDir;
    // 是否只允许在wifi下载
    private boolean mOnlyWifi;
    // 移动网络下的上限
    private int mUpperBoundWhenMobile;
    // 下载拦截器
    private List<DownloadInterceptor> mInterceptors = new ArrayList<>();
    // 下载回调方法
    private DownloadCallback mDownloadCallback;

    public DownloadRequest(Builder builder) {
        this.mUrl = builder.mUrl;
        this.mDownloadFilename = builder.mDownloadFilename;
        this.mDownloadDir = builder.mDownloadDir;
        this.mOnlyWifi = builder.mOnlyWifi;
        // The builder's list stays null until addDownloadInterceptor is first called, so the
        // request always keeps its own list, empty if none were added; entries are copied in, so
        // later adds on the builder don't reach this request.
        if (builder.mInterceptors != null) {
            this.mInterceptors.addAll(builder.mInterceptors);
        }
        this.mDownloadCallback = builder.mDownloadCallback;
        this.mUpperBoundWhenMobile = builder.mUpperBoundWhenMobile;
        // The backup list is the same list object the caller passed to setBackupUrls, and stays
        // null when none was set.
        this.mBackupUrlList = builder.mBackupUrlList;
        this.mPackageName = builder.mPackageName;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 更新请求的url
     */
    public void setUrl(String mUrl) {
        // The URL takes part in equals and hashCode, so after this call the request compares and
        // hashes differently than before.
        this.mUrl = mUrl;
    }

    public List<String> getBackupUrls() {
        return mBackupUrlList;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 要保存的文件名
     */
    public String getDownloadFilename() {
        return mDownloadFilename;
    }

    public String getDownloadDir() {
        return mDownloadDir;
    }

    public boolean isOnlyWifi() {
        return mOnlyWifi;
    }

    public List<DownloadInterceptor> getInterceptors() {
        return mInterceptors;
    }

    public DownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    public int getUpperBoundWhenMobile() {
        return mUpperBoundWhenMobile;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 51447, new Class[]{Object.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 51447, new Class[]{Object.class}, boolean.class);
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadRequest request = (DownloadRequest) o;

        // Only the URL and download directory decide equality, each compared null-safely: two
        // requests with the same URL and directory are equal even if their file names, callbacks
        // or interceptors differ.
        if (mUrl != null ? !mUrl.equals(request.mUrl) : request.mUrl != null)
            return false;
        return mDownloadDir != null ? mDownloadDir.equals(request.mDownloadDir) : request.mDownloadDir == null;

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51448, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51448, new Class[0], int.class);
        }
        // Mirrors equals by combining only the URL and directory, as 31 * hash(url) + hash(dir)
        // with 0 for a null field, so equal requests get equal hashes.
        int result = mUrl != null ? mUrl.hashCode() : 0;
        result = 31 * result + (mDownloadDir != null ? mDownloadDir.hashCode() : 0);
        return result;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String mUrl;
        private List<String> mBackupUrlList;
        private String mPackageName;
        private String mDownloadFilename;
        private String mDownloadDir;
        private boolean mOnlyWifi;
        private int mUpperBoundWhenMobile;
        private List<DownloadInterceptor> mInterceptors;
        private DownloadCallback mDownloadCallback;

        public Builder() {
        }

        public Builder setUrl(String mUrl) {
            this.mUrl = mUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.mPackageName = packageName;
            return this;
        }

        public Builder setBackupUrls(List<String> mBackupUrlList) {
            this.mBackupUrlList = mBackupUrlList;
            return this;
        }

        public Builder setDownloadFilename(String mDownloadFilename) {
            this.mDownloadFilename = mDownloadFilename;
            return this;
        }

        /**
         * Creates the list lazily on the first call and appends in call order, so interceptors
         * keep the order they were added; adding the same one twice keeps both entries.
         */
        public Builder addDownloadInterceptor(DownloadInterceptor downloadInterceptor) {
            if (PatchProxy.isSupport(new Object[]{downloadInterceptor}, this, changeQuickRedirect, false, 51449, new Class[]{DownloadInterceptor.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{downloadInterceptor}, this, changeQuickRedirect, false, 51449, new Class[]{DownloadInterceptor.class}, Builder.class);
            }
            if (null == mInterceptors) {
                mInterceptors = new ArrayList<>();
            }
            mInterceptors.add(downloadInterceptor);
            return this;
        }

        public Builder setDownloadCallback(DownloadCallback downloadCallback) {
            this.mDownloadCallback = downloadCallback;
            return this;
        }

        /**
         * 保存文件路径
         */
        public Builder setDownloadDir(String mDownloadDir) {
            this.mDownloadDir = mDownloadDir;
            return this;
        }

        public Builder setOnlyWifi(boolean mOnlyWifi) {
            this.mOnlyWifi = mOnlyWifi;
            return this;
        }

        public Builder setUpperBoundWhenMobile(int upperBound) {
            this.mUpperBoundWhenMobile = upperBound;
            return this;
        }

        public DownloadRequest create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51450, new Class[0], DownloadRequest.class)) {
                return (DownloadRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51450, new Class[0], DownloadRequest.class);
            }
            // Fields never set keep their defaults: null references, false for the Wi-Fi-only flag
            // and 0 for the mobile upper bound.
            return new DownloadRequest(this);
        }
    }
}
