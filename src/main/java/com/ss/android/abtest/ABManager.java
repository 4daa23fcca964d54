package com.ss.android.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakDataSetObservable;
import com.ss.android.calendar.applog.AppContext;
import com.ss.android.common.util.ToolUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前AB实验 realms 中层的实验组
 *
 * <p>options: {@link #getAbGroup()}, {@link #getAbClient()}
 *
 * <p>options: {@link #getAbVersion()}
 */
 public final class ABManager {

    static final String TAG = "AbManager";

    private static final String COMMA = ",";
    public static final String SP_APP_SETTING = "app_setting";
    private static final String SP_KEY_AB_CLIENT_KEYS = "ab_client_keys";
    private static final String SP_KEY_AB_VERSION = "ab_version";
    private static final String SP_KEY_AB_TRAFFIC_MAP = "ab_traffic_map";
    private static final String SP_KEY_AB_EXPERIMENT_HISTORY = "ab_experiment_history";
    private static final String SP_KEY_FIRST_INSTALL_VERSION = "ab_first_install_version";
    private static final String KEY_AB_VERSION = "ab_version";
    private static final String KEY_AB_SETTINGS = "ab_settings";
    private static final String AB_FILE_NAME = "ab.json";
    private static final String VALUE_DEFAULT = "__default_key";
    private static final String NO_EXPERIMENT = "__no_experiment";

    private static final String FILTER_FIRST_INSTALL_VERSION = "first_install_version";
    private static final String FILTER_END_TIMESTAMP = "end_timestamp";
    private static final String FILTER_CHANNEL = "channel";

    static final String SP_KEY_AB_MIGRATION_VERSION = "ab_migration_version";
    /**
     * 当前ABTest 的版本
     */
    private String mAbVersion;

    // realms实验组名
    private String mAbGroup;

    // 其他ab实验组
    private String mAbClient;

    // 当前已进行的ab实验tag和历史实验结果，格式{"tagName1":{"value1":"groupName1",...},...}
    private final Map<String, Map<String, String>> mAbClientKeys = new HashMap<>();

    // 每层实验的分组结果和随机数
    private final List<ABLayer> mABLayers = new ArrayList<>();

    private WeakDataSetObservable<DataSetObserver> mDataObservers = new WeakDataSetObservable<>();

    // 是否已经初始化, 只允许在主进程init.
    private boolean mInited;

    private AppContext mAppContext;
    /**
     * -1 means unknown until init reads the stored value or records the current version.
     */
    private int mFirstInstallVersion = -1;
    static final int UNKNOW_VERSION = -1;

    private static volatile ABManager sABManager;
    private static int sLastVersionCode;

    /**
     * Only the context from the first call is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static ABManager getInstance(AppContext context) {
        if (sABManager == null) {
            synchronized (ABManager.class) {
                if (sABManager == null) {
                    sABManager = new ABManager(context);
                }
            }
        }

        return sABManager;
    }

    private ABManager(AppContext context) {
        init(context);
    }

    public static void setLastVersionCode(int lastVersionCode) {
        sLastVersionCode = lastVersionCode;
    }

    /**
     * 保存服务端返回的ab的配置
     * @param abConfig 服务端返回的ab的配置
     */
    public void extractServerConfig(JSONObject abConfig) {
        // Does nothing outside the main process, or when init stopped before finishing.
        if (!mInited) {
            return;
        }

        if (abConfig == null || abConfig.length() <= 0) {
            return;
        }

        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();

        boolean needApply = false;
        // optString returns "" when ab_version is absent, which replaces a non-empty stored
        // version.
        String abVersion = abConfig.optString(KEY_AB_VERSION);
        if (!StringUtils.equal(abVersion, mAbVersion)) {
            mAbVersion = abVersion;
            editor.putString(SP_KEY_AB_VERSION, abVersion);
            needApply = true;
        }

        JSONObject abSettings = abConfig.optJSONObject(KEY_AB_SETTINGS);
        // Only tags already known from filter_keys are accepted from ab_settings. With no known
        // tags, ab_settings is ignored entirely.
        if (!mAbClientKeys.isEmpty() && abSettings != null && abSettings.length() > 0) {
            for (String key : mAbClientKeys.keySet()) {
                String value = abSettings.optString(key);
                if (!StringUtils.isEmpty(value)) {
                    // Unchanged values are skipped so that observers are notified only on a real
                    // change.
                    if (!StringUtils.equal(value, sp.getString(key, ""))) {
                        needApply = true;
                        editor.putString(key, value);
                        if (Logger.debug()) {
                            Logger.d(TAG, "extractServerConfig: " + key + " = " + value);
                        }
                    }
                }
            }
        }

        // 只有需要刷新的情况下才调用apply()和notifyChanged();
        if (needApply) {
            editor.apply();
            onDataChanged();
        }
    }

    /**
     * 获取当前ABTest 的版本
     */
    public String getAbVersion() {
        if (!mInited) {
            return null;
        }
        return mAbVersion;
    }

    /**
     * 获取过滤后的层实验组
     */
    public String getAbGroup() {
        if (!mInited) {
            return null;
        }
        // The group string is built once and cached. A layer whose end time passes after that
        // stays in the string until mAbGroup is reset.
        if (null == mAbGroup) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (ABLayer layer : mABLayers) {
                if (null != layer) {
                    if (!StringUtils.isEmpty(layer.experiment)
                            && !VALUE_DEFAULT.equals(layer.experiment)
                            && !NO_EXPERIMENT.equals(layer.experiment)) {
                        // Expired layers are left out of the string but are kept in mABLayers and
                        // in prefs.
                        if (layer.endTimeStamp > 0 && layer.endTimeStamp < System.currentTimeMillis()) {
                            continue;
                        }

                        if (first) {
                            first = false;
                        } else {
                            sb.append(COMMA);
                        }
                        sb.append(layer.experiment);
                    }
                }
            }
            mAbGroup = sb.toString();
        }
        return mAbGroup;
    }

    /**
     * 获取其他ab实验组信息
     */
    public String getAbClient() {
        if (!mInited) {
            return null;
        }

        if (null == mAbClient) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            // HashMap iteration order is unspecified, so the order of items in the joined string
            // is not fixed.
            Set<String> names = mAbClientKeys.keySet();
            SharedPreferences sp = getSharedPreferences();
            for (String key : names) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                String value = sp.getString(key, "");
                if (StringUtils.isEmpty(value)) {
                    continue;
                }

                Map<String, String> map = mAbClientKeys.get(key);
                if (map == null || map.isEmpty()) {
                    continue;
                }
                // The inner map is keyed by the JSON keys of each filter_keys entry. The stored
                // pref value is looked up among those keys.
                String abClientItem = map.get(value);

                if (StringUtils.isEmpty(abClientItem)) {
                    continue;
                }

                if (first) {
                    first = false;
                } else {
                    sb.append(COMMA);
                }
                sb.append(abClientItem);
            }
            mAbClient = sb.toString();
        }
        return mAbClient;
    }

    public void registerObserver(DataSetObserver observer) {
        mDataObservers.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        mDataObservers.unregisterObserver(observer);
    }

    private void init(AppContext appContext) {
        this.mAppContext = appContext;

        // 主进程以外的时候统一不予取数据.
        if (!ToolUtils.isMainProcess(appContext.getContext())) {
            if (Logger.debug()) {
                Logger.d(TAG, "Don't support non-main-process init.");
            }
            mInited = false;
            return;
        }

        SharedPreferences settingsSp = getSharedPreferences();
        if (settingsSp == null) {
            return;
        }

        mAbVersion = settingsSp.getString(SP_KEY_AB_VERSION, "");
        mFirstInstallVersion = settingsSp.getInt(SP_KEY_FIRST_INSTALL_VERSION, -1);

        int lastVersionCode = sLastVersionCode;
        int versionCode = mAppContext.getVersionCode();

        // 没有上次的版本号时, 以当前版本作为首次安装版本
        if (lastVersionCode <= 0) {
            settingsSp.edit().putInt(SP_KEY_FIRST_INSTALL_VERSION, versionCode).apply();
            mFirstInstallVersion = versionCode;
        }

        if (Logger.debug()) {
            Logger.d(TAG, "first install version: " + mFirstInstallVersion);
        }

        // Prefs are trusted only when the version is unchanged. Otherwise migration runs first,
        // and then the asset file is re-read and saved.
        if (versionCode == lastVersionCode) {
            initFromLocal();
        } else {
            if (Logger.debug()) {
                Logger.d(TAG, "upgrade from " + lastVersionCode + " to " + versionCode);
            }
            MigrationManager.tryMigrate(this);
            initFromFile();
        }

        mInited = true;

        if (Logger.debug()) {
            Logger.d(TAG, "AbGroup: " + getAbGroup());
            Logger.d(TAG, "AbClient: " + getAbClient());
        }
    }

    SharedPreferences getSharedPreferences() {
        return mAppContext.getContext().getSharedPreferences(SP_APP_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * 获取本地保存的ab实验信息
     */
    private void initFromLocal() {
        if (Logger.debug()) {
            Logger.d(TAG, "init from local.");
        }
        loadTrafficMapFromLocal();
        loadAbClientKeysFromLocal();

        if (Logger.debug()) {
            Logger.d(TAG, "mAbLayer = " + mABLayers);
            Logger.d(TAG, "mAbClientKeys = " + mAbClientKeys);
        }
    }

    /**
     * 获取本地保存的初始ab实验信息
     */
    private void initFromFile() {
        if (Logger.debug()) {
            Logger.d(TAG, "init from file.");
        }
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = mAppContext.getContext().getAssets().open(AB_FILE_NAME);
            if (is == null) {
                return;
            }
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String data = sb.toString();
        if (!StringUtils.isEmpty(data)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                // Client keys are extracted before the traffic map, because hitExperiment may
                // overwrite the pref values that extractAbClientKeys seeded as defaults.
                extractAbClientKeys(jsonObject.optJSONObject("filter_keys"));
                extractTrafficMap(jsonObject.optJSONArray("traffic_map"));
                saveAbClientKeys2sp();
                saveTrafficMap2sp();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (Logger.debug()) {
            Logger.d(TAG, "mAbLayers = " + mABLayers);
            Logger.d(TAG, "mAbClientKeys = " + mAbClientKeys);
        }
    }

    /**
     * 保存并处理非流量实验ab实验信息
     *
     * @param filterKeys 本地文件中一般	{"ab_lotteryDialogTest1":{"no_lottery":"1","all_lottery":"2"},"ab_recommendtag":{"off":"1","on":"2"}}
     *                   服务端返回一般为	{"ab_lotteryDialogTest1":"1","ab_recommendtag":"1"}
     */
    private void extractAbClientKeys(JSONObject filterKeys) {
        // Clearing first means a null or empty input leaves the map empty.
        mAbClientKeys.clear();
        if (filterKeys == null || filterKeys.length() <= 0) {
            return;
        }
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        Iterator<String> iterator = filterKeys.keys();
        boolean needApply = false;
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            JSONObject jsonObject = filterKeys.optJSONObject(key);
            if (jsonObject == null) {
                continue;
            }
            Iterator<String> groupIt = jsonObject.keys();
            Map<String, String> groups = new HashMap<>();
            while (groupIt.hasNext()) {
                String groupName = groupIt.next();
                String defaultValue = jsonObject.optString(groupName);
                if (StringUtils.isEmpty(groupName) || StringUtils.isEmpty(defaultValue)) {
                    continue;
                }
                // The __default_key entry seeds the pref only if the key has never been set. It
                // never becomes a group, so a tag holding only a default is dropped from the map.
                if (VALUE_DEFAULT.equals(groupName)) {
                    // 默认值只有当客户端没有值时才采用
                    if (!sp.contains(key)) {
                        editor.putString(key, defaultValue);
                        needApply = true;
                        Logger.d(TAG, "set defalut value: " + key + " = " + defaultValue);
                    }
                    // 默认值不作为分组保存
                    continue;
                }

                groups.put(groupName, defaultValue);
            }

            if (groups.isEmpty()) {
                continue;
            }

            mAbClientKeys.put(key, groups);
        }
        if (needApply) {
            editor.apply();
        }
    }

    /**
     * 加载本地保存的非流量实验的abtest信息
     */
    private void loadAbClientKeysFromLocal() {
        JSONObject jsonObject = null;
        try {
            String abClientKeys = getSharedPreferences().getString(SP_KEY_AB_CLIENT_KEYS, "");
            // An empty stored string makes the JSONObject constructor throw, so the map ends up
            // cleared by extractAbClientKeys(null).
            jsonObject = new JSONObject(abClientKeys);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        extractAbClientKeys(jsonObject);
    }

    /**
     * 将非流量实验ab信息保存到本地
     */
    private void saveAbClientKeys2sp() {
        JSONObject jsonObject = new JSONObject();
        if (!mAbClientKeys.isEmpty()) {
            Set<Map.Entry<String, Map<String, String>>> entrySet = mAbClientKeys.entrySet();
            for (Map.Entry<String, Map<String, String>> entry : entrySet) {
                Map<String, String> map = entry.getValue();
                if (map != null && !map.isEmpty()) {
                    Set<String> keySet = map.keySet();
                    JSONObject jsonItem = new JSONObject();
                    for (String key : keySet) {
                        String value = map.get(key);
                        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                            continue;
                        }
                        JsonUtils.optPut(jsonItem, key, value);
                    }
                    JsonUtils.optPut(jsonObject, entry.getKey(), jsonItem);
                }
            }
        }

        String abClientKeys = jsonObject.toString();
        getSharedPreferences().edit().putString(SP_KEY_AB_CLIENT_KEYS, abClientKeys).apply();
    }

    /**
     * 处理所有layer中的实验：随机生成region或使用上次的region、对每个实验进行过滤、如果通过则随机到实验组
     *
     * @param layers 本地文件中一般	[
     * 								{"layer_name": "ab_test","experiments": [{"group_name": "101", "min_region": 0, "max_region": 99, "results": {"ab_lotteryDialogTest1": "1", "ab_recommendtag": "1"}},
     * 								{"group_name": "102", "min_region": 100, "max_region": 199, "results": {"ab_lotteryDialogTest1": "1", "ab_recommendtag": "1"}}}
     * 								{"layer_name": "s_ab_test","experiments": ...},...
     *                   服务端返回一般为	[
     * 								{"layer_name": "ab_test", "experiment": "102"},
     * 								{"layer_name": "s_ab_test", "experiment": "121"},...]
     */
    private void extractTrafficMap(JSONArray layers) {
        // 先加载本地保存的流量实验, 以复用上次的随机数
        loadTrafficMapFromLocal();

        List<ABLayer> lastLayers = new ArrayList<>(mABLayers);
        mABLayers.clear();
        if (layers == null || layers.length() <= 0) {
            return;
        }

        int count = layers.length();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            JSONObject jsonLayer = layers.optJSONObject(i);
            if (jsonLayer == null) {
                continue;
            }

            String name = jsonLayer.optString("layer_name");
            if (StringUtils.isEmpty(name)) {
                continue;
            }

            // 找到同层的实验并删除
            int randomNum = -1;
            Iterator<ABLayer> iterator = lastLayers.iterator();
            ABLayer lastLayer = null;
            while (iterator.hasNext()) {
                lastLayer = iterator.next();
                if (lastLayer == null || !name.equals(lastLayer.name)) {
                    continue;
                }

                randomNum = lastLayer.randomNum;
                // Removing the match means each previous layer can seed at most one new layer,
                // even if the array repeats a name.
                iterator.remove();
                if (Logger.debug()) {
                    Logger.d(TAG, "layerName = " + name + ", last randomNum = " + randomNum);
                }
                break;
            }

            // 如果本层未设置或者未找到, 则重新生成;
            if (randomNum < 0 || randomNum >= 1000) {
                randomNum = random.nextInt(1000);
            }

            long endTimeStamp = getEndTimeStamp(jsonLayer.optJSONObject("filters"));
            String experiment = null;
            // When the filters fail, experiment stays null and is turned into NO_EXPERIMENT below.
            if (filter(jsonLayer.optJSONObject("filters"))) {
                // 过滤条件全部满足时才进行分组
                experiment = hitExperiment(randomNum, jsonLayer.optJSONArray("experiments"));
            }

            if (StringUtils.isEmpty(experiment)) {
                experiment = NO_EXPERIMENT;
            }
            // The layer is stored even when it has no experiment, so its random number survives
            // for the next run.
            mABLayers.add(new ABLayer(name, experiment, randomNum, endTimeStamp));
        }
    }

    /**
     * 加载本地保存的的abtest信息
     */
    private void loadTrafficMapFromLocal() {
        mABLayers.clear();
        String abTrafficMap = getSharedPreferences().getString(SP_KEY_AB_TRAFFIC_MAP, "");
        JSONArray jsonArray = null;
        try {
            if (!StringUtils.isEmpty(abTrafficMap)) {
                jsonArray = new JSONArray(abTrafficMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject layerJson = jsonArray.optJSONObject(i);
                if (layerJson == null) {
                    continue;
                }
                ABLayer layer = ABLayer.extract(layerJson);
                if (layer == null) {
                    continue;
                }

                mABLayers.add(layer);
            }
        }
    }

    private long getEndTimeStamp(JSONObject filterJson) {
        long endTimestamp = -1;
        if (filterJson == null) {
            return endTimestamp;
        }

        Iterator<String> iterator = filterJson.keys();
        while (iterator.hasNext()) {
            String field = iterator.next();
            String filterValue = filterJson.optString(field);
            if (StringUtils.isEmpty(field) || StringUtils.isEmpty(filterValue)) {
                continue;
            }

            if (FILTER_END_TIMESTAMP.equals(field)) {
                // Returns -1 when the filter is absent or empty. getAbGroup treats values of 0 or
                // below as having no end.
                endTimestamp = Long.valueOf(filterValue);
                break;
            }
        }

        return endTimestamp;
    }

    /**
     * 判断一层实验是否符合过滤条件
     *
     * @param filterJson 层的过滤条件
     */
	private boolean filter(JSONObject filterJson) {
        if (filterJson == null) {
            return true;
        }
        boolean result = true;
        Iterator<String> iterator = filterJson.keys();
        SharedPreferences settingsSp = getSharedPreferences();
        while (iterator.hasNext()) {
            String field = iterator.next();
            String filterValue = filterJson.optString(field);
            if (StringUtils.isEmpty(field) || StringUtils.isEmpty(filterValue)) {
                continue;
            }

            if (FILTER_FIRST_INSTALL_VERSION.equals(field)) {
                int minVersion = Integer.MIN_VALUE;
                int maxVersion = Integer.MAX_VALUE;

                // Checks ">=" and "<=" before ">" and "<", because ">=" also starts with ">" and
                // would otherwise parse "=…" and fall back to the default. Dots are stripped, so
                // ">=1.2.3" gives minVersion 123, and ">5" gives minVersion 6.
                if (filterValue.startsWith(">=")) {
                     minVersion = parseInt(filterValue.substring(2).replaceAll("\\.", ""), Integer.MIN_VALUE);
                } else if (filterValue.startsWith("<=")) {
                    maxVersion = parseInt(filterValue.substring(2).replaceAll("\\.", ""), Integer.MAX_VALUE);
                } else if (filterValue.startsWith(">")) {
                    minVersion = parseInt(filterValue.substring(1).replaceAll("\\.", ""), Integer.MIN_VALUE) + 1;
                } else if (filterValue.startsWith("<")) {
                    maxVersion = parseInt(filterValue.substring(1).replaceAll("\\.", ""), Integer.MAX_VALUE) - 1;
                } else {
                    continue;
                }

                // The bounds are inclusive. With mFirstInstallVersion still at -1, any ">" or ">="
                // bound above -1 fails the layer.
                if (! ((minVersion <= mFirstInstallVersion) && (mFirstInstallVersion <= maxVersion))) {
                    result = false;
                    break;
                }
            } else if (FILTER_CHANNEL.equals(field)) {
                String channel = mAppContext.getChannel();
                // When the channel is unknown, the channel filter is skipped and the layer passes
                // it.
                if (StringUtils.isEmpty(channel)) {
                    continue;
                }

                // A leading "!" inverts the list. "!a,b" passes for every channel except a and b.
                // A bare "!" is ignored.
                boolean negative = filterValue.startsWith("!");
                if (negative) {
                    if (filterValue.length() <= 1) {
                        continue;
                    }
                    filterValue = filterValue.substring(1);
                }

                String[] values = filterValue.split(",");
                if (values == null || values.length <= 0) {
                    continue;
                }

                boolean match = false;
                for (String value : values) {
                    if (StringUtils.isEmpty(value)) {
                        continue;
                    }
                    if (channel.equals(value.trim())) {
                        match = true;
                        break;
                    }
                }

                // 正向查询时, 命中则通过
                if (match && !negative) {
                    continue;
                }

                // 逆向查询时, 不命中则通过.
                if (!match && negative) {
                    continue;
                }

                result = false;
                break;
            } else if (FILTER_END_TIMESTAMP.equals(field)) {
                // A non-numeric value makes Long.valueOf throw NumberFormatException. In
                // initFromFile that is caught after extraction, so neither the client keys nor the
                // traffic map are saved.
                long timestamp = Long.valueOf(filterValue);
                if (timestamp <= 0 || timestamp >= System.currentTimeMillis()) {
                    // 未设置或尚未过期
                    continue;
                }
                result = false;
                break;
            } else {
                // Any other field must equal the string pref of the same name. A missing pref
                // reads as "", which never equals a non-empty filter value, so the layer fails.
                String localValue = settingsSp.getString(field, "");
                if (!filterValue.equals(localValue)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 判断region在某个实验中结果
     *
     * @param regionId    随机生成值
     * @param expirements 一组实验
     */
    private String hitExperiment(int regionId, JSONArray expirements) {
        String experiment = NO_EXPERIMENT;

        if (expirements == null || expirements.length() <= 0) {
            return experiment;
        }
        int count = expirements.length();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        boolean needApply = false;
        for (int i = 0; i < count; i++) {
            JSONObject jsonfilter = expirements.optJSONObject(i);
            if (jsonfilter == null) {
                continue;
            }
            String groupName = jsonfilter.optString("group_name");
            int minRegion = jsonfilter.optInt("min_region", -1);
            int maxRegion = jsonfilter.optInt("max_region", -1);
            // Ranges are inclusive, and the first valid range containing regionId wins in array
            // order. For example, min 100 and max 199 match regionId 100 through 199.
            if (StringUtils.isEmpty(groupName)
                    || minRegion < 0
                    || maxRegion < 0
                    || minRegion > maxRegion
                    || regionId < minRegion
                    || regionId > maxRegion) {
                continue;
            }
            JSONObject jsonResult = jsonfilter.optJSONObject("results");
            // A matching group with no results is still chosen, but nothing is written to prefs.
            if (jsonResult == null || jsonResult.length() <= 0) {
                experiment = groupName;
                break;
            }
            Iterator<String> iterator = jsonResult.keys();
            Logger.e(TAG, "hit experiment: " + groupName);
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonResult.optString(key);

                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                    continue;
                }

                // Results are written to prefs under their own keys. getAbClient and the generic
                // branch of filter read those same keys.
                editor.putString(key, value);
                needApply = true;
                Logger.d(TAG, "save experiment result: " + key + " = " + value);
            }
            experiment = groupName;
            break;
        }
        if (needApply) {
            editor.apply();
        }
        return experiment;
    }

    /**
     * 将新的的abtest保存到本地
     */
    private void saveTrafficMap2sp() {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        JSONObject abHistory = null;
        String history = sp.getString(SP_KEY_AB_EXPERIMENT_HISTORY, "");
        if (!StringUtils.isEmpty(history)) {
            try {
                abHistory = new JSONObject(history);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (abHistory == null) {
            abHistory = new JSONObject();
        }

        // With no layers, an empty array is saved, replacing the previous traffic map.
        JSONArray trafficMap = new JSONArray();
        if (!mABLayers.isEmpty()) {
            for (ABLayer layer : mABLayers) {
                // A single layer that serializes to an empty object ends the whole save. Neither
                // the traffic map nor the history is written.
                JSONObject json = layer.toJson();
                if (json.length() <= 0) {
                    // no way, don't put to file.
                    return;
                }
                trafficMap.put(json);

                // The history only accumulates. Each layer name keeps its latest real experiment,
                // and NO_EXPERIMENT leaves the older entry in place.
                if (!NO_EXPERIMENT.equals(layer.experiment)) {
                    JsonUtils.optPut(abHistory, layer.name, layer.experiment);
                }
            }
        }

        String trafficMapStr = trafficMap.toString();
        editor.putString(SP_KEY_AB_TRAFFIC_MAP, trafficMapStr);
        editor.putString(SP_KEY_AB_EXPERIMENT_HISTORY, abHistory.toString());
        editor.apply();
    }

    private void onDataChanged() {
        // 服务端刷的几个字段都是abClient, 因此只用将mAbClient置空, 并执行getAbClient()重新拼接各项.
        mAbClient = null;
        getAbClient();
        mDataObservers.notifyChanged();
    }

    /**
     * Returns def for null, empty or unparseable text. For example, "12a" gives def.
     */
    public static int parseInt(String txt, int def) {
        int result = def;

        try {
            if (txt != null) {
                if (txt.length() != 0) {
                    result = Integer.parseInt(txt);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }
}
