package com.tt.miniapp;

import com.tt.miniapphost.entity.AppInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running mini app's app config (its app.json): the pages it declares, the page it starts on,
 * its tab bar and its window settings (app-wide and per page).
 */
public class AppConfig {
    /** The page the app opens on: entryPagePath, else the first declared page. */
    public String startPage;
    /** The apps navigateToMiniProgram may open (navigateToMiniProgramAppIdList), and the infos fetched of them. */
    public final List<String> navigateAppIdList = new ArrayList<>();
    public final List<AppInfoEntity> navigateAppInfoList = new ArrayList<>();
    /** The app's sub-packages (subPackages): each one's root, and its name as the key a path may give exactly. */
    public final List<SubPackageRoot> subPackageRoots = new ArrayList<>();
    private final List<String> pageList = new ArrayList<>();
    private final TabBar tabBar = new TabBar();
    private final NetworkTimeout networkTimeout = new NetworkTimeout();
    private final Global global = new Global();
    private final Pages pages = new Pages();

    public AppConfig(JSONObject json) {
        JSONArray pages = json.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            pageList.add(pages.optString(i));
        }
        startPage = json.optString("entryPagePath", pageList.isEmpty() ? null : pageList.get(0));
        JSONArray navigateIds = json.optJSONArray("navigateToMiniProgramAppIdList");
        for (int i = 0; navigateIds != null && i < navigateIds.length(); i++) {
            navigateAppIdList.add(navigateIds.optString(i));
        }
        JSONArray subPackages = json.optJSONArray("subPackages");
        for (int i = 0; subPackages != null && i < subPackages.length(); i++) {
            JSONObject subPackage = subPackages.optJSONObject(i);
            if (subPackage != null) {
                subPackageRoots.add(new SubPackageRoot(subPackage.optString("name", null), subPackage.optString("root")));
            }
        }
        JSONObject timeouts = json.optJSONObject("networkTimeout");
        if (timeouts != null) {
            networkTimeout.webSocketTimeout = timeouts.optLong("connectSocket", networkTimeout.webSocketTimeout);
        }
        global.window = new Window(json.optJSONObject("window"));
        JSONObject pageConfigs = json.optJSONObject("page");
        for (int i = 0; pageConfigs != null && i < pageList.size(); i++) {
            JSONObject pageConfig = pageConfigs.optJSONObject(pageList.get(i));
            if (pageConfig != null) {
                this.pages.windows.put(pageList.get(i), new Window(pageConfig.optJSONObject("window")));
            }
        }
        JSONObject bar = json.optJSONObject("tabBar");
        JSONArray list = bar == null ? null : bar.optJSONArray("list");
        if (list != null) {
            tabBar.color = bar.optString("color", null);
            tabBar.selectedColor = bar.optString("selectedColor", null);
            tabBar.backgroundColor = bar.optString("backgroundColor", null);
            tabBar.borderStyle = bar.optString("borderStyle", null);
            tabBar.tabs = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                TabBar.TabItem tab = new TabBar.TabItem();
                tab.pagePath = item.optString("pagePath");
                tab.text = item.optString("text");
                tab.iconPath = item.optString("iconPath", null);
                tab.selectedIconPath = item.optString("selectedIconPath", null);
                tabBar.tabs.add(tab);
            }
        }
    }

    public List<String> getPageList() {
        return pageList;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public NetworkTimeout getNetworkTimeout() {
        return networkTimeout;
    }

    public Global getGlobal() {
        return global;
    }

    public Pages getPages() {
        return pages;
    }

    /** The app-wide settings of app.json. */
    public static class SubPackageRoot {
        public final String key;
        public final String root;

        public SubPackageRoot(String key, String root) {
            this.key = key;
            this.root = root;
        }
    }

    public static class Global {
        public Window window;
    }

    /** The pages' own settings (app.json "page": path -> {"window": ...}). */
    public static class Pages {
        private final Map<String, Window> windows = new HashMap<>();

        /** The page's own window settings; null when it has none. */
        public Window getPageWindow(String path) {
            return windows.get(path);
        }
    }

    /** A window's settings; each value counts only when its has-flag is set. */
    public static class Window {
        public final boolean hasNavigationStyle;
        public final String navigationStyle;
        public final boolean hasTransparentTitle;
        public final String transparentTitle;
        public final boolean hasIcon;
        public final String icon;

        Window(JSONObject json) {
            hasNavigationStyle = json != null && json.has("navigationStyle");
            navigationStyle = hasNavigationStyle ? json.optString("navigationStyle") : null;
            hasTransparentTitle = json != null && json.has("transparentTitle");
            transparentTitle = hasTransparentTitle ? json.optString("transparentTitle") : null;
            hasIcon = json != null && json.has("icon");
            icon = hasIcon ? json.optString("icon") : null;
        }
    }

    /** The app's network timeouts in ms (app config "networkTimeout"); one minute when not set. */
    public static class NetworkTimeout {
        public long webSocketTimeout = 60000;
    }

    /** The tab bar; its tabs are null when the app has none. */
    public static class TabBar {
        public List<TabItem> tabs;
        public String color;
        public String selectedColor;
        public String backgroundColor;
        public String borderStyle;

        public static class TabItem {
            public String pagePath;
            public String text;
            public String iconPath;
            public String selectedIconPath;
        }
    }
}
