/*
 * Binds one related-article row on a detail page and opens that article when the row is tapped. A
 * caller constructs it with a Context, calls initView to find the root, divider and title views
 * and attach the click listener, then calls bindItem to fill the title, apply the font size and
 * sync the theme. A click reads the holder from the clicked view's tag, marks the article read and
 * logs an event, then either launches an external URL or starts a detail activity carrying the
 * group and item ids. The last painted night-mode value is cached in nightMode, so tryRefreshTheme
 * repaints only when the global setting has changed.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.ArticleItemUtil;
import com.ss.android.article.base.feature.detail.util.HighLightUtil;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNewsViewHolder {

    /**
     * Title text sizes in sp, indexed by the font-size preference 0..3; setTextFont maps any
     * out-of-range index to 0, so 15 is the fallback.
     */
    public static final int RELATED_FONT_SIZE[] = new int[]
            {
                    15, // Default
                    14, // Small
                    16, // Big
                    17, // Super Big
            };

    public static final String TAG = "RelatedNewsViewHolder";

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public AppData appData;

    public View root;
    public TextView title;
    public ImageView divider;
    public Article article;
    public final Resources res;
    /**
     * Group id of the detail page that shows this row; it is sent with the click event and, only
     * when positive, added as the from_gid intent extra.
     */
    private long mFromGroupId;

    public int TYPE_NORMAL = 1;
    public int TYPE_GALLERY = 2;

    /**
     * Night-mode value the views were last painted with; it starts false, so a first refresh while
     * night mode is off leaves the views as inflated.
     */
    public boolean nightMode = false;
    private int mPosition;
    private boolean showRight = false;

    public RelatedNewsViewHolder(Context context) {
        this.context = context;
        this.appData = AppData.inst();
        res = context.getResources();
    }

    /**
     * Must run before bindItem and before any click, because it fills root and title, which the
     * later methods dereference, and attaches the click listener to root.
     */
    public void initView(View view, int position) {
        mPosition = position;

        root = view.findViewById(R.id.root);
        divider = (ImageView) view.findViewById(R.id.divider);
        title = (TextView) view.findViewById(R.id.title);
        bindListener();
    }

    public void bindItem(Article article, long fromGroupId) {
        // A null article or one with a non-positive group id is ignored, leaving the previous
        // binding in place; otherwise the article is kept for click handling.
        if (article != null && article.mGroupId > 0) {
            this.article = article;
            this.mFromGroupId = fromGroupId;

            bindTitle();
            setTextFont();
            tryRefreshTheme();
        }
    }

    private void bindTitle() {
        if (article == null) {
            return;
        }

        // Without tags the plain title is shown; with tags the matching parts are highlighted in
        // the highlight color that matches the current night-mode setting.
        if (article.mTagList == null || article.mTagList.isEmpty()) {
            title.setText(article.mTitle);
        } else {
            int highlightColor = res.getColor(ThemeR.getId(R.color.ssxinzi5, appData.isNightModeToggled()));
            title.setText(HighLightUtil.setHighLight(article.mTitle, article.mTagList, highlightColor));
        }

        // The title stays enabled only while the article has never been read (timestamp 0 or
        // below), so a state-aware text color can dim read items.
        title.setEnabled(article.mReadTimestamp <= 0);
    }

    private void setTextFont() {
        int fontIndex = appData.getFontSizePref();
        // Safe mechanism
        if (fontIndex < 0 || fontIndex > 3) {
            fontIndex = 0;
        }
        // For example, a stored preference of 5 is reset to 0 and gives 15, while 3 gives 17.
        title.setTextSize(RELATED_FONT_SIZE[fontIndex]);
    }

    private void bindListener() {
        root.setOnClickListener(mRelatedListener);
    }

    private final View.OnClickListener mRelatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRelatedNewsClick(v);
        }
    };

    /**
     * The holder used is the one stored in the view's tag, which need not be this instance; a
     * click with no holder tag, no article or a non-positive group id does nothing. Any exception
     * thrown while handling the click is caught and only printed.
     */
    void onRelatedNewsClick(View v) {
        if (v == null) {
            return;
        }

        try {
            Object tag = v.getTag();
            RelatedNewsViewHolder holder = null;
            if (tag instanceof RelatedNewsViewHolder) {
                holder = (RelatedNewsViewHolder) tag;
            }

            if (holder == null || holder.article == null ||
                    holder.article.mGroupId <= 0) {
                return;
            }

            long groupId = holder.article.mGroupId;
            long itemId = holder.article.mItemId;
            int type = holder.article.mAggrType;
            // Marks the article read at tap time and repaints the title in the pressed color for
            // the cached nightMode.
            holder.article.mReadTimestamp = System.currentTimeMillis();
            holder.title.setSelected(false);

            if (holder.article.mReadTimestamp > 0) {
                holder.title.setTextColor(
                        res.getColor(ThemeR.getId(R.color.ssxinzi2_press, nightMode)));
            }

            JSONObject categoryObj = null;
            // The JSON object holding from_gid is built only when the source group id is positive.
            if (mFromGroupId > 0) {
                try {
                    categoryObj = new JSONObject();
                    categoryObj.put("from_gid", mFromGroupId);
                } catch (JSONException e) {
                    //never occur
                }
            }

            String openUrl = holder.article.mAppSchema;
            // If the article has an app schema and AppUtil reports the given external package
            // installed for it, that app is opened and only its own entry event is logged; the
            // click_related event is not sent.
            if (!StringUtils.isEmpty(openUrl) && AppUtil.isAppInstalled(context, "com.youku.phone", openUrl)) {
                AppUtil.startAdsAppActivity(context, openUrl);
                MobClickCombiner.onEvent(context, "detail", "enter_youku");
                return;
            }

            MobClickCombiner.onEvent(context, "detail", "click_related", mFromGroupId, 0);

            // A page URL takes precedence over the open URL. Either one is converted to a scheme
            // and launched, and the in-app detail page is not opened.
            if (!StringUtils.isEmpty(holder.article.mOpenPageUrl)) {
                String scheme = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenPageUrl);
                AppUtil.startAdsAppActivity(context, scheme);
                //需要打开url时,不打开新闻详情页,直接返回
                return;
            } else if (!StringUtils.isEmpty(holder.article.mOpenUrl)) {
                String scheme = AdsAppBaseActivity.tryConvertScheme(holder.article.mOpenUrl);
                AppUtil.startAdsAppActivity(context, scheme);
                //需要打开url时,不打开新闻详情页,直接返回
                return;
            }

            // On the default path the native detail screen opens for this group, switching to the
            // video detail screen when the group flags mark a video; the extras identify the
            // article and record click_related as the source.
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("view_single_id", true);
            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", type);
            intent.putExtra("detail_source", "click_related");
            intent.putExtra("group_flags", holder.article.mGroupFlags);
            if (ArticleItemUtil.isVideoFlag(holder.article.mGroupFlags)){
                intent.setClass(context, NewVideoDetailActivity.class);
            }
            if (mFromGroupId > 0) {
                intent.putExtra("from_gid", mFromGroupId);
            }
            context.startActivity(intent);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * When the setting has flipped, this repaints the row background, the title color (the pressed
     * color for read articles) and the divider. It reads article, so it needs a prior successful
     * bindItem.
     */
    public void tryRefreshTheme() {
        if (nightMode != appData.isNightModeToggled()) {
            boolean toggled = appData.isNightModeToggled();
            nightMode = toggled;
            ThemeCompat.setCommonClickableBackground(root, toggled);

            if (article.mReadTimestamp > 0) {
                title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2_press, nightMode)));
            } else {
                title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi2, toggled)));
            }

            divider.setImageResource(ThemeR.getId(R.color.detail_devider_line_bg, toggled));
        }
    }
}
