/*
 * Keeps the games named by setGameList in a map ordered by their position in that list. preload
 * fetches the box app info on its own. requestGames asks GuideDataManager for per-game metadata
 * and resources, unless metaReady and resourceReady are both already true, in which case it
 * answers straight from the map. getFilteredList builds and caches the entries whose metadata
 * marks them as valid games. setGameList must run before requestGames, otherwise the request fails
 * with an init error.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 更多游戏列表：维护game.json中的游戏，并请求其元信息与资源。
 */
public class GameListManager {
    private static final String TAG = "_MG_Data.list";

    /**
     * Maps each key to its first position in the last list. It is guarded by its own lock because
     * the comparator of games reads it.
     */
    private final Map<String, Integer> indexMap = new HashMap<>();
    /**
     * 游戏key -> 游戏条目的映射，按setGameList传入的顺序排序
     */
    Map<String, MoreGameItem> games = Collections.synchronizedSortedMap(new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String key1, String key2) {
            return compareByIndex(key1, key2);
        }

        private int compareByIndex(String key1, String key2) {
            // 没有索引的key按hashCode排序
            synchronized (indexMap) {
                Integer index1 = indexMap.get(key1);
                if (index1 == null) {
                    index1 = key1.hashCode();
                }
                Integer index2 = indexMap.get(key2);
                if (index2 == null) {
                    index2 = key2.hashCode();
                }
                // Integer.compare is used instead of subtraction so that large hash codes cannot
                // overflow.
                return Integer.compare(index1, index2);
            }
        }
    }));
    /**
     * 过滤后的列表缓存
     */
    volatile List<MoreGameItem> filteredCache;
    private volatile AppInfoEntity boxMeta;
    /**
     * 元信息是否ready
     */
    volatile boolean metaReady;
    /**
     * 游戏资源是否ready
     */
    volatile boolean resourceReady;
    private final MiniAppConfigManager configManager;

    public GameListManager(MiniAppConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Fetches the box app info only when the config has a gameCenterId and no info is cached yet,
     * or the cached info is for a different id. The result is stored asynchronously. On failure
     * the old boxMeta is kept and the failure is only logged.
     */
    public void preload() {
        GameCenterSetting currentConfig = configManager.getCurrentConfig();
        // 获取Box元信息
        if (currentConfig != null && !TextUtils.isEmpty(currentConfig.gameCenterId) && (boxMeta == null || !TextUtils.equals(boxMeta.appId, currentConfig.gameCenterId))) {
            AppBrandLogger.d(TAG, "preload: fetch Box Meta");
            GuideDataManager.fetchAppInfo(currentConfig.gameCenterId, new GuideDataManager.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    AppInfoEntity appInfoEntity = (AppInfoEntity) o;
                    GameListManager.this.boxMeta = appInfoEntity;
                    AppBrandLogger.d(TAG, "preload: fetch Box Meta.succeed");
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    AppBrandLogger.w(TAG, "preload: fetch Box Meta.failed");
                }
            });
        }
    }

    /**
     * 按列表顺序记录每个key的索引，并为每个key放入空条目。
     */
    public void setGameList(List<String> list) {
        // A null or empty list leaves the previous games and indices untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        // clear
        Set<String> iterator ;
        // The games map is emptied before indexMap changes, so the comparator never has to order
        // existing entries whose index has moved.
        games.clear();
        synchronized (indexMap) {
            indexMap.clear();
            for (int i = 0; i < list.size(); i++) {
                String pkg = list.get(i);
                // A duplicate keeps the index of its first occurrence. For example, ["a", "b",
                // "a"] gives a = 0 and b = 1.
                Integer integer = indexMap.get(pkg);
                if (integer == null) {
                    integer = i;
                }
                indexMap.put(pkg, integer);
            }
            // keySet is a view of indexMap. Each key in it then gets a placeholder item built from
            // MoreGameItem.of(null).
            iterator = indexMap.keySet();
        }

        for (String s : iterator) {
            games.put(s, MoreGameItem.of(null));
        }
    }

    /**
     * 请求列表中游戏的元信息与资源
     */
    public void requestGames(final FetchCallback<Map<String, MoreGameItem>> callback) {
        // Once both flags are true, the caller gets the live games map straight away.
        if (!metaReady || !resourceReady) {
            if (!metaReady) {
                AppBrandLogger.d(TAG, "requestBatchMeta: " + (games == null ? "null games" : Arrays.toString(games.keySet().toArray())));
                if (games == null || games.isEmpty()) {
                    AppLaunchHelper.notifyFailure(callback, 1, "game.json init err");
                } else {
                    // 数量不在配置的范围内，直接失败
                    int num = games.keySet().size();
                    // The number of games must be within the configured bounds. For example, with
                    // a minimum of 3 and a total of 8, 2 or 9 games fail and 5 games go on to the
                    // fetch.
                    if (num < configManager.getCurrentConfig().getJumpListMin() || num > configManager.getCurrentConfig().getTotalJumpCount()) {
                        AppLaunchHelper.notifyFailure(callback, 1, "game.json num err");
                    } else {
                        GuideDataManager.fetchAppInfoList(games.keySet(), new BatchMetaCallback(this, callback));
                    }
                }
            }
            if (!resourceReady) {
                // 仅当元信息已ready时，才由资源请求回调
                final FetchCallback<Map<String, MoreGameItem>> next = metaReady ? callback : null;
                AppBrandLogger.d(TAG, "requestGameResource: " + (games == null ? "null games" : Arrays.toString(games.keySet().toArray())));
                final Set<String> games ;
                // The local games shadows the field and is assigned the key set inside the
                // condition.
                if (this.games == null || (games = this.games.keySet()).isEmpty()) {
                    AppLaunchHelper.notifyFailure(next, 1, "game.json init err");
                } else {
                    GuideDataManager.requestGameDesc(games, new GameResourceCallback(this, next));
                }
            }
        } else {
            // 两个都ready
            AppLaunchHelper.notifySuccess(callback, games);
        }
    }

    /**
     * 过滤掉没有meta或不合法的条目，结果会被缓存
     */
    public List<MoreGameItem> getFilteredList() {
        // An empty result is cached too, but it is rebuilt on every call because an empty cache
        // counts as missing.
        if (filteredCache == null || filteredCache.isEmpty()) {
            final List<MoreGameItem> list;
            if (games == null || games.isEmpty()) {
                AppBrandLogger.w(TAG, "buildFilteredList: empty dataSet.");
                list = Collections.emptyList();
            } else {
                list = new ArrayList<>();
                // Entries are visited in list order, so the filtered list keeps the order of
                // setGameList.
                for (Map.Entry<String, MoreGameItem> stringGuideModelItemEntry : games.entrySet()) {
                    MoreGameItem value = stringGuideModelItemEntry.getValue();
                    // Entries with no appId are dropped first. The remaining ones must also be
                    // both valid and a game.
                    if (TextUtils.isEmpty(value.appInfo.appId)) {
                        AppBrandLogger.w(TAG, "buildFilteredList: " + stringGuideModelItemEntry.getKey() + " no meta");
                        continue;
                    }
                    if (value.appInfo.isAppValid() && value.appInfo.isGame()) {
                        list.add(value);
                    } else {
                        AppBrandLogger.w(TAG, "buildFilteredList: " + stringGuideModelItemEntry.getKey() + " is Illegal, isGame?" + value.appInfo.isGame() + ", isValid?" + value.appInfo.isAppValid());
                    }
                }
                AppBrandLogger.d(TAG, "buildFilteredList: filtered " + Arrays.toString(list.toArray()));
            }
            filteredCache = list;
        } else {
            AppBrandLogger.d(TAG, "getFilteredList: from cache.");
        }
        return filteredCache;
    }

    public AppInfoEntity getBoxMeta() {
        return boxMeta;
    }

    public Map<String, MoreGameItem> getGames() {
        // Returns the live map, not a copy.
        return games == null ? Collections.<String, MoreGameItem>emptyMap() : games;
    }

    public boolean isMetaReady() {
        return metaReady;
    }

    public boolean isResourceReady() {
        return resourceReady;
    }
}
