/*
 * Builds and maintains the main screen's bottom tab bar through one shared instance from inst().
 * resetTab first computes an ordered list of tab keys (mTabList) from the SDK level and app
 * settings, filters it with clearInvalidTabs, and empties mainTabIndicators. initMainTab then adds
 * the stream tab at index 0, and initCustomTabs builds each later key in list order; each builder
 * inflates an indicator with makeTabIndicator, gives it a two-state icon, hands the tab and a
 * fragment class to SSTabHost and appends the indicator. Both lists are read by position, so
 * badge, selection and lookup methods assume index i of mTabList and of mainTabIndicators describe
 * the same tab, and addTaskCenter and removeTaskCenter edit both at one index. Calls must run
 * resetTab, then initMainTab, then setOnTabClickListener, because each step reads lists that the
 * earlier ones create.
 */
package com.ss.android.article.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.polaris.depend.Polaris;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.ConstantAppData;
import com.ss.android.article.base.feature.video.DspVideoFragment;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.task.TaskCenterFragment;
import com.ss.android.article.calendar.task.TaskCenterUtils;
import com.ss.android.article.common.module.MineDependManager;
import com.ss.android.article.common.view.SSTabHost;
import com.ss.android.article.novel.NovelFragment;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.feed.main.CalendarFragment;
import com.ss.android.lite.huoshan.page.ArticleHuoshanFragment;
import com.ss.android.polaris.adapter.RedPacketTestHelper;
import com.ss.android.ugc.R;
import com.ss.android.weather.WeatherFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one process-wide object obtained from inst(); until resetTab runs, both list fields are
 * null and the methods that read them without a null check would throw.
 */
public class MainTabManager {
    /**
     * Each tab key does three jobs: it is the SSTabHost tag, the view tag that makeTabIndicator
     * puts on the indicator, and the entry stored in mTabList, so lookups by name and the matching
     * in refreshTabStatus all compare these exact strings.
     */
    public static final String TAB_STREAM = "tab_stream";
    public static final String TAB_HUOSHAN = "tab_huoshan";
    public static final String TAB_VIDEO = "tab_video";
    public static final String TAB_POLARIS = "tab_polaris";
    public static final String TAB_MINE = "tab_mine";
    public static final String TAB_WEATHER = "tab_weather";
    public static final String TAB_NOVEL = "tab_novel";
    public static final String TAB_TASK_CENTER = "tab_task_center";

    /**
     * Log tag; initWeatherTab uses it to log the weather-show setting.
     */
    private static final String TAG = "MainTabManager";

    /**
     * Every method except the private constructor passes this to PatchProxy.isSupport with its own
     * integer id before running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SOURCE retention drops this annotation at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TAB_TYPE {
    }


    /**
     * Inserts the task-center tab at position 2 while the app is running. It updates mTabList, the
     * tab host and mainTabIndicators at that same index, so the three stay aligned.
     */
    public void addTaskCenter(ArticleMainActivity mActivity, SSTabHost tabHost, TabWidget tabWidget) {
        // When PatchProxy.isSupport reports a handler for this method's id, accessDispatch runs
        // that handler and the method returns at once, skipping its own body. Every other method
        // below opens with this same guard, changing only the id, argument array and return type.
        if (PatchProxy.isSupport(
                new Object[] {mActivity, tabHost, tabWidget},
                this,
                changeQuickRedirect,
                false,
                43498,
                new Class[] {
                        ArticleMainActivity.class, SSTabHost.class,
                        TabWidget.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {mActivity, tabHost, tabWidget},
                    this,
                    changeQuickRedirect,
                    false,
                    43498,
                    new Class[] {
                            ArticleMainActivity.class, SSTabHost.class,
                            TabWidget.class
                    },
                    void.class);
            return;
        }
        try {
            // The list must already hold more than two keys, so that index 2 is a valid insert
            // point that keeps the first two tabs in place. For example, [stream, novel, video,
            // mine] becomes [stream, novel, task_center, video, mine].
            if (mTabList.size() <= 2) {
                return;
            }
            // mTabList changes first. The tab host and the indicator list then use the same index
            // 2, so a later getPosByTab(TAB_TASK_CENTER) returns 2 and finds the matching
            // indicator.
            mTabList.add(2, TAB_TASK_CENTER);
            SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_TASK_CENTER);
            // The indicator is built exactly as in initTaskCenter: the task-center title, a
            // pressed/selected versus normal icon pair, and the openBox label.
            MainTabIndicator tabIndicator = makeTabIndicator(mActivity, tabWidget, TAB_TASK_CENTER, R.string.main_title_task_center);
            ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon))
                    .setImageDrawable(getTabIconDrawable(mActivity, com.ss.android.article.calendar.R.drawable.ic_tab_task_center, com.ss.android.article.calendar.R.drawable.ic_tab_task_center_h));
            // openBox gets a fixed label and is made visible. Only the task-center builders do
            // this.
            tabIndicator.openBox.setText("领金币");
            tabIndicator.openBox.setVisibility(View.VISIBLE);
            tabSpec.setIndicator(tabIndicator);
            // The same index 2 used for mTabList is passed to the host. The init*Tab methods call
            // addTab without an index.
            tabHost.addTab(tabSpec, TaskCenterFragment.class, null, 2, true);
            // The indicator is inserted rather than appended, so the indicators after it shift up
            // by one, just as the keys in mTabList did.
            mainTabIndicators.add(2, tabIndicator);
            // Runs only after both lists hold the new tab, so whatever click setup the activity
            // performs can see the inserted indicator.
            mActivity.initTabClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so instances come only from inst().
     */
    private MainTabManager() {
    }

    /**
     * Returns true only when the key is in the current mTabList. Before resetTab has built the
     * list, it returns false.
     */
    public boolean hasShowTab(String tab) {
        if (PatchProxy.isSupport(
                new Object[] {tab}, this, changeQuickRedirect, false, 43499, new Class[] {String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[] {tab}, this, changeQuickRedirect, false, 43499, new Class[] {String.class}, boolean.class);
        }
        return mTabList == null ? false : mTabList.contains(tab);
    }

    /**
     * Removes the task-center tab from the tab host, mainTabIndicators and mTabList at the single
     * index where getPosByTab finds it.
     */
    public void removeTaskCenter(Context context, SSTabHost tabHost, TabWidget tabWidget) {
        if (PatchProxy.isSupport(
                new Object[] {context, tabHost, tabWidget},
                this,
                changeQuickRedirect,
                false,
                43500,
                new Class[] {Context.class, SSTabHost.class, TabWidget.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {context, tabHost, tabWidget},
                    this,
                    changeQuickRedirect,
                    false,
                    43500,
                    new Class[] {Context.class, SSTabHost.class, TabWidget.class},
                    void.class);
            return;
        }
        try {
            // If the key is absent, indexOf gives -1 and the method returns without touching
            // anything.
            int pos = getPosByTab(TAB_TASK_CENTER);
            // The upper bound keeps the remove calls below within mTabList's size.
            if (pos < 0 || pos >= mTabList.size()) {
                return;
            }
            // The tab host goes first, then the indicator, then the key. All three use the same
            // pos, so the lists stay index-aligned. Exceptions are printed and swallowed below, as
            // in addTaskCenter.
            tabHost.removeTabByPos(pos, true);
            mainTabIndicators.remove(pos);
            mTabList.remove(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mTabList from the current settings and replaces mainTabIndicators with an empty
     * list; initMainTab depends on that list existing. Trace on SDK 21+ with the task center and
     * the short-video tab both enabled: [stream, novel, task_center, video, huoshan] has 5
     * entries, which is not over 5, so mine is appended and 6 tabs result.
     */
    public void resetTab() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 43501, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 43501, new Class[] {}, void.class);
            return;
        }
        // A new list on every call, so keys from a previous build never carry over.
        mTabList = new ArrayList<>();
        mTabList.add(TAB_STREAM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //小说tab只在5.0以上版本开启
            mTabList.add(TAB_NOVEL);
        }
        // On SDK 21+ the task center lands at index 2, after stream and novel; below 21 it lands
        // at index 1, after stream.
        if (TaskCenterUtils.isShow()) {
            mTabList.add(TAB_TASK_CENTER);
        }
        // Video always gets a slot. Huoshan follows it only when the short-video setting is on,
        // and initCustomTabs reads the same setting again before building that tab.
        if (ConstantAppData.inst().isShowShortVideoTab()) {
            mTabList.add(TAB_VIDEO);
            mTabList.add(TAB_HUOSHAN);
        } else {
            mTabList.add(TAB_VIDEO);
        }
        // Every key added above is in clearInvalidTabs' whitelist, so this call removes nothing
        // from the list as built here. It only matters for keys outside that set.
        clearInvalidTabs();

        // tab 数量未超过上限（5.0以上为5个，否则为4个）时补上"我的tab"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a list longer than 5 skips mine; a list of exactly 5 still gets mine and ends
            // with 6 entries.
            if (mTabList.size() > 5) {
            } else {
                if (!mTabList.contains(TAB_MINE)) {
                    mTabList.add(TAB_MINE);
                }
            }
        } else {
            // Example below SDK 21 with no task center and no short-video tab: [stream, video] has
            // 2 entries, which is not over 4, so the list becomes [stream, video, mine].
            if (mTabList.size() > 4) {
            } else {
                if (!mTabList.contains(TAB_MINE)) {
                    mTabList.add(TAB_MINE);
                }
            }
        }

        // The init methods fill this list in mTabList order, with index 0 being the stream
        // indicator added by initMainTab.
        mainTabIndicators = new ArrayList<>();
    }

    /**
     * 维护一个tab列表，保证其中的tab都是有效的,与用户所在的channel没有关系
     */
    private void clearInvalidTabs() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 43502, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 43502, new Class[] {}, void.class);
            return;
        }
        // A null list means resetTab has not built it yet, so there is nothing to filter.
        if (mTabList == null) {
            return;
        }
        // These are the keys that are kept. TAB_WEATHER is not among them, so a weather entry
        // would be dropped. TAB_NOVEL is kept only on SDK 21+, the same condition resetTab uses
        // when adding it.
        List<String> tabModels = new ArrayList<>();
        tabModels.add(TAB_STREAM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabModels.add(TAB_NOVEL);
        }
        tabModels.add(TAB_VIDEO);
        tabModels.add(TAB_HUOSHAN);
        tabModels.add(TAB_POLARIS);
        tabModels.add(TAB_MINE);
        tabModels.add(TAB_TASK_CENTER);

        // Iterator.remove deletes in place during the walk; calling mTabList.remove inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<String> iter = mTabList.iterator();
        while (iter.hasNext()) {
            String tabModel = iter.next();
            if (!tabModels.contains(tabModel)) {
                iter.remove();
            }
        }
    }

    /**
     * Creates the single instance lazily on the first call. The method is synchronized and also
     * re-checks inside a class lock, and mInstance is volatile, so concurrent first calls still
     * build only one object.
     */
    public static synchronized MainTabManager inst() {
        if (PatchProxy.isSupport(new Object[] {}, null, changeQuickRedirect, true, 43503, new Class[] {}, MainTabManager.class)) {
            return (MainTabManager) PatchProxy.accessDispatch(
                    new Object[] {}, null, changeQuickRedirect, true, 43503, new Class[] {}, MainTabManager.class);
        }
        if (mInstance == null) {
            synchronized (MainTabManager.class) {
                if (mInstance == null) {
                    mInstance = new MainTabManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从tablist中读取当前托管的列表，并创建相应的tab内容
     */
    void initMainTab(Context context, final SSTabHost tabHost, TabWidget tabWidget, Bundle initExtras) {
        if (PatchProxy.isSupport(
                new Object[] {context, tabHost, tabWidget, initExtras},
                this,
                changeQuickRedirect,
                false,
                43504,
                new Class[] {
                        Context.class, SSTabHost.class,
                        TabWidget.class, Bundle.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {context, tabHost, tabWidget, initExtras},
                    this,
                    changeQuickRedirect,
                    false,
                    43504,
                    new Class[] {
                            Context.class, SSTabHost.class,
                            TabWidget.class, Bundle.class
                    },
                    void.class);
            return;
        }
        // Any null argument makes this a no-op. resetTab must have run first, since
        // mainTabIndicators is appended to below.
        if (context == null || tabHost == null || tabWidget == null) {
            return;
        }
        // The stream tab is always built here, outside the loop, to match index 0 that resetTab
        // gives it. initCustomTabs then starts from index 1.
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_STREAM);
        final MainTabIndicator tabIndicator =
                makeTabIndicator(context, tabWidget, TAB_STREAM, R.string.main_title_stream);
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon))
                .setImageDrawable(getTabIconDrawable(context, R.drawable.ic_tab_home, com.ss.android.article.calendar.R.drawable.ic_tab_home_h));

        tabSpec.setIndicator(tabIndicator);

        // Only the stream tab receives initExtras. The other builders pass null arguments, except
        // Polaris, which passes its own Bundle.
        tabHost.addTab(tabSpec, CalendarFragment.class, initExtras, true);

        mainTabIndicators.add(tabIndicator);
        initCustomTabs(tabHost, tabWidget, context);
        // Runs once every indicator exists, so each one is marked against the tab the host
        // currently shows.
        refreshTabStatus(tabHost.getCurrentTabTag());
    }

    /**
     * 为main tab设置所需的自定义tab
     *
     * @param tabHost
     * @param tabWidget
     * @param context
     */
    private void initCustomTabs(SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43505,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43505,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        // Fewer than 2 tabs means nothing exists after the stream tab.
        if (getTabCount() < 2) {
            return;
        }
        // Starts at 1 because index 0 is the stream tab already built by initMainTab. Each key
        // goes to its builder, and keys with no matching branch are skipped, so indicators are
        // appended in mTabList order.
        for (
                int pos = 1;
                pos < mTabList.size();
                pos++) {
            String tab = mTabList.get(pos);
            if (TAB_MINE.equals(tab)) {
                initMineTab(tabHost, tabWidget, context);
            } else if (TAB_HUOSHAN.equals(tab)) {
                // The short-video setting is read again at build time. If it is off, no tab and no
                // indicator are created for this key.
                if (ConstantAppData.inst().isShowShortVideoTab()) {
                    initHuoshanTab(tabHost, tabWidget, context);
                }
            } else if (TAB_POLARIS.equals(tab)) {
                // The Polaris tab is built only when the red packet feature reports itself enabled
                // at this moment.
                if (RedPacketTestHelper.getInstance().isRedPacketEnable()) {
                    initPolarisTab(tabHost, tabWidget, context);
                }
            } else if (TAB_WEATHER.equals(tab)) {
                initWeatherTab(tabHost, tabWidget, context);
            } else if (TAB_VIDEO.equals(tab)) {
                initVideoTab(tabHost, tabWidget, context);
            } else if (TAB_TASK_CENTER.equals(tab)) {
                initTaskCenter(tabHost, tabWidget, context);
            } else if (TAB_NOVEL.equals(tab)) {
                initNovelTab(tabHost, tabWidget, context);
            }
        }
    }

    //初始化 polaris 任务tab
    private void initPolarisTab(
            final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43506,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43506,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_POLARIS);
        final MainTabIndicator tabIndicator =
                makeTabIndicator(context, tabWidget, TAB_POLARIS, com.ss.android.article.calendar.R.string.main_title_polaris);
        // The indicator layout's indicator_icon view receives the two-state drawable from the
        // two-id overload of getTabIconDrawable.
        ImageView imageView = (ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon);
        imageView.setImageDrawable(getTabIconDrawable(context, R.drawable.ic_tab_polaris, R.drawable.ic_tab_polaris_h));
        // 4dp converted to pixels for the screen density, for example 8px at density 2. It is
        // applied on all four sides, which shrinks the icon inside its view.
        int padding = (int) UIUtils.dip2Px(context, 4);
        imageView.setPadding(padding, padding, padding, padding);
        tabSpec.setIndicator(tabIndicator);
        // Polaris supplies the fragment class as pair.first and its Bundle arguments as
        // pair.second. Both are cast without a type check.
        Pair pair = Polaris.getTaskTabFragmentInfo();
        tabHost.addTab(tabSpec, (Class) pair.first, (Bundle) pair.second, true);
        mainTabIndicators.add(tabIndicator);
        // Reports the tab's creation through sendLaunchTabEvent3 under the event name
        // launch_forth_tab.
        this.sendLaunchTabEvent3("launch_forth_tab", TAB_POLARIS);
    }

    /**
     * 初始化我的tab
     *
     * @param tabHost
     * @param tabWidget
     * @param context
     */
    private void initMineTab(
            final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43507,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43507,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_MINE);
        MainTabIndicator tabIndicator;
        // The title is chosen once, from the login state at the moment the indicator is built.
        if (SpipeData.instance().isLogin()) {
            tabIndicator = makeTabIndicator(context, tabWidget, TAB_MINE, R.string.main_title_mine);
        } else {
            tabIndicator = makeTabIndicator(context, tabWidget, TAB_MINE, R.string.main_title_no_login);
        }
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).
                setImageDrawable(getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.ic_tab_mine, com.ss.android.article.calendar.R.drawable.ic_tab_mine_h));
        tabSpec.setIndicator(tabIndicator);
        // The fragment class comes from MineDependManager. When it is null, no tab is added to the
        // host, but the indicator is still appended, so mainTabIndicators keeps one entry per
        // mTabList key.
        Class mineFragmentClass = MineDependManager.getInstance().getMineFragmentClass();
        if (mineFragmentClass != null) {
            tabHost.addTab(tabSpec, mineFragmentClass, null, true);
        }
        mainTabIndicators.add(tabIndicator);
    }

    /**
     * 初始化huoshan 视频tab
     *
     * @param tabHost
     * @param tabWidget
     * @param context
     */
    private void initHuoshanTab(final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43508,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43508,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_HUOSHAN);
        final MainTabIndicator tabIndicator = makeTabIndicator(context, tabWidget, TAB_HUOSHAN, R.string.main_title_huoshan);
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).setImageDrawable(getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.ic_tab_huoshan));
        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, ArticleHuoshanFragment.class, null, true);
        mainTabIndicators.add(tabIndicator);
        // Reports the tab's creation with hotsoon_video as the tab_name rather than the
        // TAB_HUOSHAN key.
        this.sendLaunchTabEvent3("launch_third_tab", "hotsoon_video");
    }

    /**
     * 初始化 video 视频tab
     *
     * @param tabHost
     * @param tabWidget
     * @param context
     */
    private void initVideoTab(final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43509,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43509,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_VIDEO);
        final MainTabIndicator tabIndicator = makeTabIndicator(context, tabWidget, TAB_VIDEO, R.string.main_title_video);
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).setImageDrawable(getTabIconDrawable(context, R.drawable.ic_tab_video, com.ss.android.article.calendar.R.drawable.ic_tab_video_h));
        tabSpec.setIndicator(tabIndicator);
        // The video tab shows DspVideoFragment with no arguments.
        tabHost.addTab(tabSpec, DspVideoFragment.class, null, true);
        mainTabIndicators.add(tabIndicator);
    }


    /**
     * Adds the novel tab. resetTab and clearInvalidTabs keep TAB_NOVEL only on SDK 21+, so
     * initCustomTabs reaches this only on those devices.
     */
    private void initNovelTab(final SSTabHost tabHost, final TabWidget tabWidget, final Context
            context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43510,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43510,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_NOVEL);
        final MainTabIndicator tabIndicator = makeTabIndicator(context, tabWidget, TAB_NOVEL, R.string.main_title_novel);
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).setImageDrawable(getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.ic_tab_novel, com.ss.android.article.calendar.R.drawable.ic_tab_novel_h));
        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, NovelFragment.class, null, true);
        mainTabIndicators.add(tabIndicator);
    }

    /**
     * Holds the indicator most recently built by initWeatherTab; the same object is also appended
     * to mainTabIndicators.
     */
    MainTabIndicator secondTab;

    /**
     * 初始化 weather tab
     *
     * @param tabHost
     * @param tabWidget
     * @param context
     */
    private void initWeatherTab(final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43511,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43511,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_WEATHER);
        // The channel name feeds the farm-versus-weather choice below.
        String channelName = BasePluginConfig.getIPluginDepend().getChannelName(ArticleApplication.getInst());
        Logger.d(TAG, "is_weather_show:" + AppData.inst().getAppSettings().isWeatherShow());
        // The farm variant needs all three conditions: SDK 21+, a channel that is not huawei in
        // any letter case, and the weather-show setting off. For example, channel HUAWEI fails the
        // second test and gets the weather title and icon. Both branches show WeatherFragment.
        if (Build.VERSION.SDK_INT >= 21 && !"huawei".equalsIgnoreCase(channelName) &&
                !AppData.inst().getAppSettings().isWeatherShow()) {

            secondTab = makeTabIndicator(context, tabWidget, TAB_WEATHER, R.string.main_title_farm);
            ((ImageView) secondTab.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).setImageDrawable(
                    getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.icon_tab_mini_farm_n, com.ss.android.article.calendar.R.drawable.icon_tab_mini_farm_y));
            tabSpec.setIndicator(secondTab);
            tabHost.addTab(tabSpec, WeatherFragment.class, null, true);
            mainTabIndicators.add(secondTab);
        } else {
            secondTab = makeTabIndicator(context, tabWidget, TAB_WEATHER, R.string.main_title_weather);
            ((ImageView) secondTab.findViewById(com.ss.android.article.calendar.R.id.indicator_icon)).setImageDrawable(getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.ic_tab_weather, com.ss.android.article.calendar.R.drawable.ic_tab_weather_h));
            tabSpec.setIndicator(secondTab);
            tabHost.addTab(tabSpec, WeatherFragment.class, null, true);
            mainTabIndicators.add(secondTab);
        }
    }

    private void initTaskCenter(final SSTabHost tabHost, final TabWidget tabWidget, final Context context) {
        if (PatchProxy.isSupport(
                new Object[] {tabHost, tabWidget, context},
                this,
                changeQuickRedirect,
                false,
                43512,
                new Class[] {
                        SSTabHost.class, TabWidget.class,
                        Context.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {tabHost, tabWidget, context},
                    this,
                    changeQuickRedirect,
                    false,
                    43512,
                    new Class[] {
                            SSTabHost.class, TabWidget.class,
                            Context.class
                    },
                    void.class);
            return;
        }
        // Appending counterpart of addTaskCenter, used during the first build when resetTab has
        // placed the task center in mTabList.
        final SSTabHost.SSTabSpec tabSpec = tabHost.newSSTabSpec(TAB_TASK_CENTER);
        final MainTabIndicator tabIndicator =
                makeTabIndicator(context, tabWidget, TAB_TASK_CENTER, R.string.main_title_task_center);
        ((ImageView) tabIndicator.findViewById(com.ss.android.article.calendar.R.id.indicator_icon))
                .setImageDrawable(getTabIconDrawable(context, com.ss.android.article.calendar.R.drawable.ic_tab_task_center, com.ss.android.article.calendar.R.drawable.ic_tab_task_center_h));
        // Task-center indicators carry the openBox label with fixed text, made visible.
        tabIndicator.openBox.setText("领金币");
        tabIndicator.openBox.setVisibility(View.VISIBLE);
        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, TaskCenterFragment.class, null, true);

        mainTabIndicators.add(tabIndicator);
    }

    /**
     * v3 埋点，上报tab激活事件
     *
     * @param eventName
     * @param tabName
     */
    private void sendLaunchTabEvent3(String eventName, String tabName) {
        if (PatchProxy.isSupport(
                new Object[] {eventName, tabName},
                this,
                changeQuickRedirect,
                false,
                43513,
                new Class[] {String.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {eventName, tabName},
                    this,
                    changeQuickRedirect,
                    false,
                    43513,
                    new Class[] {String.class, String.class},
                    void.class);
            return;
        }
        // The payload has two keys: tab_name from the argument, and list_entrance fixed to
        // main_tab. If put throws JSONException, the exception is printed and onEventV3 is never
        // reached.
        JSONObject object = new JSONObject();
        try {
            object.put("tab_name", tabName);
            object.put("list_entrance", "main_tab");
            AppLogNewUtils.onEventV3(eventName, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 为所有tab indicator设置点击监听
     */
    void setOnTabClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(
                new Object[] {listener}, this, changeQuickRedirect, false, 43514, new Class[] {View.OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {listener}, this, changeQuickRedirect, false, 43514, new Class[] {View.OnClickListener.class}, void.class);
            return;
        }
        // Only indicators present now get the listener. One inserted later by addTaskCenter needs
        // this method to run again. Null entries are skipped.
        for (MainTabIndicator indicator : mainTabIndicators) {
            if (indicator != null) {
                indicator.setOnClickListener(listener);
            }
        }
    }

    /**
     * 当主程序主动或者被动切换当前tab时调用，以确保当前tab被选中
     *
     * @param currentTabTag
     */
    void refreshTabStatus(String currentTabTag) {
        if (PatchProxy.isSupport(
                new Object[] {currentTabTag}, this, changeQuickRedirect, false, 43515, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {currentTabTag}, this, changeQuickRedirect, false, 43515, new Class[] {String.class}, void.class);
            return;
        }
        // A null or empty tag leaves every indicator unchanged.
        if (TextUtils.isEmpty(currentTabTag)) {
            return;
        }
        for (MainTabIndicator indicator : mainTabIndicators) {
            if (indicator == null) {
                continue;
            }
            // Compares against the view tag set in makeTabIndicator. The matching indicator's tip
            // gets tag type -1, and every other non-null indicator's tip gets 3.
            if (currentTabTag.equals(indicator.getTag())) {
                indicator.tip.setTagType(-1);
            } else {
                indicator.tip.setTagType(3);
            }
        }
    }

    /**
     * 根据条件返回该tab对应的小红点的隐藏显示状态
     *
     * @param index tab的位置索引
     * @return true表示显示，false表示隐藏
     */
    boolean isTabBadgeVisible(int index) {
        if (PatchProxy.isSupport(new Object[] {index}, this, changeQuickRedirect, false, 43516, new Class[] {int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[] {index}, this, changeQuickRedirect, false, 43516, new Class[] {int.class}, boolean.class);
        }
        // An out-of-range index or a null entry gives false. Otherwise the result is true when
        // either the number tip or the dot is VISIBLE; INVISIBLE and GONE both count as hidden.
        if ((index >= 0) && (index < mainTabIndicators.size())) {
            MainTabIndicator indicator = mainTabIndicators.get(index);
            if (indicator != null) {
                return indicator.tip.getVisibility() == View.VISIBLE || indicator.dot.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /**
     * 根据条件控制该tab对应的小红点
     *
     * @param context
     * @param index   tab的位置索引
     * @param text
     */
    void updateTabBadge(Context context, int index, String text) {
        if (PatchProxy.isSupport(
                new Object[] {
                        context, index, text
                },
                this,
                changeQuickRedirect,
                false,
                43517,
                new Class[] {
                        Context.class, int.class,
                        String.class
                },
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[] {
                            context, index, text
                    },
                    this,
                    changeQuickRedirect,
                    false,
                    43517,
                    new Class[] {
                            Context.class, int.class,
                            String.class
                    },
                    void.class);
            return;
        }
        // A null context returns early, since the dp conversion below needs it.
        if (context == null) {
            return;
        }
        // The range is checked against getTabCount, which is mTabList's size, while the view is
        // taken from mainTabIndicators at the same index. This relies on the two lists being
        // aligned.
        if (index >= 0 && index < getTabCount()) {
            MainTabIndicator indicator = mainTabIndicators.get(index);
            if (null == indicator) {
                return;
            }
            int tipVisibility = View.VISIBLE;
            int dotVisibility = View.INVISIBLE;//默认隐藏dot view

            // The text picks the mode. "." shows the dot and hides the tip. "7" sets the tip
            // number to 7 and shows it. "x" fails parseInt, so the tip is hidden. Empty text, or a
            // missing tip view, hides both.
            boolean isDot = ".".equals(text);
            if (isDot) {
                //显示小红点
                tipVisibility = View.INVISIBLE;
                dotVisibility = View.VISIBLE;
            } else if (!StringUtils.isEmpty(text) && indicator.tip != null) {
                //隐藏小红点，显示数字
                try {
                    indicator.tip.setNumber(Integer.parseInt(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    tipVisibility = View.INVISIBLE;
                }
            } else {
                tipVisibility = View.INVISIBLE;
            }
            // Both visibilities are applied on every call, so an earlier badge is cleared when the
            // new text doesn't call for it.
            UIUtils.setViewVisibility(indicator.tip, tipVisibility);
            UIUtils.setViewVisibility(indicator.dot, dotVisibility);
            // 10dp in pixels, for example 20 at density 2.
            int size = (int) UIUtils.dip2Px(context, 10);
            //显示tip后调整tip view的margin
            if (tipVisibility == View.VISIBLE) {
                // Shifts the tip left by half its width and down by size minus half its height. A
                // tag width of 30 gives leftMargin -15; size 20 and tag height 16 give topMargin
                // 20 - 8 = 12.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.tip.getLayoutParams();
                lp.leftMargin = (int) (indicator.tip.getTagWidth() * -1.f / 2.f);
                lp.topMargin = (int) (size - indicator.tip.getTagHeight() / 2.f);
            }
        }
    }

    /**
     * 根据条件制造所需的tabIndicator
     *
     * @param context
     * @param tabWidget
     * @param tag
     * @param titleResId
     * @return
     */
    private static MainTabIndicator makeTabIndicator(Context context, TabWidget tabWidget, String tag, int titleResId) {
        if (PatchProxy.isSupport(
                new Object[] {
                        context, tabWidget, tag, titleResId
                },
                null,
                changeQuickRedirect,
                true,
                43518,
                new Class[] {
                        Context.class, TabWidget.class,
                        String.class, int.class
                },
                MainTabIndicator.class)) {
            return (MainTabIndicator) PatchProxy.accessDispatch(
                    new Object[] {
                            context, tabWidget, tag, titleResId
                    },
                    null,
                    changeQuickRedirect,
                    true,
                    43518,
                    new Class[] {
                            Context.class, TabWidget.class,
                            String.class, int.class
                    },
                    MainTabIndicator.class);
        }
        // The active color is the ssxinhongse1 value from getTabBarColor. The normal color comes
        // from the ssxinzi2 resource.
        final int activeTextColor = getTabBarColor(context);
        final int normalTextColor =
                context.getResources().getColor(com.ss.android.ad.R.color.ssxinzi2);
        final String title = context.getString(titleResId);
        // Inflated with attachToRoot false, so the view is not added to tabWidget here and is
        // handed to the tab spec instead. The layout's root must be a MainTabIndicator, or the
        // cast fails.
        final MainTabIndicator indicator =
                (MainTabIndicator) LayoutInflater
                        .from(context)
                        .inflate(com.ss.android.article.calendar.R.layout.tab_indicator, tabWidget, false);
        TextView tv = (TextView) indicator.findViewById(R.id.indicator_title);
        // ColorStateList takes the first state set that matches. Pressed and selected both map to
        // the active color, and the empty set, placed last, matches everything else. Putting the
        // empty set first would leave the text always in the normal color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] {
                                android.R.attr.state_pressed
                        },
                        new int[] {
                                android.R.attr.state_selected
                        },
                        new int[] {

                        }
                },
                new int[] {
                        activeTextColor,
                        activeTextColor,
                        normalTextColor
                });
        tv.setTextColor(colorStateList);
        tv.setText(title);
        // The tip background uses the same active color as the selected title.
        indicator.tip.setCustomBgColor(activeTextColor);
        // The tag is the tab key, which refreshTabStatus compares with the host's current tab tag.
        indicator.setTag(tag);
        return indicator;
    }

    /**
     * 由矢量图标着色生成 tab 图标
     *
     * @param context
     * @param iconId
     * @return
     */
    static StateListDrawable getTabIconDrawable(Context context, int iconId) {
        if (PatchProxy.isSupport(
                new Object[] {context, iconId}, null, changeQuickRedirect, true, 43519, new Class[] {Context.class, int.class}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(
                    new Object[] {context, iconId}, null, changeQuickRedirect, true, 43519, new Class[] {Context.class, int.class}, StateListDrawable.class);
        }
        // Uses the same color pair as makeTabIndicator, so the icon and the title change color
        // together.
        final int activeColor = getTabBarColor(context);
        final int normalColor = context.getResources().getColor(com.ss.android.ad.R.color.ssxinzi2);
        // The vector is created twice, once under the TabIconSelected theme and once under
        // TabIcon. Each copy is wrapped for tinting and tinted with one color, giving two
        // independent drawables.
        final Drawable activeIcon = ViewUtils.tintDrawable(context,
                DrawableCompat.wrap(VectorDrawableCompat.create(context.getResources(), iconId,
                        new ContextThemeWrapper(context, R.style.TabIconSelected).getTheme())), activeColor);
        final Drawable normalIcon = ViewUtils.tintDrawable(context,
                DrawableCompat.wrap(VectorDrawableCompat.create(context.getResources(), iconId,
                        new ContextThemeWrapper(context, R.style.TabIcon).getTheme())), normalColor);
        // The first matching state wins: pressed, then selected, then the empty set as the
        // fallback. The fallback must stay last.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
                          android.R.attr.state_pressed
                  },
                activeIcon);
        drawable.addState(new int[] {
                          android.R.attr.state_selected
                  },
                activeIcon);

        drawable.addState(new int[] {
                          },
                normalIcon);
        return drawable;
    }

    /**
     * 自定义 tab 图标
     *
     * @param context
     * @param normal
     * @param fouce
     * @return
     */
    static StateListDrawable getTabIconDrawable(Context context, int normal, int fouce) {
        if (PatchProxy.isSupport(
                new Object[] {
                        context, normal, fouce
                },
                null,
                changeQuickRedirect,
                true,
                43520,
                new Class[] {
                        Context.class, int.class, int.class
                },
                StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(
                    new Object[] {
                            context, normal, fouce
                    },
                    null,
                    changeQuickRedirect,
                    true,
                    43520,
                    new Class[] {
                            Context.class, int.class, int.class
                    },
                    StateListDrawable.class);
        }
        // Two separate resources: fouce is shown when pressed or selected, and normal in every
        // other state. No tint is applied.
        final Drawable activeIcon = context.getResources().getDrawable(fouce);

        final Drawable normalIcon = context.getResources().getDrawable(normal);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {
                          android.R.attr.state_pressed
                  },
                activeIcon);
        drawable.addState(new int[] {
                          android.R.attr.state_selected
                  },
                activeIcon);

        // An empty state set matches any state, so it is added last as the default.
        drawable.addState(new int[] {
                          },
                normalIcon);
        return drawable;
    }

    /**
     * Reads the ssxinhongse1 color resource. It serves as the active color for tab titles, the tip
     * background and tinted icons.
     */
    static int getTabBarColor(Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 43521, new Class[] {Context.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(
                    new Object[] {context}, null, changeQuickRedirect, true, 43521, new Class[] {Context.class}, int.class);
        }
        int strId = com.ss.android.ad.R.color.ssxinhongse1;
        return context.getResources().getColor(strId);
    }

    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed object. It
     * is written only in inst().
     */
    private static volatile MainTabManager mInstance;

    /**
     * 等同于 {@link MainTabManager#mTabList}.size()
     *
     * @return
     */
    int getTabCount() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 43522, new Class[] {}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(
                    new Object[] {}, this, changeQuickRedirect, false, 43522, new Class[] {}, int.class);
        }
        // Returns 0 until resetTab builds the list.
        return mTabList == null ? 0 : mTabList.size();
    }

    int getPosByTab(String tab) {
        if (PatchProxy.isSupport(new Object[] {tab}, this, changeQuickRedirect, false, 43523, new Class[] {String.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(
                    new Object[] {tab}, this, changeQuickRedirect, false, 43523, new Class[] {String.class}, int.class);
        }
        // indexOf gives -1 for an absent key. mTabList must already exist, built by resetTab.
        return mTabList.indexOf(tab);
    }

    /**
     * 获取某一个tab的indicator view
     *
     * @param pos
     * @return
     */
    MainTabIndicator getIndicatorByPos(int pos) {
        if (PatchProxy.isSupport(new Object[] {pos},
                this,
                changeQuickRedirect,
                false,
                43524,
                new Class[] {int.class},
                MainTabIndicator.class)) {
            return (MainTabIndicator) PatchProxy.accessDispatch(
                    new Object[] {pos},
                    this,
                    changeQuickRedirect,
                    false,
                    43524,
                    new Class[] {int.class},
                    MainTabIndicator.class);
        }
        // Any position outside the list, including the -1 that getPosByTab returns for an absent
        // key, gives null instead of throwing.
        return pos >= 0 && pos < mainTabIndicators.size() ? mainTabIndicators.get(pos) : null;
    }

    /**
     * 获取某一个tab的indicator view
     *
     * @param tabName
     * @return
     */
    MainTabIndicator getIndicatorByTabName(String tabName) {
        if (PatchProxy.isSupport(
                new Object[] {tabName},
                this,
                changeQuickRedirect,
                false,
                43525,
                new Class[] {String.class},
                MainTabIndicator.class)) {
            return (MainTabIndicator) PatchProxy.accessDispatch(
                    new Object[] {tabName},
                    this,
                    changeQuickRedirect,
                    false,
                    43525,
                    new Class[] {String.class},
                    MainTabIndicator.class);
        }
        // An absent name becomes -1 in getPosByTab, which getIndicatorByPos turns into null. The
        // index is an mTabList position applied to mainTabIndicators.
        return getIndicatorByPos(getPosByTab(tabName));
    }

    /**
     * 维护现有显示tab列表
     */
    private List<String> mTabList;
    /**
     * tab显示对象
     */
    private List<MainTabIndicator> mainTabIndicators;
}
