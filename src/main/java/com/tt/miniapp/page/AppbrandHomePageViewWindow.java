package com.tt.miniapp.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.miniapp.AppConfig;
import com.tt.miniapp.AppbrandApplicationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom window of the page stack. It shows either one of the app's tab pages, with the tab
 * bar under it (each tab keeps its page while another is shown), or one page that is no tab.
 */
public class AppbrandHomePageViewWindow extends AppbrandViewWindowBase {
    private final FrameLayout pageContainer;
    private final LinearLayout tabBarView;
    private final List<Tab> tabs = new ArrayList<>();
    private final Map<String, AppbrandSinglePage> tabPages = new HashMap<>();
    private AppbrandSinglePage currentPage;
    private int selectedTab = -1;
    private int color = Color.GRAY;
    private int selectedColor = Color.BLACK;

    public AppbrandHomePageViewWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        pageContainer = new FrameLayout(context);
        tabBarView = new LinearLayout(context);
        tabBarView.setOrientation(LinearLayout.HORIZONTAL);
        tabBarView.setBackgroundColor(Color.WHITE);
        content.addView(pageContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(tabBarView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
        AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
        if (config != null && config.getTabBar().tabs != null) {
            AppConfig.TabBar bar = config.getTabBar();
            for (AppConfig.TabBar.TabItem item : bar.tabs) {
                addTab(context, item);
            }
            setTabBarStyle(bar.color, bar.selectedColor, bar.backgroundColor, bar.borderStyle);
        }
        tabBarView.setVisibility(View.GONE);
    }

    /** The first window can't be dragged away: there is none under it. */
    @Override
    public void onRootAttached() {
        setDragFinishListener(null);
    }

    @Override
    public AppbrandSinglePage getCurrentPage() {
        return currentPage;
    }

    /** The index of the tab whose page the url opens; -1 when it opens no tab. */
    public int indexOfTab(String url) {
        String path = AppbrandSinglePage.pathOf(url);
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).pagePath, path)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the page shown is a tab page (and the tab bar is there). */
    public boolean isTabBarPage() {
        return selectedTab >= 0;
    }

    /** Shows the page of the url: its tab when it is a tab page, else alone without the tab bar. */
    public void showPage(String url) {
        int tab = indexOfTab(url);
        if (tab >= 0) {
            switchTab(tab);
            return;
        }
        selectedTab = -1;
        tabPages.clear();
        pageContainer.removeAllViews();
        tabBarView.setVisibility(View.GONE);
        setPage(new AppbrandSinglePage(getContext(), url, null));
    }

    /** Shows the tab's page (made the first time) and marks the tab selected. */
    public void switchTab(int index) {
        if (selectedTab < 0) {
            pageContainer.removeAllViews();
            tabBarView.setVisibility(View.VISIBLE);
        }
        selectedTab = index;
        String path = tabs.get(index).pagePath;
        AppbrandSinglePage page = tabPages.get(path);
        if (page == null) {
            page = new AppbrandSinglePage(getContext(), path, null);
            tabPages.put(path, page);
        }
        for (AppbrandSinglePage other : tabPages.values()) {
            other.setVisibility(other == page ? View.VISIBLE : View.GONE);
        }
        setPage(page);
        updateTabColors();
    }

    public boolean isTabBarVisible() {
        return tabBarView.getVisibility() == View.VISIBLE;
    }

    /** Returns an error, or null when done. */
    public String setTabBarVisibility(boolean visible, boolean animation) {
        tabBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return null;
    }

    public String setTabBarRedDotVisibility(int index, boolean visible) {
        Tab tab = tab(index);
        if (tab == null) {
            return "invalid index: " + index;
        }
        tab.redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            tab.badge.setVisibility(View.GONE);
        }
        return null;
    }

    /** A null or empty value leaves that part of the style as it was. */
    public String setTabBarStyle(String color, String selectedColor, String backgroundColor, String borderStyle) {
        try {
            if (!TextUtils.isEmpty(color)) {
                this.color = Color.parseColor(color);
            }
            if (!TextUtils.isEmpty(selectedColor)) {
                this.selectedColor = Color.parseColor(selectedColor);
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                tabBarView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (IllegalArgumentException e) {
            return "invalid color";
        }
        updateTabColors();
        return null;
    }

    /** Sets the tab's text; the icons are read from the app's package, which this window has not. */
    public String setTabBarItem(int index, String text, String iconPath, String selectedIconPath) {
        Tab tab = tab(index);
        if (tab == null) {
            return "invalid index: " + index;
        }
        if (text != null) {
            tab.text.setText(text);
        }
        return null;
    }

    /** show: set the tab's badge to the text; else remove it. */
    public String setTabBarBadge(boolean show, int index, String text) {
        Tab tab = tab(index);
        if (tab == null) {
            return "invalid index: " + index;
        }
        tab.badge.setText(show ? text : "");
        tab.badge.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tab.redDot.setVisibility(View.GONE);
        }
        return null;
    }

    private void setPage(AppbrandSinglePage page) {
        AppbrandSinglePage old = currentPage;
        currentPage = page;
        if (page.getParent() == null) {
            pageContainer.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (old != null && old != page) {
            AppbrandApplicationImpl.getInst().getWebViewManager().removeRender(old);
        }
        if (isShowing()) {
            onViewShow(isTabBarPage() ? "switchTab" : "reLaunch");
        }
    }

    private Tab tab(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).text.setTextColor(i == selectedTab ? selectedColor : color);
        }
    }

    private void addTab(Context context, AppConfig.TabBar.TabItem item) {
        final Tab tab = new Tab();
        tab.pagePath = AppbrandSinglePage.pathOf(item.pagePath);
        FrameLayout cell = new FrameLayout(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tab.text = new TextView(context);
        tab.text.setText(item.text);
        tab.text.setGravity(Gravity.CENTER);
        tab.text.setPadding(pad, pad, pad, pad);
        tab.badge = new TextView(context);
        tab.badge.setTextColor(Color.WHITE);
        tab.badge.setBackgroundColor(Color.RED);
        tab.badge.setTextSize(10);
        tab.badge.setVisibility(View.GONE);
        tab.redDot = new View(context);
        tab.redDot.setBackgroundColor(Color.RED);
        tab.redDot.setVisibility(View.GONE);
        cell.addView(tab.text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cell.addView(tab.badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.addView(tab.redDot, new LayoutParams(pad, pad, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(tabs.indexOf(tab));
            }
        });
        tabs.add(tab);
        tabBarView.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static class Tab {
        String pagePath;
        TextView text;
        TextView badge;
        View redDot;
    }
}
