/*
 * Immutable description of one file download: source URL, optional MD5 to check the result
 * against, target directory and file name, a Wi-Fi-only flag, a version code and a byte limit.
 * Instances come only from the nested Builder, whose build method rejects missing location fields
 * and fills in defaults for the numeric fields before calling the private constructor.
 */
package com.ss.android.saveu.patch;

import com.bytedance.common.utility.StringUtils;

@Deprecated
public class TTDownloadRequest {

    /**
     * Default byte limit that build applies when none or a non-positive one was set: 5 * 1024 *
     * 1024 = 5,242,880 bytes.
     */
    public static final int MAX_LIMITED = 5 * 1024 * 1024;

    public final String mUrl;
    public final String mMd5;
    public final String mFileName;
    public final String mFileDir;
    public final boolean mWifiOnly;
    public final int mVersionCode;
    /**
     * Size limit passed on to the file download call; after build it is always positive.
     */
    public final int mMaxLimit;

    private TTDownloadRequest(String url, String md5, String fileName,
                              String fileDir, boolean wifiOnly, int versionCode,
                              int maxLimit) {
        mUrl = url;
        mMd5 = md5;
        mFileName = fileName;
        mFileDir = fileDir;
        mWifiOnly = wifiOnly;
        mVersionCode = versionCode;
        mMaxLimit = maxLimit;
    }

    /**
     * Mutable holder of request fields; each setter returns the builder so calls can be chained,
     * and nothing is checked until build.
     */
    public static class Builder {
        String mUrl;
        String mMd5;
        String mFileName;
        String mFileDir;
        boolean mWifiOnly;
        int mVersionCode;
        int mMaxLimited;

        public Builder() {

        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setMd5(String md5) {
            mMd5 = md5;
            return this;
        }

        public Builder setFileName(String name) {
            mFileName = name;
            return this;
        }

        public Builder setFileDir(String dir) {
            mFileDir = dir;
            return this;
        }

        public Builder setWifiOnly(boolean only) {
            mWifiOnly = only;
            return this;
        }


        public Builder setVersionCode(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        public Builder setmMaxLimited(int maxLimited) {
            mMaxLimited = maxLimited;
            return this;
        }

        /**
         * Throws IllegalArgumentException for an empty URL, directory or file name, checked in
         * that order. A version code of zero or less becomes 0, and a limit of zero or less
         * becomes MAX_LIMITED, so setmMaxLimited(-1) yields 5,242,880. These defaults overwrite
         * the builder's own fields. The MD5 may stay unset.
         */
        public TTDownloadRequest build() {
            if (StringUtils.isEmpty(mUrl)) {
                throw new IllegalArgumentException("url is null");
            }
            if (StringUtils.isEmpty(mFileDir)) {
                throw new IllegalArgumentException("file dir is null");
            }
            if (StringUtils.isEmpty(mFileName)) {
                throw new IllegalArgumentException("file name is null");
            }
            if (mVersionCode <= 0) {
                mVersionCode = 0;
            }
            if (mMaxLimited <= 0) {
                mMaxLimited = TTDownloadRequest.MAX_LIMITED;
            }
            return new TTDownloadRequest(mUrl, mMd5, mFileName, mFileDir, mWifiOnly, mVersionCode, mMaxLimited);
        }
    }
}
