/*
 * Binds one related-article row and, on tap, logs a detail event and navigates to the article. The
 * holder runs in one of two modes fixed at construction. The normal mode applies font size, read
 * state, tag highlighting and night-mode colours. The gallery mode shows only the plain title and
 * image. Call initView before bindItem: bindItem stores the article, source group id and log_pb
 * object that the debounced click handler later reads. The handler tries, in order, a video page
 * reload, the open-page URL, the open URL, and finally an explicit detail activity intent.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.util.HighLightUtil;
import com.ss.android.article.base.feature.detail2.ICompatDetailActivity;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedGalleryViewHolder extends ImpressionItemHolder {
    public static final String TAG = "RelatedGalleryViewHolder";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the context in the constructor. Used for colours and colour state lists.
     */
    public final Resources res;
    public Context context;
    public AppData appData;
    /**
     * Last night-mode state applied by tryRefreshTheme. Colours are only re-applied when the app
     * setting differs from it, so starting at false means a first refresh in day mode changes
     * nothing.
     */
    public boolean nightMode = false;
    /**
     * When non-null, its string form is appended to launched URLs as log_pb and put into the
     * detail intent.
     */
    public JSONObject mLogPbJsonObj;
    /**
     * 标题view
     */
    public TextView titleView;
    /**
     * 图片view
     */
    public NightModeAsyncImageView imageView;
    /**
     * 显示的数据
     */
    public Article article;
    public View root;
    /**
     * TYPE_NORMAL and TYPE_GALLERY select which branches bindTitle, setTextFont, tryRefreshTheme
     * and the click handler take. No other value is handled specially.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_GALLERY = 2;

    private int viewHolderType = TYPE_NORMAL;
    /**
     * Id of the group this row is shown under. It is only sent as from_gid when it is positive,
     * and only in normal mode.
     */
    private long fromGroupId;

    public RelatedGalleryViewHolder(Context context, int viewHolderType) {
        this.context = context;
        appData = AppData.inst();
        res = context.getResources();
        this.viewHolderType = viewHolderType;
    }

    /**
     * Must run before bindItem. bindListener sets the click listener on the root found here.
     */
    public void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35084, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35084, new Class[]{View.class}, Void.TYPE);
            return;
        }
        root = view.findViewById(R.id.root);
        titleView = (TextView) view.findViewById(R.id.title_view);
        imageView = (NightModeAsyncImageView) view.findViewById(R.id.related_imageview);
        bindListener();
    }

    public void bindItem(Article item, long fromGroupId, JSONObject logPbJsonObj) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(fromGroupId), logPbJsonObj}, this, changeQuickRedirect, false, 35085, new Class[]{Article.class, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(fromGroupId), logPbJsonObj}, this, changeQuickRedirect, false, 35085, new Class[]{Article.class, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // Articles with a non-positive group id are not bound at all, so every field keeps its
        // previous value.
        if (item == null || item.mGroupId <= 0) {
            return;
        }
        this.article = item;
        this.fromGroupId = fromGroupId;
        this.mLogPbJsonObj = logPbJsonObj;
        // bindTitle and tryRefreshTheme read the fields assigned just above, so those assignments
        // must come first.
        bindTitle();
        bindImage(imageView, item);
        setTextFont();
        tryRefreshTheme();

    }

    /**
     * In gallery mode the title is set unchanged. In normal mode it may gain a trailing space and
     * tag highlighting, and the view is disabled once the article has a read timestamp.
     */
    private void bindTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35086, new Class[0], Void.TYPE);
            return;
        }
        if (article == null) {
            return;
        }
        if (viewHolderType == TYPE_GALLERY) {
            titleView.setText(article.mTitle);
        } else if (viewHolderType == TYPE_NORMAL) {

            String str = article.mTitle;
            // A title that already contains a space gets one more space appended at the end. An
            // empty or space-free title is used as is.
            if (!TextUtils.isEmpty(article.mTitle) && article.mTitle.contains(" ")) {
                str = article.mTitle + " ";
            }
            // With a non-empty tag list, HighLightUtil colours matches of those tags using
            // ssxinzi5. Otherwise the plain string is shown.
            if (!(article.mTagList == null || article.mTagList.isEmpty())) {
                int color = res.getColor(R.color.ssxinzi5);
                titleView.setText(HighLightUtil.setHighLight(str, article.mTagList, color));
            } else {
                titleView.setText(str);
            }
            // Disabled means read: any positive read timestamp, including the one set on click,
            // turns the view off.
            titleView.setEnabled(article.mReadTimestamp <= 0);
        }
    }

    /**
     * Gallery rows keep their layout text size. Normal rows take a size from
     * RelatedNewsViewHolder.RELATED_FONT_SIZE, indexed by the font preference.
     */
    private void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35087, new Class[0], Void.TYPE);
            return;
        }
        if (viewHolderType == TYPE_GALLERY) {
            return;
        }
        int font = appData.getFontSizePref();
        // Only indices 0 to 3 are used, and anything else falls back to 0. For example, a stored
        // preference of 5 or -1 reads RELATED_FONT_SIZE[0].
        if (font < 0 || font > 3) {
            font = 0;
        }
        titleView.setTextSize(RelatedNewsViewHolder.RELATED_FONT_SIZE[font]);
    }

    /**
     * Only the article's middle image is bound. With no middle image, the view keeps what it
     * already shows.
     */
    private void bindImage(AsyncImageView imageView, Article item) {
        if (PatchProxy.isSupport(new Object[]{imageView, item}, this, changeQuickRedirect, false, 35088, new Class[]{AsyncImageView.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, item}, this, changeQuickRedirect, false, 35088, new Class[]{AsyncImageView.class, Article.class}, Void.TYPE);
            return;
        }
        if (imageView == null || item == null || item.mMiddleImage == null) {
            return;
        }
        ImageUtils.bindImage(imageView, item.mMiddleImage);

    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35089, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35089, new Class[0], Void.TYPE);
            return;
        }
        root.setOnClickListener(mRelatedListener);
    }

    /**
     * Runs after DebouncingOnClickListener lets a tap through. It acts only when the tapped view's
     * tag is a RelatedGalleryViewHolder whose article has a positive group id. Any Throwable
     * thrown while navigating is caught and printed, so a failed launch never escapes the click.
     */
    private void onRelatedNewsClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35090, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35090, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (v == null) {
            return;
        }
        try {
            Object tag = v.getTag();
            RelatedGalleryViewHolder vh = null;

            if (tag instanceof RelatedGalleryViewHolder) {
                vh = (RelatedGalleryViewHolder) tag;
            }
            long readTimeMills = System.currentTimeMillis();
            if (vh != null && vh.article != null && vh.article.mGroupId > 0) {
                // Taps within 1000 ms of the stored read timestamp are dropped. Because normal
                // mode stores the tap time just below, a second tap within a second is ignored,
                // for example at 5000 ms and then 5600 ms.
                if (readTimeMills - vh.article.mReadTimestamp < 1000) {
                    return;
                }

                long groupId = vh.article.mGroupId;
                long itemId = vh.article.mItemId;
                int aggrType = vh.article.mAggrType;

                // Only normal mode records the read time and switches the title to the
                // pressed-read colour. Gallery mode leaves read state untouched.
                if (viewHolderType != TYPE_GALLERY) {
                    vh.article.mReadTimestamp = readTimeMills;
                    vh.titleView.setSelected(false);
                    if (vh.article.mReadTimestamp > 0) {
                        vh.titleView.setTextColor(res.getColorStateList(R.color.ssxinzi2_press));
                    }
                }

                // Gallery mode reports item_id explicitly. Normal mode reports from_gid when it is
                // positive, and onEvent later fills in any missing item_id and aggr_type.
                JSONObject extraObj = new JSONObject();
                if (viewHolderType == TYPE_GALLERY) {
                    try {
                        extraObj.put("item_id", itemId);
                    } catch (JSONException e) {
                    }
                } else {
                    if (fromGroupId > 0) {
                        try {
                            extraObj.put("from_gid", fromGroupId);
                        } catch (JSONException e) {
                        }
                    }
                    // If the article carries an app schema and AppUtil says the named app is
                    // installed for it, the schema is opened and a separate event is logged. The
                    // method then returns, skipping both the click event and normal navigation.
                    String app_schema = vh.article.mAppSchema;
                    if (!StringUtils.isEmpty(app_schema)) {
                        if (AppUtil.isAppInstalled(context, "com.youku.phone", app_schema)) {
                            AppUtil.startAdsAppActivity(context, app_schema);
                            MobClickCombiner.onEvent(context, "detail", "enter_youku");
                            return;
                        }
                    }
                }
                // Logged before navigation is attempted, so it is recorded even if a launch below
                // throws.
                onEvent("click_related_gallery", vh.article, extraObj);

                // If the hosting activity can reload its video page for this row's article,
                // nothing else is launched.
                if (context instanceof ICompatDetailActivity && ((ICompatDetailActivity) context).tryReloadVideoPage(article, null)) {
                    return;
                }
                // mOpenPageUrl takes priority over mOpenUrl. Each goes through tryConvertScheme
                // before it is opened.
                if (!StringUtils.isEmpty(article.mOpenPageUrl)) {
                    String url = AdsAppBaseActivity.tryConvertScheme(vh.article.mOpenPageUrl);
                    if (mLogPbJsonObj != null) {
                        try {
                            // The URL is URL-decoded first and then gets log_pb appended as a raw
                            // JSON string. If decoding throws, the exception is swallowed and the
                            // URL is opened without log_pb.
                            url = URLDecoder.decode(url, "utf-8");
                            url += "&log_pb=" + mLogPbJsonObj.toString();
                        } catch (Exception e) {
                        }
                    }
                    AppUtil.startAdsAppActivity(context, url);
                } else if (!StringUtils.isEmpty(article.mOpenUrl)) {
                    String url = AdsAppBaseActivity.tryConvertScheme(vh.article.mOpenUrl);
                    if (mLogPbJsonObj != null) {
                        try {
                            url = URLDecoder.decode(url, "utf-8");
                            url += "&log_pb=" + mLogPbJsonObj.toString();
                        } catch (Exception e) {
                        }
                    }
                    AppUtil.startAdsAppActivity(context, url);
                } else {
                    // Used only when neither URL is set. It opens a single-article detail page
                    // from the ids captured above, using click_related as the detail source.
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("view_single_id", true);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    intent.putExtra("aggr_type", aggrType);
                    intent.putExtra("detail_source", "click_related");
                    intent.putExtra("group_flags", vh.article.mGroupFlags);
                    if (mLogPbJsonObj != null) {
                        intent.putExtra("log_pb", mLogPbJsonObj.toString());
                    }
                    // Articles whose group flags mark them as video open the video detail activity
                    // instead, with the same extras.
                    if (ArticleItemUtil.isVideoFlag(vh.article.mGroupFlags)) {
                        intent.setClass(context, NewVideoDetailActivity.class);
                    }
                    if (fromGroupId > 0) {
                        intent.putExtra("from_gid", fromGroupId);
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in gallery mode and whenever the night-mode setting matches the cached flag. It
     * reads article.mReadTimestamp, so an article must already be bound when the setting has
     * changed.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35091, new Class[0], Void.TYPE);
            return;
        }
        if (viewHolderType == TYPE_GALLERY) {
            return;
        }
        if (nightMode != appData.isNightModeToggled()) {
            nightMode = appData.isNightModeToggled();
            ThemeCompat.setCommonClickableBackground(root, nightMode);
            if (article.mReadTimestamp > 0) {
                titleView.setTextColor(res.getColor(R.color.ssxinzi2_press));
            } else {
                titleView.setTextColor(res.getColor(R.color.ssxinzi2));
            }

            UIUtils.setViewBackgroundWithPadding(imageView, res, R.color.ssxinmian1);
            // In night mode the image gets the shared night colour filter. In day mode the filter
            // is cleared by passing null.
            ColorFilter colorFilter = nightMode ? TTUtils.getNightColorFilter() : null;
            imageView.setColorFilter(colorFilter);
        }
    }

    /**
     * 上报 detail 事件，缺少时补全 item_id 和 aggr_type
     */
    void onEvent(String tag, ItemIdInfo vh, JSONObject extraObj) {
        if (PatchProxy.isSupport(new Object[]{tag, vh, extraObj}, this, changeQuickRedirect, false, 35092, new Class[]{String.class, ItemIdInfo.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, vh, extraObj}, this, changeQuickRedirect, false, 35092, new Class[]{String.class, ItemIdInfo.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Events for items without a positive group id are not sent.
        if (vh == null || vh.mGroupId <= 0) {
            return;
        }
        // A non-null extraObj is modified in place. Keys already in it are kept, so a
        // caller-supplied item_id wins over the item's own value.
        JSONObject obj = extraObj == null ? new JSONObject() : extraObj;
        try {
            if (!obj.has("item_id")) {
                obj.put("item_id", vh.mItemId);
            }
            if (!obj.has("aggr_type")) {
                obj.put("aggr_type", vh.mAggrType);
            }
        } catch (JSONException e) {
        }
        // Sent under the detail category with the tag as label, the group id as value and 0 as the
        // extra value.
        MobClickCombiner.onEvent(context, "detail", tag, vh.mGroupId, 0L, obj);
    }

    /**
     * 相关新闻点击
     */
    private final android.view.View.OnClickListener mRelatedListener = new DebouncingOnClickListener() {
        // The debouncing base class decides which taps reach doClick. The real handling lives in
        // onRelatedNewsClick.
        @Override
        public void doClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35093, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35093, new Class[]{View.class}, Void.TYPE);
                return;
            }
            onRelatedNewsClick(view);
        }
    };
}
