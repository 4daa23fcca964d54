/*
 * Keeps downloadable script packages, one per type, and tells callers which local copy to load.
 * For each type it remembers a configured version, checksum and URL in shared preferences,
 * downloads and unpacks the package off the main thread into a folder named by version under the
 * app files directory, and records the last good version. The constructor registers two configs in
 * a LinkedHashMap. The package-level loadData, saveData, tryUpdateJsSettings and tryFetchJs
 * methods pass each call to every registered config in insertion order. A fetch runs FetchJsTask,
 * whose result returns through onFetchResult; getLocalJsPath then weighs that saved version
 * against the bundled asset copy.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.article.dex.impl.Zip4JDependManager;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ManifestData;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.ttnet.config.AppConfig;
import com.ss.android.article.base.utils.BaseFileUtils;
import com.ss.android.common.util.MiscUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.MediaAppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class JsConfigHelper {



    private static final String TAG = "JsConfigHelper";
    protected static final String ANDROID_ASSET = "android_asset";

    Context mContext;
    AppData mAppData;
    /**
     * Insertion order is kept, so the fan-out methods always visit the TYPE_ANDROID_JS config
     * before the TYPE_HIJACK_JS one.
     */
    private Map<Integer, IJsConfig> mJsConfigMap = new LinkedHashMap();
    /**
     * copyAssetFileToSdcard strips this many characters to get an asset-relative name; for
     * example, ASSET_JS_PATH becomes "android.js.dat".
     */
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    public static final int TYPE_ANDROID_JS = 0;   //Android JS
    public static final int TYPE_HIJACK_JS = 1;    //网页劫持JS

    public JsConfigHelper(Context context, AppData appData) {
        mContext = context.getApplicationContext();
        mAppData = appData;

        int jsVersionCode = 0;
        // The same AB flag also picks the settings parser in AndroidJsConfig.tryUpdateJsSettings.
        // If the manifest entry is missing or unreadable, the exception is swallowed and the
        // bundled version stays 0.
        if (mAppData.getAbSettings().isUpdateJs()) {
            try {
                jsVersionCode = ManifestData.getInt(context, "JS_VERSION_CODE");
            } catch (Exception e) {

            }
        } else {
            jsVersionCode = mAppData.getAppContext().getUpdateVersionCode();
        }
        // This value becomes LOCAL_JS_VERSION, which getLocalJsPath compares against the saved and
        // configured versions to decide whether the bundled asset copy is new enough.
        mJsConfigMap.put(TYPE_ANDROID_JS, new AndroidJsConfig(jsVersionCode));
        mJsConfigMap.put(TYPE_HIJACK_JS, new HIJackJsConfig());
    }


    /**
     * Contract shared by the script types. Settings come in through tryUpdateJsSettings, downloads
     * start with tryFetchJs, FetchJsTask uses unzipJsPkg and validateJsVersionDir, and it reports
     * back through onFetchResult.
     */
    interface IJsConfig{
        void saveData(SharedPreferences.Editor editor);

        void loadData(SharedPreferences pref);

        /**
         * 更新JS配置
         */
        boolean tryUpdateJsSettings(JSONObject data);
        boolean unzipJsPkg(File alreadySourceFile, File targetDir) throws Exception;

        boolean validateJsVersionDir(File dir);

        void onFetchResult(Boolean fetchOk, boolean discardSavedJs, final int version, final String md5);

        /**
         * 启动加载/更新JS工作
         */
        void tryFetchJs();
        String getLocalJsName();
        String getLocalJsDirName();

        /**
         * 获取本地JS路径
         */
        String getLocalJsPath();

        /**
         * 获取本地JS内容
         */
        String getLocalJsString();
    }

    /**
     * Each config reads its own preference keys, so both can share one preferences file without
     * overwriting each other. Null entries are skipped.
     */
    void loadData(SharedPreferences pref) {
        if (mJsConfigMap!=null) {
            for (Map.Entry<Integer,IJsConfig> entry : mJsConfigMap.entrySet()) {
                IJsConfig value = entry.getValue();
                if (value != null) {
                    value.loadData(pref);
                }
            }
        }
    }

    /**
     * Only stages values into the caller's editor; committing it is the caller's job.
     */
    void saveData(SharedPreferences.Editor editor) {
        if (mJsConfigMap!=null) {
            for (Map.Entry<Integer,IJsConfig> entry : mJsConfigMap.entrySet()) {
                IJsConfig value = entry.getValue();
                if (value != null) {
                    value.saveData(editor);
                }
            }
        }
    }
    /**
     * Uses |= rather than a short-circuit, so every config sees the data even after an earlier one
     * reports a change. The result is true if any config changed.
     */
    boolean tryUpdateJsSettings(JSONObject data) {
        boolean changed = false;
        if (mJsConfigMap!=null) {
            for (Map.Entry<Integer,IJsConfig> entry : mJsConfigMap.entrySet()) {
                IJsConfig value = entry.getValue();
                if (value != null) {
                    changed |= value.tryUpdateJsSettings(data);
                }
            }
        }
        return changed;
    }

    void tryFetchJs() {
        if (mJsConfigMap!=null) {
            for (Map.Entry<Integer,IJsConfig> entry : mJsConfigMap.entrySet()) {
                IJsConfig value = entry.getValue();
                if (value != null) {
                    value.tryFetchJs();
                }
            }
        }
    }


    /**
     * Returns null for a type key with no registered config.
     */
    public String getLocalJsPath(int type) {
        if (mJsConfigMap!=null) {
            IJsConfig value = mJsConfigMap.get(type);
            if (value != null) {
                return value.getLocalJsPath();
            }
        }
        return null;
    }

    /**
     * The base AndroidJsConfig always returns null here, so only the TYPE_HIJACK_JS config can
     * yield script text.
     */
    public String getLocalJsString(int type) {
        if (mJsConfigMap!=null) {
            IJsConfig value = mJsConfigMap.get(type);
            if (value != null) {
                return value.getLocalJsString();
            }
        }
        return null;
    }

    /**
     * Reuses the whole fetch, unzip and save path of AndroidJsConfig, but with its own folder,
     * file name and preference keys. A package counts as valid when it contains a non-empty
     * detect.js, and the URL, checksum and version are fixed defaults. It also reads the unpacked
     * detect.js into memory so getLocalJsString can return its text.
     */
    class HIJackJsConfig extends  AndroidJsConfig{

        /**
         * mHijackJsLoadMd5 records which saved checksum mHijackJsString was read under. After a
         * fetch changes mSavedJsMd5, the two differ and the file is read again.
         */
        public volatile String mHijackJsString = null;
        public volatile String mHijackJsLoadMd5 = null;
        /**
         * Set before the reader thread starts and cleared when it ends, so tryLoadHijackJsString
         * starts no second reader while one runs.
         */
        public AtomicBoolean mHijackJsLoading = new AtomicBoolean(false);

        public HIJackJsConfig() {
            // With LOCAL_JS_VERSION at -1, the two asset branches at the top of getLocalJsPath are
            // skipped whenever the saved and configured versions are non-negative. The base
            // constructor runs before these assignments, so mAssetJsFile keeps the path built from
            // the base folder name.
            super(-1);
            LOCAL_JS_VERSION = -1;
            LOCAL_JS_DIR = "ss_hijack_res";
            LOCAL_JS_NAME = "detect.js.dat";
            KEY_JS_VERSION = "hijack_js_version";
            KEY_JS_MD5 = "hijack_js_md5";
            KEY_JS_URL = "hijack_js_url";
            KEY_SAVED_JS_VERSION = "saved_hijack_js_version";
            KEY_SAVED_JS_MD5 = "saved_hijack_js_md5";
        }

        @Override
        public boolean shouldCopyAssetJs() {
            return false;
        }

        @Override
        public boolean validateJsVersionDir(File dir) {
            File localFile = new File(dir, "detect.js");
            if (localFile.isFile() && (localFile.length() > 0) ) {
                return true;
            }
            return false;
        }

        @Override
        public String getLocalJsPath() {
            String path = super.getLocalJsPath();
            if (!StringUtils.isEmpty(path)) {
                File dir = new File(path);
                File file = new File(dir, "detect.js");
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
            return null;
        }

        @Override
        public void tryFetchJs() {
            // When detection is off in AppConfig, this type neither downloads nor loads anything.
            if (!AppConfig.getInstance(mContext).isDetectOpen()) {
                return;
            }
            super.tryFetchJs();
            // The fetch runs in the background, so this call loads whatever package is already
            // saved. onFetchResult loads again once a new package lands.
            tryLoadHijackJsString();
        }

        @Override
        public void onFetchResult(Boolean fetchOk, boolean discardSavedJs, int version, String md5) {
            super.onFetchResult(fetchOk, discardSavedJs, version, md5);
            // Runs after the base method has updated mSavedJsMd5, so a newly fetched package makes
            // the checksum comparison fail and triggers a fresh read.
            tryLoadHijackJsString();
        }

        @Override
        public String getLocalJsString() {
            // Returns the cached text, which stays null until the first background read finishes.
            if (!AppConfig.getInstance(mContext).isDetectOpen()) {
                return null;
            }
            return mHijackJsString;
        }

        /**
         * The path is resolved on the calling thread and the file is read on a separate ApiThread.
         * Any throwable while preparing is printed and ignored.
         */
        public void tryLoadHijackJsString(){
            if (mHijackJsLoading.get()) {
                return;
            }
            try {
                // Skips the read when text is already loaded for the current saved checksum. For
                // example, if a fetch moved mSavedJsMd5 from A to B while mHijackJsLoadMd5 is
                // still A, the file is read again.
                if (!StringUtils.isEmpty(mHijackJsString) && (!StringUtils.isEmpty(mHijackJsLoadMd5)) && (mHijackJsLoadMd5.equals(mSavedJsMd5))){
                    return;
                }else{
                    final String jsPath = getLocalJsPath();
                    // No detect.js on disk means nothing to read, and the loading flag stays
                    // untouched.
                    if (StringUtils.isEmpty(jsPath)) {
                        return;
                    }
                    mHijackJsLoading.getAndSet(true);
                    //启动线程读取文件
                    new ApiThread("LoadHijackJsThread", IRequest.Priority.NORMAL){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                if (Logger.debug()) {
                                    Logger.d("hijack", "LoadHijackJsThread start");
                                }
                                // If the read throws, the previous mHijackJsString and its
                                // checksum are kept.
                                final String content = BaseFileUtils.readFileForString(jsPath);
                                synchronized (this){
                                    mHijackJsString = content;
                                    // Tags the text with the saved checksum as it stands when the
                                    // read completes.
                                    mHijackJsLoadMd5 = mSavedJsMd5;
                                }
                            } catch (Throwable exception) {
                                exception.printStackTrace();
                            }
                            // Runs after the try block, so a failed read still clears the flag and
                            // a later call can retry.
                            mHijackJsLoading.getAndSet(false);
                        }
                    }.start();
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public String getDefaultJsUrl() {
            // tryUpdateJsSettingsNew uses this address for this type instead of the server field,
            // and tries to parse a version and checksum from its file name.
            return "http://cdn.example/site/download/app/js/103/detect.js.dat";
        }

        @Override
        public String getDefaultJsMd5() {
            // Used as the configured checksum when the default URL's file name does not yield one.
            return "45e603126faf059eb95592f74625768e";
        }

        @Override
        public int getDefaultJsVersion() {
            // Used as the configured version when the default URL's file name does not yield one.
            return 103;
        }

    }

    /**
     * Base config for the bundled-and-downloadable package. Configured values come from settings,
     * the last good download is tracked as the saved version and checksum, and a bundled asset
     * package is copied and unpacked into files/ss_js_res/asset as a fallback.
     */
    class AndroidJsConfig implements IJsConfig {

        /**
         * The constructor always overwrites this initial value.
         */
        public int LOCAL_JS_VERSION = 5700;
        public String LOCAL_JS_DIR = "ss_js_res";
        public String LOCAL_JS_NAME = "android.js.dat";

        private String LOCAL_ASSET_JS_DIR = "asset";
        private String ASSET_JS_PATH = "file:///android_asset/android.js.dat";
        /**
         * App update version code at which the bundled package was last copied and validated. It
         * is persisted under KEY_ASSET_JS_VERSION so the copy is redone only after an app update.
         */
        private int mAssetJsVersion;
        @Override
        public String getLocalJsName() {
            return LOCAL_JS_NAME;
        }
        @Override
        public String getLocalJsDirName() {
            return LOCAL_JS_DIR;
        }

        /**
         * mJsVersion, mJsMd5 and mJsUrl describe the configured target. mSavedJsVersion and
         * mSavedJsMd5 describe the package last fetched and validated.
         */
        protected int mJsVersion;
        protected String mJsMd5;
        protected String mJsUrl;
        protected int mSavedJsVersion;
        protected String mSavedJsMd5;

        protected String KEY_JS_VERSION = "zip_js_version";
        protected String KEY_JS_MD5 = "zip_js_md5";
        protected String KEY_JS_URL = "zip_js_url";
        protected String KEY_SAVED_JS_VERSION = "saved_zip_js_version";
        protected String KEY_SAVED_JS_MD5 = "saved_zip_js_md5";
        protected String KEY_ASSET_JS_VERSION = "asset_js_version";

        // cache variables
        protected File mLocalJsFile = null;
        /**
         * Set in tryFetchJs and cleared in onFetchResult, so only one FetchJsTask per config is in
         * flight.
         */
        protected boolean mFetchingJs = false;
        /**
         * Start time of the last fetch, used for a 15-minute throttle. Settings changes reset it
         * to 0 so the next tryFetchJs is not throttled.
         */
        protected long mLastTryFetchJsTime = 0;
        /**
         * Timestamps that limit getLocalJsPath's disk checks: the folder-exists check runs at most
         * every 20 seconds and the content check at most every 60 seconds.
         */
        protected long mCheckLocalJsTime = 0;
        protected long mCheckLocalJsFilesTime = 0;
        private File mAssetJsFile = null;
        private boolean mFetchingAssetJs = false;

        @Override
        public void loadData(SharedPreferences pref) {
            // Missing keys give 0 for versions and empty strings for text, and tryFetchJs does
            // nothing while the checksum or URL is empty.
            mJsVersion = pref.getInt(KEY_JS_VERSION, 0);
            mJsMd5 = pref.getString(KEY_JS_MD5, "");
            mJsUrl = pref.getString(KEY_JS_URL, "");
            mSavedJsVersion = pref.getInt(KEY_SAVED_JS_VERSION, 0);
            mSavedJsMd5 = pref.getString(KEY_SAVED_JS_MD5, "");
            mAssetJsVersion = pref.getInt(KEY_ASSET_JS_VERSION, 0);
        }

        @Override
        public void saveData(SharedPreferences.Editor editor) {
            // The saved version and checksum are not written here; onFetchResult persists them
            // directly as soon as a fetch ends.
            editor.putInt(KEY_JS_VERSION, mJsVersion);
            editor.putString(KEY_JS_MD5, mJsMd5);
            editor.putString(KEY_JS_URL, mJsUrl);
            editor.putInt(KEY_ASSET_JS_VERSION, mAssetJsVersion);
        }

        /**
         * The asset folder is files/<LOCAL_JS_DIR>/asset. If building it throws, the exception is
         * printed and mAssetJsFile stays null.
         */
        public AndroidJsConfig(int localJsVersion) {
            LOCAL_JS_VERSION = localJsVersion;
            try {
                File filesDir = mContext.getFilesDir();
                File dir = new File(filesDir, LOCAL_JS_DIR);
                mAssetJsFile = new File(dir, LOCAL_ASSET_JS_DIR);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * True for the base type, so each tryFetchJs first makes sure the bundled package is
         * unpacked.
         */
        public boolean shouldCopyAssetJs() {
            return true;
        }
        public String getDefaultJsUrl() {
            return null;
        }

        public String getDefaultJsMd5() {
            return null;
        }

        public int getDefaultJsVersion() {
            return -1;
        }

        @Override
        public boolean tryUpdateJsSettings(JSONObject data) {
            if (!mAppData.getAbSettings().isUpdateJs()) {
                return tryUpdateJsSettingsOld(data);
            }

            return tryUpdateJsSettingsNew(data);
        }

        /**
         * Reads the version, checksum and URL under this config's keys. A version is accepted only
         * when it is positive, and the checksum is lowercased before comparing. Any difference
         * resets the fetch throttle and starts a fetch at once.
         */
        private boolean tryUpdateJsSettingsOld(JSONObject data) {
            boolean changed = false;
            boolean reset = false;

            int jsVersion = data.optInt(KEY_JS_VERSION, 0);
            if ((jsVersion > 0) && (jsVersion != mJsVersion)) {
                mJsVersion = jsVersion;
                changed = true;
                reset = true;
            }

            String jsMd5 = data.optString(KEY_JS_MD5, "");
            if (jsMd5 != null) {
                jsMd5 = jsMd5.toLowerCase(Locale.getDefault());
            }
            if (!StringUtils.equal(mJsMd5, jsMd5)) {
                mJsMd5 = jsMd5;
                changed = true;
                reset = true;
            }

            String jsUrl = data.optString(KEY_JS_URL, "");
            if (!StringUtils.equal(mJsUrl, jsUrl)) {
                mJsUrl = jsUrl;
                changed = true;
                reset = true;
            }

            if (reset) {
                mLastTryFetchJsTime = 0;
            }

            if (changed) {
                tryFetchJs();
            }

            return changed;
        }

        /**
         * Only the URL is compared. The version and checksum are parsed from the file name: the
         * text between the last '/' and the last '.' is split on '_', and parts 1 and 2 are taken.
         * For example, "x/pkg_57_abc.zip" gives version 57 and checksum "abc".
         */
        private boolean tryUpdateJsSettingsNew(JSONObject data) {

            // The TYPE_HIJACK_JS config ignores the server field, so its URL only changes when the
            // stored one differs from its default.
            String feUrl = (this instanceof HIJackJsConfig) ? getDefaultJsUrl() : data.optString("fe_article_assets", getDefaultJsUrl());
            if (!StringUtils.equal(mJsUrl, feUrl)) {
                int jsVersion = -1;
                String jsMd5 = null;
                if (!TextUtils.isEmpty(feUrl)) {
                    try {
                        String[] arr = feUrl.substring(feUrl.lastIndexOf("/") + 1, feUrl.lastIndexOf(".")).split("_");
                        // With fewer than three parts, or a non-numeric version, the defaults
                        // below apply. If the last '.' comes before the last '/', substring
                        // throws, the exception is caught, and the defaults also apply.
                        if (arr.length >= 3) {
                            jsVersion = Integer.parseInt(arr[1]);
                            jsMd5 = arr[2];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mJsUrl = feUrl;
                mJsVersion = jsVersion >= 0 ? jsVersion : getDefaultJsVersion(); // 如果没有带版本，使用默认版本号
                mJsMd5 = jsMd5 != null ? jsMd5 : getDefaultJsMd5(); // 如果没有带md5，使用默认md5
                mLastTryFetchJsTime = 0;   // 重置时间，如果有更新每次就强制调用

                tryFetchJs();
                // Reports a change whenever the URL differs, even if parsing fell back to
                // defaults.
                return true;
            }
            return false;
        }

        // given a source file, try unzip and validate its content
        @Override
        public boolean unzipJsPkg(File alreadySourceFile, File targetDir) throws Exception {
            try {
                Zip4JDependManager.inst().unzipFileToDir(alreadySourceFile, targetDir);
                return validateJsVersionDir(targetDir);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean validateJsVersionDir(File targetDir) {
            File localFile;

            localFile = new File(targetDir, "v55/js/android.js");
            if (!localFile.isFile() || (localFile.length() <= 0))
                return false;

            localFile = new File(targetDir, "v55/js/lib.js");
            if (!localFile.isFile() || (localFile.length() <= 0))
                return false;

            localFile = new File(targetDir, "v55/css/android.css");
            if (!localFile.isFile() || (localFile.length() <= 0))
                return false;

            return true;
        }

        @Override
        public void onFetchResult(Boolean fetchOk, boolean discardSavedJs, final int version, final String md5) {
            mFetchingJs = false;

            boolean resultOk = ((fetchOk != null) && fetchOk.booleanValue());
            boolean resetJs = (!resultOk && discardSavedJs);
            Logger.i("AppData", "fetch js result: " + resultOk + " " + resetJs + " " + mJsVersion + " "
                    + mSavedJsVersion);

            if (resultOk) {
                // The same version and checksum are already recorded, so there is nothing new to
                // persist. md5 is non-empty here because the task returns true only after checking
                // it.
                if (version == mSavedJsVersion && md5.equals(mSavedJsMd5))
                    return;

                mSavedJsVersion = version;
                mSavedJsMd5 = md5;
            }

            if (resetJs) {
                mSavedJsVersion = 0;
                mSavedJsMd5 = null;
            }

            // Written straight to the preferences file with apply, separate from the saveData
            // path.
            try {
                SharedPreferences pref = MediaAppData.getSharedPreference(mContext, 0);

                SharedPreferences.Editor editor = pref.edit();

                editor.putInt(KEY_SAVED_JS_VERSION, mSavedJsVersion);
                editor.putString(KEY_SAVED_JS_MD5, mSavedJsMd5);
                SharedPrefsEditorCompat.apply(editor);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        public void tryFetchJs() {
            if (shouldCopyAssetJs()) {
                tryCopyAssetJs();
            }

            if (mFetchingJs) {
                return;
            }

            if (StringUtils.isEmpty(mJsMd5) || StringUtils.isEmpty(mJsUrl)) {
                return;
            }

            long timeNow = System.currentTimeMillis();
            if ((timeNow - mLastTryFetchJsTime) < 15 * 60 * 1000) {
                return;
            }

            if (TTUtils.isHttpUrl(mJsUrl)) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    return;
                }
            }

            mFetchingJs = true;
            // The timestamp is recorded when the fetch starts, so a failed fetch waits the full 15
            // minutes unless settings reset it.
            mLastTryFetchJsTime = timeNow;
            // The task receives a snapshot of the current values, so settings changes while it
            // runs do not affect that download.
            AsyncTaskUtils.executeAsyncTask(new FetchJsTask(this, mJsVersion, mJsMd5, mJsUrl, mSavedJsVersion, mSavedJsMd5), new Void[0]);
        }

        @Override
        public String getLocalJsPath() {
            String jsPath;

            // use asset js if it is not older than the saved js
            int localJsVersion = LOCAL_JS_VERSION;
            if (localJsVersion >= mSavedJsVersion) {
                jsPath = mAssetJsFile.getAbsolutePath();
                return jsPath;
            }
            // 如果本地版本不低于配置版本，只读取assets目录下的文件
            if (localJsVersion >= mJsVersion) {
                jsPath = mAssetJsFile.getAbsolutePath();
                return jsPath;
            }

            jsPath = null;

            long timeNow = System.currentTimeMillis();

            try {
                // find saved js file
                if (mLocalJsFile == null || (MiscUtils.parseInt(mLocalJsFile.getName(), -1) != mSavedJsVersion)) {
                    File filesDir = mContext.getFilesDir();
                    File dir = new File(filesDir, LOCAL_JS_DIR);
                    mLocalJsFile = new File(dir, String.valueOf(mSavedJsVersion));
                }

                // check local js file validation
                if ( (timeNow - mCheckLocalJsTime) > 20 * 1000 ) {
                    mCheckLocalJsTime = timeNow;
                    if (!mLocalJsFile.exists()) {
                        jsPath = mAssetJsFile.getAbsolutePath();
                        return jsPath;
                    }
                }

                // check JS files
                if ((timeNow - mCheckLocalJsFilesTime) > 60 * 1000) {
                    // Validation reads several files, so it runs at most once per minute. If it
                    // fails, the asset folder is returned.
                    mCheckLocalJsFilesTime = timeNow;
                    if (!validateJsVersionDir(mLocalJsFile)) {
                        jsPath = mAssetJsFile.getAbsolutePath();
                        return jsPath;
                    }
                }

                jsPath = mLocalJsFile.getAbsolutePath();
            } catch (Exception e) {
                // Any failure in the lookup falls back to the bundled asset folder.
                jsPath = mAssetJsFile.getAbsolutePath();
            }

            return jsPath;
        }

        @Override
        public String getLocalJsString() {
            return null;
        }

        /**
         * Skips the copy while one is running, or when the copy made for the current update
         * version code still validates. For example, asset version 700 against update code 710
         * triggers a recopy after an app update.
         */
        private void tryCopyAssetJs() {
            try {
                if (mFetchingAssetJs) {
                    return;
                }
                final int updateVersionCode = mAppData.getAppContext().getUpdateVersionCode();
                if (mAssetJsVersion >= updateVersionCode && validateJsVersionDir(mAssetJsFile)) {
                    return;
                }

                mFetchingAssetJs = true;
                AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    public Boolean doInBackground(Void... voids) {
                        try {
                            if (!mAssetJsFile.exists()) {
                                mAssetJsFile.mkdirs();
                            } else {
                                // Clearing first stops files from an older package from passing
                                // validation after an incomplete copy.
                                ToolUtils.clearDir(mAssetJsFile.getAbsolutePath());
                            }
                            String sourcePath = ASSET_JS_PATH;
                            // The archive is copied into the asset folder and unpacked in place,
                            // so the archive and its contents share one folder.
                            if (!copyAssetFileToSdcard(sourcePath, mAssetJsFile.getAbsolutePath(), getLocalJsName())) {
                                return false;
                            }
                            File localFile = new File(mAssetJsFile, getLocalJsName());
                            if (!localFile.isFile()) {
                                return false;
                            }
                            if (!unzipJsPkg(localFile, mAssetJsFile)) {
                                return false;
                            }

                            if (!validateJsVersionDir(mAssetJsFile)) {
                                Logger.w("AppData", "validate js version failed");
                                return false;
                            }
                            return true;
                        } catch (Throwable e) {

                        }
                        return false;
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        if (result) {
                            // Persisted right away, so the copy is not repeated until the update
                            // version code rises.
                            mAssetJsVersion = updateVersionCode;
                            try {
                                SharedPreferences pref = MediaAppData.getSharedPreference(mContext, 0);

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt(KEY_ASSET_JS_VERSION, mAssetJsVersion);
                                SharedPrefsEditorCompat.apply(editor);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                        // Cleared whether or not the copy succeeded, so the next tryFetchJs can
                        // retry.
                        mFetchingAssetJs = false;
                    }
                }, new Void[0]);
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Background download for one config. Inputs are fixed at construction, and discardSavedJs is
     * written during doInBackground and read in onPostExecute. The archive is stored at
     * files/<dir>/<LocalJsName> and unpacked into files/<dir>/<version>.
     */
    private class FetchJsTask extends AsyncTask<Void, Void, Boolean> {
        // in variable
        final IJsConfig jsConfig;
        final int version;
        final String md5;
        final String url;

        final int savedVersion;
        final String savedMd5;
        // out variable
        boolean discardSavedJs = false;

        public FetchJsTask(IJsConfig jsConfig,int version, String md5, String url,
                           int savedVersion, String savedMd5) {
            this.jsConfig = jsConfig;
            this.version = version;
            this.md5 = md5;
            this.url = url;

            this.savedVersion = savedVersion;
            this.savedMd5 = savedMd5;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A non-positive version or an empty checksum or URL fails at once, and onFetchResult
            // records the failure.
            if ((version <= 0) || StringUtils.isEmpty(md5) || StringUtils.isEmpty(url)) {
                return false;
            }

            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                return false;
            }

            try {
                Logger.d(TAG, "try fetch js:" + version + " " + savedVersion);

                File dir = new File(mContext.getFilesDir(), jsConfig.getLocalJsDirName());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!dir.isDirectory()) {
                    Logger.w(TAG, "js dir not exists");
                    return false;
                }

                File localFile = new File(dir, jsConfig.getLocalJsName());
                File targetDir = new File(dir, String.valueOf(version));

                boolean needFetch = true;
                // the saved js is already unpacked and valid
                boolean savedJsValid = false;

                // Same version as the saved one: if the archive still matches the saved checksum
                // and the folder validates, nothing needs to happen. If the archive matches but
                // the folder is broken, it is re-unpacked without downloading, and discardSavedJs
                // is set.
                if (savedVersion == version) {
                    boolean invalidLocalFile = true;
                    try {
                        String localStringMd5 = DigestUtils.md5Hex(localFile);
                        invalidLocalFile = (localStringMd5 == null) || !localStringMd5.equals(savedMd5);
                    } catch (Exception e) {
                        // do nothing
                    }
                    try {
                        if (!invalidLocalFile && targetDir.isDirectory() && jsConfig.validateJsVersionDir(targetDir)) {
                            savedJsValid = true;
                        }
                    } catch(Exception e) {
                        // do nothing
                    }
                    if (!savedJsValid) {
                        discardSavedJs = true;
                    }
                    needFetch = invalidLocalFile;
                } else {
                    // New version: if the archive on disk already matches the new checksum, for
                    // example from an earlier download whose unpack failed, the download is
                    // skipped.
                    boolean invalidLocalFile = true;
                    try {
                        String localStringMd5 = DigestUtils.md5Hex(localFile);
                        invalidLocalFile = (localStringMd5 == null) || !localStringMd5.equals(md5);
                    } catch (Exception e) {
                        // do nothing
                    }

                    if (!invalidLocalFile) {
                        needFetch = false;
                    }
                }

                // Removes folders of other versions. Names that do not parse to a positive number,
                // such as "asset" or the archive file, are kept.
                if (savedJsValid) {
                    // check rest files
                    try {
                        File[] localFiles = dir.listFiles();
                        for (File file : localFiles) {
                            int currentVersion = MiscUtils.parseInt(file.getName(), 0);
                            if ((currentVersion > 0) && (currentVersion != version) && file.isDirectory()) {
                                ToolUtils.clearDir(file.getAbsolutePath());
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        // do nothing
                    }

                    return true;
                }

                if (needFetch) {
                    int timeOutMillis = 1024 * 1024;
                    if (!NetworkUtils.downloadFile(timeOutMillis, url, dir.getAbsolutePath(), null,
                            jsConfig.getLocalJsName(), null, null, null, null, null, null)) {
                        return false;
                    }

                    if (!localFile.isFile()) {
                        return false;
                    }

                    // The downloaded archive must match the expected checksum before it is
                    // unpacked.
                    String localStringMd5 = DigestUtils.md5Hex(localFile);
                    if (!md5.equals(localStringMd5)) {
                        return false;
                    }
                }

                if (!jsConfig.unzipJsPkg(localFile, targetDir)) {
                    return false;
                }

                if (!jsConfig.validateJsVersionDir(targetDir)) {
                    Logger.w("AppData", "validate js version failed");
                    return false;
                }

                return true;
            } catch (Exception e) {
                Logger.w("AppData", "fetch js exception: " + e);
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread, so the config's fields are updated there.
            jsConfig.onFetchResult(result, discardSavedJs, version, md5);
        }
    }

    public boolean copyAssetFileToSdcard(String sourcePath, String targetPath, String targetName) {
        boolean result = false;
        if (StringUtils.isEmpty(sourcePath) || StringUtils.isEmpty(targetPath) || StringUtils.isEmpty(targetName))
            return result;
        try {
            // A source shorter than the prefix throws here, the error is caught by the outer
            // handler, and the result stays false.
            String prefix = sourcePath.substring(ASSET_PREFIX_LENGTH);
            InputStream assetFile = mContext.getAssets().open(prefix);
            File dir = new File(targetPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            OutputStream out = null;
            try {
                File file = new File(dir, targetName);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int count;
                while ((count = assetFile.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.flush();
                result = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                try {
                    if (out != null) out.close();
                    if (assetFile != null) assetFile.close();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // A failure while closing marks the copy as failed, even after all bytes were
                    // written.
                    result = false;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

}
