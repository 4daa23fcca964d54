/*
 * Holds the feed's layout, color, channel, ad, cache and network settings in memory. Each field
 * starts at a built-in default and is replaced by values from a parsed server response. init
 * restores the last saved response: it reads the stored time, adds the default channel list,
 * Base64-decodes the stored JSON, parses it with ConfigParser and passes the result to
 * applyResponse. applyResponse hands each section of one FeedItem2 to its own apply method, and a
 * method whose section is null leaves its fields untouched. A response that came from the network
 * is then written back to preferences on a thread-pool task, and the getters expose the values,
 * with the color and cache-size getters substituting fallbacks.
 */
package com.bytedance.sdk.dp.proguard.settings;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.dp.proguard.api2.ConfigParser;
import com.bytedance.sdk.dp.proguard.config.SpManager;
import com.bytedance.sdk.dp.proguard.model.AdResponse;
import com.bytedance.sdk.dp.proguard.model.DynamicConfig;
import com.bytedance.sdk.dp.proguard.model.ExtraConfig;
import com.bytedance.sdk.dp.proguard.model.FeedItem2;
import com.bytedance.sdk.dp.proguard.model.LoadMoreConfig;
import com.bytedance.sdk.dp.proguard.model.PageState;
import com.bytedance.sdk.dp.proguard.model.UiConfig;
import com.bytedance.sdk.dp.proguard.threadpool.PriorityTask;
import com.bytedance.sdk.dp.proguard.threadpool.ThreadPoolManager;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.util.Preferences;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信息流配置
 */
public class FeedSettings {

    /**
     * Set only through setUserId; neither a response nor the stored config touches it, and it is
     * never persisted.
     */
    private String userId;
    /**
     * Time stamp of the response in effect, read from "update_time" by init and overwritten by
     * every non-null response.
     */
    private long lastUpdateTime;
    /**
     * Layout defaults below hold until the matching response section is present; a present section
     * overwrites every field it covers in one go.
     */
    private int topSpacing = 4;
    private int sideSpacing = 5;
    private int bottomSpacing = 5;
    private int titleSize = 4;
    private int titleWeight = 5;
    private int titleSpacing = 5;
    private int imageWidth = 3;
    private int imageHeight = 3;
    private int imageRadius = 3;
    private int videoWidth = 4;
    private int videoHeight = 5;
    private int videoRadius = 5;
    private int avatarSize = 1;
    private int avatarSpacing = 3;
    private int avatarRadius = 3;
    private int labelSize = 3;
    private int labelSpacing = 3;
    private int labelRadius = 3;
    private int extraFlags = 0;
    /**
     * Cache limits are scaled by 1024 in their getters; a value of -1 or less selects the 500 *
     * 1024 * 1024 fallback instead.
     */
    private int cacheMaxSize = -1;
    private int imageCacheMaxSize = 800;
    private int videoCacheMaxSize = 800;
    private int audioCacheMaxSize = 800;
    private int fileCacheMaxSize = 800;
    private int maxImageHeight = 1440;
    private int enableFlag = 1;
    private String primaryColor = "#f04142";
    private String secondaryColor = "#f04142";
    private String tertiaryColor = "#f04142";
    private String surfaceColor = "#fff2f2";
    private String accentColor = "#f04142";
    private String textColor = "#222222";
    private String dividerColor = "#0a202225";
    private String lightColor = "#ffffff";
    private String errorColor = "#ec494c";
    private String titleColor = "#222222";
    private String subtitleColor = "#999999";
    private String hintColor = "#999999";
    private String alertColor = "#FA3E40";
    private String blackColor = "#000000";
    private int loadMode = 0;
    private int pageSize = 60;
    private int maxRetry = 2;
    private int cardTitleSize = 17;
    private int cardSubtitleSize = 12;
    private int cardMarginTop = 15;
    private int cardMarginBottom = 15;
    private int cardTextSize = 13;
    private int cardTextWeight = 14;
    private int cardPaddingStart = 17;
    private int cardPaddingEnd = 12;
    private int cardPaddingTop = 12;
    /**
     * Read from SpManager.getSp() when the object is built, so a value stored by setPersonalRec
     * survives a restart without depending on "cfg_data".
     */
    private int personalRec = SpManager.getSp().getInt("personalRec", 1);
    private int feedMode = 1;
    private int feedSubMode = 0;
    private int listStyle = 1;
    private int cardStyle = 1;
    private int itemStyle = 1;
    private int detailStyle = 1;
    private int shareEnabled = 1;
    private int commentEnabled = 1;
    private int likeEnabled = 0;
    private int downloadEnabled = 1;
    private int adStyle = 0;
    private int adCount = 0;
    private int adInterval = 0;
    private int adEnabled = 1;
    private int videoAutoPlay = 1;
    private int cacheFlags = 0;
    private int prefetchFlags = 0;
    private int preloadCount = 4;
    private int preloadDistance = 4;
    private int batchSize = 16;
    private int batchStep = 5;
    private int refreshInterval = 8;
    private int batchLimit = 20;
    private int timeout = 70;
    private int retryDelay = 70;
    private int maxRetries = 50;
    /**
     * Filled with defaults by initChannels, then replaced by a response's candidate list;
     * getChannels hands out this same list instance.
     */
    private List<UiConfig.Candidate> channels = new ArrayList<>();
    /**
     * Keyed extra data taken from the ad-response section; getChannels looks up per-key channel
     * JSON here.
     */
    private Map<String, Object> extraData = new HashMap<>();
    private List<String> tags = new ArrayList<>();
    /**
     * Settings store that holds the cached response under "cfg_data" and its time under
     * "update_time".
     */
    private Preferences preferences = SpManager.getSettingSp();

    /**
     * Package-private, so only this package creates instances; all fields hold their defaults
     * until init runs.
     */
    FeedSettings() {
    }

    /**
     * Each call appends the 30 default channels again, so a second call duplicates them unless the
     * stored response supplies its own candidate list.
     */
    void init() {
        // Yields 0 when no response has been saved yet.
        lastUpdateTime = preferences.getLong("update_time", 0L);
        // The defaults are added before the cached response is applied, so a stored candidate list
        // can clear and replace them.
        initChannels();

        String cfgData = preferences.getString("cfg_data");
        // With nothing cached, the object keeps only the built-in defaults and the default
        // channels.
        if (TextUtils.isEmpty(cfgData)) {
            return;
        }
        // If decoding throws, cfgData keeps the raw stored string and that is what gets parsed.
        try {
            cfgData = new String(Base64.decode(cfgData, Base64.DEFAULT));
        } catch (Throwable ignored) {
        }
        JSONObject jsonObject = JsonUtils2.parseObject(cfgData);
        if (jsonObject == null) {
            return;
        }
        // Passing false with a null rawJson keeps the restore from writing the same data back to
        // preferences.
        FeedItem2  response = ConfigParser.parseResponse(jsonObject);
        applyResponse(false, null, response);
    }

    private void initChannels() {
        channels.add(new UiConfig.Candidate("推荐", "__all__"));
        channels.add(new UiConfig.Candidate("视频", "video"));
        channels.add(new UiConfig.Candidate("热点", "news_hot"));
        channels.add(new UiConfig.Candidate("社会", "news_society"));
        channels.add(new UiConfig.Candidate("娱乐", "news_entertainment"));
        channels.add(new UiConfig.Candidate("科技", "news_tech"));
        channels.add(new UiConfig.Candidate("懂车帝", "news_car"));
        channels.add(new UiConfig.Candidate("财经", "news_finance"));
        channels.add(new UiConfig.Candidate("军事", "news_military"));
        channels.add(new UiConfig.Candidate("体育", "news_sports"));
        channels.add(new UiConfig.Candidate("宠物", "news_pet"));
        channels.add(new UiConfig.Candidate("人文", "news_culture"));
        channels.add(new UiConfig.Candidate("国际", "news_world"));
        channels.add(new UiConfig.Candidate("时尚", "news_fashion"));
        channels.add(new UiConfig.Candidate("游戏", "news_game"));
        channels.add(new UiConfig.Candidate("旅游", "news_travel"));
        channels.add(new UiConfig.Candidate("历史", "news_history"));
        channels.add(new UiConfig.Candidate("探索", "news_discovery"));
        channels.add(new UiConfig.Candidate("美食", "news_food"));
        channels.add(new UiConfig.Candidate("养生", "news_regimen"));
        channels.add(new UiConfig.Candidate("健康", "news_health"));
        channels.add(new UiConfig.Candidate("育儿", "news_baby"));
        channels.add(new UiConfig.Candidate("故事", "news_story"));
        channels.add(new UiConfig.Candidate("美文", "news_essay"));
        channels.add(new UiConfig.Candidate("教育", "news_edu"));
        channels.add(new UiConfig.Candidate("房产", "news_house"));
        channels.add(new UiConfig.Candidate("职场", "news_career"));
        channels.add(new UiConfig.Candidate("摄影", "news_photography"));
        channels.add(new UiConfig.Candidate("动漫", "news_comic"));
        channels.add(new UiConfig.Candidate("星座", "news_astrology"));
    }

    /**
     * fromNetwork controls only persistence: true with a non-null rawJson schedules saveToCache
     * after every section has been applied.
     */
    void applyResponse(boolean fromNetwork, JSONObject rawJson, FeedItem2 response) {
        if (response == null) {
            return;
        }
        // The time is taken even when every section is missing, so a response with no sections
        // still advances lastUpdateTime.
        lastUpdateTime = response.getUpdateTime();
        // Each apply method checks its own section for null, so the order here only matters for
        // fields two sections share, and none do.
        applyGlobalConfig(response.getDynamicConfig());
        applyCacheConfig(response.getAdResponse());
        applyUiConfig(response.getUiConfig());
        applyFeedConfig(response.getPageState());
        applyLoadMoreConfig(response.getLoadMoreConfig());
        applyExtraConfig(response.getExtraConfig());
        if (fromNetwork) {
            // The raw JSON is stored rather than the parsed object, so init can rebuild it through
            // ConfigParser.
            saveToCache(response.getUpdateTime(), rawJson);
        }
    }

    private void applyExtraConfig(ExtraConfig extraConfig) {
        if (extraConfig == null) {
            return;
        }
        // Overwritten whenever the section exists, even if the server sent zero.
        extraFlags = extraConfig.getExtraFlags();
    }

    /**
     * Copies the spacing, title, image, video, avatar and label groups independently; a missing
     * group keeps its previous three values.
     */
    private void applyGlobalConfig(DynamicConfig globalConfig) {
        if (globalConfig == null || globalConfig.getConfig() == null) {
            return;
        }
        if (globalConfig.getConfig().getSpacing() != null) {
            topSpacing = globalConfig.getConfig().getSpacing().getTop();
            sideSpacing = globalConfig.getConfig().getSpacing().getSide();
            bottomSpacing = globalConfig.getConfig().getSpacing().getBottom();
        }
        if (globalConfig.getConfig().getTitle() != null) {
            titleSize = globalConfig.getConfig().getTitle().getSize();
            titleWeight = globalConfig.getConfig().getTitle().getWeight();
            titleSpacing = globalConfig.getConfig().getTitle().getSpacing();
        }
        if (globalConfig.getConfig().getImage() != null) {
            imageWidth = globalConfig.getConfig().getImage().getWidth();
            imageHeight = globalConfig.getConfig().getImage().getHeight();
            imageRadius = globalConfig.getConfig().getImage().getRadius();
        }
        if (globalConfig.getConfig().getVideo() != null) {
            videoWidth = globalConfig.getConfig().getVideo().getWidth();
            videoHeight = globalConfig.getConfig().getVideo().getHeight();
            videoRadius = globalConfig.getConfig().getVideo().getRadius();
        }
        if (globalConfig.getConfig().getAvatar() != null) {
            avatarSize = globalConfig.getConfig().getAvatar().getSize();
            avatarSpacing = globalConfig.getConfig().getAvatar().getSpacing();
            avatarRadius = globalConfig.getConfig().getAvatar().getRadius();
        }
        if (globalConfig.getConfig().getLabel() != null) {
            labelSize = globalConfig.getConfig().getLabel().getSize();
            labelSpacing = globalConfig.getConfig().getLabel().getSpacing();
            labelRadius = globalConfig.getConfig().getLabel().getRadius();
        }
        // These four values sit outside the group checks, so any non-null config overwrites them
        // even when every nested group is missing.
        pageSize = globalConfig.getType();
        loadMode = globalConfig.getCount();
        maxRetry = globalConfig.getVersion();
        enableFlag = globalConfig.getIndex();
    }

    private void applyUiConfig(UiConfig uiConfig) {
        if (uiConfig == null) {
            return;
        }
        // All thirteen colors are replaced together; a null or malformed string from the server is
        // left to the color getters' fallbacks.
        if (uiConfig.getColors() != null) {
            primaryColor = uiConfig.getColors().getPrimary();
            secondaryColor = uiConfig.getColors().getSecondary();
            tertiaryColor = uiConfig.getColors().getTertiary();
            surfaceColor = uiConfig.getColors().getSurface();
            accentColor = uiConfig.getColors().getAccent();
            textColor = uiConfig.getColors().getText();
            dividerColor = uiConfig.getColors().getDivider();
            lightColor = uiConfig.getColors().getLight();
            errorColor = uiConfig.getColors().getError();
            titleColor = uiConfig.getColors().getTitle();
            subtitleColor = uiConfig.getColors().getSubtitle();
            hintColor = uiConfig.getColors().getHint();
            alertColor = uiConfig.getColors().getAlert();
        }
        if (uiConfig.getCandidates() != null) {
            // Clearing and refilling keeps the same list object, so lists already returned by
            // getChannels show the new channels too.
            channels.clear();
            channels.addAll(uiConfig.getCandidates());
        }
        // Card sizes, margins and paddings are replaced together when the cards group is present.
        if (uiConfig.getCards() != null) {
            cardTitleSize = uiConfig.getCards().getTitleSize();
            cardSubtitleSize = uiConfig.getCards().getSubtitleSize();
            cardMarginTop = uiConfig.getCards().getMarginTop();
            cardTextSize = uiConfig.getCards().getTextSize();
            cardTextWeight = uiConfig.getCards().getTextWeight();
            cardMarginBottom = uiConfig.getCards().getMarginBottom();
            cardPaddingStart = uiConfig.getCards().getPaddingStart();
            cardPaddingEnd = uiConfig.getCards().getPaddingEnd();
            cardPaddingTop = uiConfig.getCards().getPaddingTop();
        }
        // The misc group also carries blackColor, the only color not taken from the colors group.
        if (uiConfig.getMisc() != null) {
            preloadCount = uiConfig.getMisc().getPreloadCount();
            preloadDistance = uiConfig.getMisc().getPreloadDistance();
            adStyle = uiConfig.getMisc().getAdStyle();
            blackColor = uiConfig.getMisc().getBlackColor();
        }
        // Applied whenever uiConfig exists, regardless of which nested groups were present.
        feedMode = uiConfig.getFeedMode();
        feedSubMode = uiConfig.getFeedSubMode();
    }

    /**
     * Copies every value of the page-state section in one step; none is checked or clamped here.
     */
    private void applyFeedConfig(PageState feedConfig) {
        if (feedConfig == null) {
            return;
        }
        listStyle = feedConfig.getFeedCount();
        cardStyle = feedConfig.getRefreshCount();
        itemStyle = feedConfig.getLoadCount();
        detailStyle = feedConfig.getDraftCount();
        shareEnabled = feedConfig.getAdCount();
        commentEnabled = feedConfig.getCacheCount();
        likeEnabled = feedConfig.getPageSize();
        downloadEnabled = feedConfig.getPosition();
        adCount = feedConfig.getScrollOffset();

        adInterval = feedConfig.getRetry();
        adEnabled = feedConfig.getErrorCount();
        videoAutoPlay = feedConfig.getMaxPage();
        cacheFlags = feedConfig.getCurrentPage();
        prefetchFlags = feedConfig.getHasMore();
        // The list is taken by reference, so a list returned earlier by getTags no longer matches
        // after a new response.
        tags = feedConfig.getItems();
    }

    /**
     * Supplies the batch values and all five cache limits plus maxImageHeight, which the getters
     * later scale or fall back from.
     */
    private void applyCacheConfig(AdResponse response) {
        if (response == null) {
            return;
        }
        batchSize = response.getIndex();
        batchStep = response.getSize();
        refreshInterval = response.getTotal();
        batchLimit = response.getStatus();
        cacheMaxSize = response.getErrorCode();
        imageCacheMaxSize = response.getPosition();
        videoCacheMaxSize = response.getWidth();
        audioCacheMaxSize = response.getHeight();
        fileCacheMaxSize = response.getDuration();
        maxImageHeight = response.getType();
        if (response.getExtra() != null) {
            // extraData now refers to the response's map itself rather than a copy made here.
            extraData = response.getExtra().getMap();
        } else {
            // Unlike the other sections, a missing extra map clears the earlier entries instead of
            // keeping them.
            extraData = new HashMap<>();
        }
    }

    /**
     * Only the network group is read; without it the timeout and retry values keep their previous
     * state.
     */
    private void applyLoadMoreConfig(LoadMoreConfig loadMoreConfig) {
        if (loadMoreConfig == null) {
            return;
        }
        if (loadMoreConfig.getNetwork() != null) {
            timeout = loadMoreConfig.getNetwork().getTimeout();
            retryDelay = loadMoreConfig.getNetwork().getRetryDelay();
            maxRetries = loadMoreConfig.getNetwork().getMaxRetries();
        }
    }

    /**
     * Fire-and-forget: the caller returns before the write, so preferences may still hold the old
     * data right after applyResponse.
     */
    private void saveToCache(final long time, final JSONObject object) {
        // A network response applied without its raw JSON is used in memory but never cached.
        if (object == null) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new PriorityTask() {
            @Override
            public void run() {
                try {
                    // Any failure is swallowed, leaving whatever was cached before in place.
                    String data = object.toString();
                    // Stored Base64-encoded, which init reverses before parsing.
                    preferences.putString("cfg_data", Base64.encodeToString(data.getBytes(), Base64.DEFAULT));
                    // The time is written after the data, so a write that fails on the data leaves
                    // the old time paired with the old data.
                    preferences.putLong("update_time", time);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    long getUpdateTime() {
        return lastUpdateTime;
    }

    int getTopSpacing() {
        return topSpacing;
    }

    int getSideSpacing() {
        return sideSpacing;
    }

    int getBottomSpacing() {
        return bottomSpacing;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleWeight() {
        return titleWeight;
    }

    int getTitleSpacing() {
        return titleSpacing;
    }

    int getImageWidth() {
        return imageWidth;
    }

    int getImageHeight() {
        return imageHeight;
    }

    int getImageRadius() {
        return imageRadius;
    }

    int getVideoWidth() {
        return videoWidth;
    }

    int getVideoHeight() {
        return videoHeight;
    }

    int getVideoRadius() {
        return videoRadius;
    }

    int getAvatarSize() {
        return avatarSize;
    }

    int getAvatarSpacing() {
        return avatarSpacing;
    }

    int getAvatarRadius() {
        return avatarRadius;
    }

    int getLabelSize() {
        return labelSize;
    }

    int getLabelSpacing() {
        return labelSpacing;
    }

    int getLabelRadius() {
        return labelRadius;
    }

    /**
     * Each color getter passes the same literal as the field's initial value as the fallback, so
     * it still applies after a server value replaced the field.
     */
    String getPrimaryColor() {
        return ScreenUtils2.parseColorOrDefault(primaryColor, "#f04142");
    }

    String getSecondaryColor() {
        return ScreenUtils2.parseColorOrDefault(secondaryColor, "#f04142");
    }

    String getTertiaryColor() {
        return ScreenUtils2.parseColorOrDefault(tertiaryColor, "#f04142");
    }

    String getSurfaceColor() {
        return ScreenUtils2.parseColorOrDefault(surfaceColor, "#fff2f2");
    }

    String getAccentColor() {
        return ScreenUtils2.parseColorOrDefault(accentColor, "#f04142");
    }

    String getTextColor() {
        return ScreenUtils2.parseColorOrDefault(textColor, "#222222");
    }

    String getDividerColor() {
        return ScreenUtils2.parseColorOrDefault(dividerColor, "#0a202225");
    }

    String getLightColor() {
        return ScreenUtils2.parseColorOrDefault(lightColor, "#ffffff");
    }

    String getErrorColor() {
        return ScreenUtils2.parseColorOrDefault(errorColor, "#ec494c");
    }

    String getTitleColor() {
        return ScreenUtils2.parseColorOrDefault(titleColor, "#222222");
    }

    String getSubtitleColor() {
        return ScreenUtils2.parseColorOrDefault(subtitleColor, "#999999");
    }

    String getHintColor() {
        return ScreenUtils2.parseColorOrDefault(hintColor, "#999999");
    }

    String getAlertColor() {
        return ScreenUtils2.parseColorOrDefault(alertColor, "#FA3E40");
    }

    /**
     * Public, unlike the other getters, so code outside this package can read it.
     */
    public String getBlackColor() {
        return ScreenUtils2.parseColorOrDefault(blackColor, "#000000");
    }

    /**
     * Returns the channel list stored under fallbackKey in extraData when that entry is a
     * JSONObject; any other value, or no entry, yields the shared default list.
     */
    List<UiConfig.Candidate> getChannels(String fallbackKey) {
        Object jsonObject = extraData.get(fallbackKey);
        if (jsonObject instanceof JSONObject) {
            jsonObject = extraData.get(fallbackKey);
        } else {
            jsonObject = null;
        }
        if (jsonObject == null) {
            return channels;
        } else {
            // Parsed on every call, so each call with a matching key builds a new list that later
            // responses do not update.
            return ConfigParser.parseChannels((JSONObject) jsonObject);
        }
    }

    int getCardTitleSize() {
        return cardTitleSize;
    }

    int getCardSubtitleSize() {
        return cardSubtitleSize;
    }

    int getCardTextSize() {
        return cardTextSize;
    }

    int getCardTextWeight() {
        return cardTextWeight;
    }

    int getCardMarginTop() {
        return cardMarginTop;
    }

    int getCardMarginBottom() {
        return cardMarginBottom;
    }

    int getCardPaddingStart() {
        return cardPaddingStart;
    }

    int getCardPaddingEnd() {
        return cardPaddingEnd;
    }

    int getCardPaddingTop() {
        return cardPaddingTop;
    }

    int getPageSize() {
        return pageSize;
    }

    int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Ends with loadMode equal to mode either way; the next response's global config overwrites it
     * again.
     */
    void setLoadMode(int mode) {
        if (loadMode != mode) {
            loadMode = mode;
        }
    }

    int getLoadMode() {
        return loadMode;
    }

    int getFeedMode() {
        return feedMode;
    }

    int getFeedSubMode() {
        return feedSubMode;
    }

    int getListStyle() {
        return listStyle;
    }

    int getCardStyle() {
        return cardStyle;
    }

    int getItemStyle() {
        return itemStyle;
    }

    int getDetailStyle() {
        return detailStyle;
    }

    int getShareEnabled() {
        return shareEnabled;
    }

    int getCommentEnabled() {
        return commentEnabled;
    }

    int getLikeEnabled() {
        return likeEnabled;
    }

    int getDownloadEnabled() {
        return downloadEnabled;
    }

    int getAdStyle() {
        return adStyle;
    }

    int getAdCount() {
        return adCount;
    }

    int getAdInterval() {
        return adInterval;
    }

    int getAdEnabled() {
        return adEnabled;
    }

    int getVideoAutoPlay() {
        return videoAutoPlay;
    }

    int getCacheFlags() {
        return cacheFlags;
    }

    int getPrefetchFlags() {
        return prefetchFlags;
    }

    int getPreloadCount() {
        return preloadCount;
    }

    int getPreloadDistance() {
        return preloadDistance;
    }

    int getRefreshInterval() {
        return refreshInterval;
    }

    int getTimeout() {
        return timeout;
    }

    int getRetryDelay() {
        return retryDelay;
    }

    int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Example: the initial -1 gives 524,288,000; a server value of 800 gives 800 * 1024 = 819,200;
     * zero gives 0.
     */
    int getCacheMaxSize() {
        if (cacheMaxSize <= -1) {
            return 500 * 1024 * 1024;
        } else {
            return cacheMaxSize * 1024;
        }
    }

    /**
     * Same rule as getCacheMaxSize: the initial 800 gives 819,200, and -1 or less gives
     * 524,288,000.
     */
    int getImageCacheMaxSize() {
        if (imageCacheMaxSize <= -1) {
            return 500 * 1024 * 1024;
        } else {
            return imageCacheMaxSize * 1024;
        }
    }

    int getVideoCacheMaxSize() {
        if (videoCacheMaxSize <= -1) {
            return 500 * 1024 * 1024;
        } else {
            return videoCacheMaxSize * 1024;
        }
    }

    int getAudioCacheMaxSize() {
        if (audioCacheMaxSize <= -1) {
            return 500 * 1024 * 1024;
        } else {
            return audioCacheMaxSize * 1024;
        }
    }

    int getFileCacheMaxSize() {
        if (fileCacheMaxSize <= -1) {
            return 500 * 1024 * 1024;
        } else {
            return fileCacheMaxSize * 1024;
        }
    }

    /**
     * Only negative values fall back to 1440; zero is returned as is.
     */
    int getMaxImageHeight() {
        return maxImageHeight < 0 ? 1440 : maxImageHeight;
    }

    int getEnableFlag() {
        return enableFlag;
    }

    String getUserId() {
        return userId;
    }

    /**
     * Kept in memory only, so it is lost when the object is rebuilt.
     */
    void setUserId(String userId) {
        this.userId = userId;
    }

    int getPersonalRec() {
        return personalRec;
    }

    /**
     * Updates the in-memory value and the SpManager.getSp() store, which the field initializer
     * reads on the next construction.
     */
    void setPersonalRec(int personalRec) {
        this.personalRec = personalRec;
        SpManager.getSp().putInt("personalRec", personalRec);
    }

    /**
     * Returns the list last assigned by applyFeedConfig, or the initial empty list when no
     * page-state section has arrived.
     */
    List<String> getTags() {
        return tags;
    }
}
