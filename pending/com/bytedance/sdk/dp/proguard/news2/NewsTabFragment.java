/*
 * Hosts the tabbed news screen. Channels for the widget's scene are loaded when arguments are
 * handled, and once the view is ready a pager and a sliding tab strip are built with one tab per
 * channel. The page change listener keeps selectedPosition current, and refresh and scrollToTop
 * forward that position to the tab adapter. setParams must be called before arguments are handled,
 * since the channel load reads the scene from params, and destroy clears the ads cached under the
 * params' hash code.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.bunews.tab.NewsTabAdapter;
import com.bytedance.sdk.dp.core.bunews.tab.NewsTabItem;
import com.bytedance.sdk.dp.core.bunews.tab.NewsViewPager;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.config.LuckCallbackHolder;
import com.bytedance.sdk.dp.proguard.fragment.PresenterFragment;
import com.bytedance.sdk.dp.proguard.model.UiConfig;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.bytedance.sdk.dp.proguard.util.SelectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragment extends PresenterFragment<NewsPresenter> implements NewsTabContract.FragmentCallback {
    private DPWidgetNewsParams params;

    private NewsPagerSlidingTab tabLayout;
    private NewsViewPager viewPager;

    private NewsTabAdapter tabAdapter;
    private int selectedPosition; // Selected position of {@link #viewPager}
    // Local channel list
    private List<UiConfig.Candidate> channels = new ArrayList<>();

    // Tab fragment instances
    private List<NewsOneTabFragment> cachedTabs = new ArrayList<>();

    private String selectedChannel = null; // Selected channel to display in the first time
    private int selectedChannelIndex = -1; // Selected index of channel to display in the first time

    @Override
    public NewsPresenter createPresenter() {
        return new NewsPresenter();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_news_frag_tabs;
    }

    @Override
    public void handleArguments(Bundle bundle) {
        loadChannels();
    }

    @Override
    public void onViewReady(View view) {
        // The luck view for the news tabs scene is added before the tab views are looked up, and
        // setupTabs needs both views found here.
        addContentView(LuckCallbackHolder.getLuckView(getHostContext(), DPLuck.SCENE_NEWS_FEED_TABS));

        tabLayout = (NewsPagerSlidingTab) findView(R.id.ttdp_news_tab_channel);
        viewPager = (NewsViewPager) findView(R.id.ttdp_news_vp_content);
        setupTabs();
    }

    /**
     * 加载频道列表
     */
    private void loadChannels() {
        channels.clear();
        // Without params the empty scene is queried, and clearing first keeps repeat loads from
        // duplicating channels.
        channels.addAll(SelectionUtils.getValidItems(params == null ? "" : params.mScene));
    }

    public void setupTabs() {
        // getChildFragmentManager exists on platform fragments only from API 17, so older devices
        // fall back to the host fragment's own manager.
        if (hasFragment()) {
            FragmentManager fm = fragment.getChildFragmentManager();
            tabAdapter = new NewsTabAdapter(getActivity(), fm, params);
        } else if (Build.VERSION.SDK_INT >= 17) {
            android.app.FragmentManager fm = legacyFragment.getChildFragmentManager();
            tabAdapter = new NewsTabAdapter(getActivity(), fm, params);
        } else {
            android.app.FragmentManager fm = legacyFragment.getFragmentManager();
            tabAdapter = new NewsTabAdapter(getActivity(), fm, params);
        }

        List<NewsTabItem> items = buildTabItems();
        // With no channels the pager still gets the empty adapter and the strip is still bound,
        // but no page limit or selection is applied.
        viewPager.setAdapter(tabAdapter);
        if (items != null && !items.isEmpty()) {
            viewPager.setOffscreenPageLimit(getOffscreenPageLimit(items.size()));
            tabAdapter.setTabs(items);
            tabAdapter.notifyDataSetChanged();
            // The adapter must hold its tabs before this, because channel lookups go through it. A
            // saved last_selected_item_pos argument overrides the default and is applied without
            // animation; otherwise the default tab is selected normally.
            selectedPosition = getDefaultTabIndex();
            if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
                selectedPosition = getArguments().getInt("last_selected_item_pos");
                viewPager.setCurrentItem(selectedPosition, false);
            } else {
                viewPager.setCurrentItem(selectedPosition);
            }
        }
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setRoundCornor(true);
        tabLayout.setEnableIndicatorAnim(true);
        tabLayout.setIndicatorColor(Color.parseColor(AppConfig2.getInstance().getNewsTabIndicatorColor()));
        tabLayout.setIndicatorWidth(ScreenUtils2.dpToPx(20.0F));
    }

    private List<NewsTabItem> buildTabItems() {
        List<NewsTabItem> items = new ArrayList<>();
        // Returns null rather than an empty list when there are no channels, and setupTabs checks
        // for both.
        if (channels.isEmpty()) {
            return null;
        }
        for (UiConfig.Candidate c : channels) {
            NewsTabItem item = hasFragment()
                    ? new NewsTabItem(new NewsPagerSlidingTab.Tab(c.getName(), c.getCategory()))
                    : new NewsTabItem(new NewsPagerSlidingTab.Tab(c.getName(), c.getCategory()));
            items.add(item);
        }
        return items;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // This position is what refresh and scrollToTop act on.
            if (selectedPosition != position) {
                selectedPosition = position;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    // 首选频道的索引，优先匹配频道名称，其次频道索引
    private int getDefaultTabIndex() {
        // getCurrentChannel prefers selectedChannel, then the name at selectedChannelIndex, then
        // the default channel. Any negative index lookup falls back to the first tab.
        if (getCurrentChannel() != null && tabAdapter != null) {
            int index = getChannelIndex(getCurrentChannel());
            if (index >= 0) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 首选的频道名称
     *
     * @return 频道名称
     */
    public String getCurrentChannel() {
        if (!TextUtils.isEmpty(selectedChannel)) {
            return selectedChannel;
        }
        if (selectedChannelIndex >= 0) {
            return getChannelName(selectedChannelIndex);
        }
        return getDefaultChannel();
    }

    /**
     * 默认频道，未指定频道名称和频道索引时使用
     *
     * @return 频道名称
     */
    public String getDefaultChannel() {
        // Returns an empty name, so with nothing chosen the index lookup is made for the empty
        // string.
        return "";
    }

    public String getChannelName(int position) {
        // Both lookups go through tabAdapter, so they work only after setupTabs has created it.
        return tabAdapter.getCategory(position);
    }

    public int getChannelIndex(String name) {
        return tabAdapter.indexOfCategory(name);
    }

    @Override
    public void onDataResult(boolean result, List items) {
    }

    public void setParams(DPWidgetNewsParams params) {
        this.params = params;
    }

    /**
     * 计算 ViewPager 缓存页数量，设置有效，则返回
     * 否则取频道数量，结果不超过频道数量
     *
     * @param channelSize 频道数量
     * @return 缓存页数量
     */
    private int getOffscreenPageLimit(int channelSize) {
        int len;
        // A positive configured limit is used, otherwise the channel count, and the result is
        // clamped to 1 through channelSize. With 5 channels, limit 0 gives 5, limit 3 gives 3 and
        // limit 8 gives 5.
        if (params != null && params.mOffscreenPageLimit > 0) {
            len = params.mOffscreenPageLimit;
        } else {
            len = channelSize;
        }

        if (len < 1) {
            len = 1;
        }

        return len <= channelSize ? len : channelSize;
    }

    /**
     * 刷新当前选中频道的内容
     */
    @Override
    public void refresh() {
        // Skipped once the activity is gone or finishing, and the tab adapter refreshes only the
        // selected page.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (tabAdapter != null) {
            tabAdapter.refresh(selectedPosition);
        }

    }

    @Override
    public void scrollToTop() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (tabAdapter != null) {
            tabAdapter.scrollToTop(selectedPosition);
        }

    }

    @Override
    public void destroy() {
        super.destroy();
        if (params != null) {
            // The key is the params' hash code, the same value NewsAdItem sets through
            // setParamsHash when it builds its default request from these params.
            AdManager2.getInstance().clear(params.hashCode());
        }
    }

}
