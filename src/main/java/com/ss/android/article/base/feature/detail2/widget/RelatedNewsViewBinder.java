/*
 * Binds one related-news item to a row view and reacts to clicks on it. initView must run first:
 * it finds the root, label, divider and title views and attaches the click listener, and every
 * later method uses those views. bindItem then stores the item, parses its label colors, colors
 * the label, sets title and label text, applies the font size and recolors for the current night
 * mode. A click marks the title with the pressed color, logs a "click_related" event with the
 * source group id, and opens the item's page URL. The nightMode field remembers which mode was
 * last applied, so tryRefreshTheme recolors only when the app's mode differs from it.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.ILogEventContext;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeCompat;
import com.ss.android.theme.ThemeR;

public class RelatedNewsViewBinder {
    public static final String TAG = "RelatedNewsViewBinder";
    /**
     * Indexed by the font-size preference after setTextFont clamps it to 0..3; every entry is 16,
     * so the title is 16sp at every setting.
     */
    public static final int[] RELATED_FONT_SIZE = new int[]{16, 16, 16, 16};
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These view fields stay null until initView runs.
     */
    public View root;
    public TextView label;
    public ImageView divider;
    public TextView title;
    public Context context;
    public final Resources res;
    public ArticleInfo.RelatedNews relatedNews;

    /**
     * appData is assigned here, so bindItem and tryRefreshTheme can read the night-mode flag and
     * font preference without a lookup.
     */
    public RelatedNewsViewBinder(Context context) {
        this.context = context;
        appData = AppData.inst();
        res = context.getResources();
    }

    /**
     * Starts false, so tryRefreshTheme does nothing until the app reports night mode.
     */
    public boolean nightMode = false;

    public void initView(View view, int position) {
        // When PatchProxy.isSupport is true, accessDispatch runs in place of the body and the
        // method returns at once; every method here begins with this same guard.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 37616, new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 37616, new Class[]{View.class, int.class}, void.class);
            return;
        }
        mPosition = position;
        root = view.findViewById(R.id.root);
        label = view.findViewById(R.id.label);
        divider = view.findViewById(R.id.divider);
        title = view.findViewById(R.id.title);
        bindListener();
    }

    public void bindItem(ArticleInfo.RelatedNews relatedNews, long fromGroupId) {
        if (PatchProxy.isSupport(new Object[]{relatedNews, new Long(fromGroupId)}, this, changeQuickRedirect, false, 37617, new Class[]{ArticleInfo.RelatedNews.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{relatedNews, new Long(fromGroupId)}, this, changeQuickRedirect, false, 37617, new Class[]{ArticleInfo.RelatedNews.class, long.class}, void.class);
            return;
        }
        // An item with no positive groupId is skipped, and the views keep whatever the last bind
        // left.
        if (relatedNews == null || relatedNews.groupId <= 0) {
            return;
        }
        this.relatedNews = relatedNews;
        mFromGroupId = fromGroupId;
        // extractColors must run before setLabelColor, because it sets the mHasLabelColor flag and
        // the colors that setLabelColor reads.
        extractColors();

        setLabelColor(appData.isNightModeToggled());
        bindTitle();
        setTextFont();
        tryRefreshTheme();
    }

    private void extractColors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37618, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37618, new Class[0], void.class);
            return;
        }
        // When typeColorNight is empty, the night color falls back to the day color, so the label
        // looks the same in both modes.
        if (!StringUtils.isEmpty(relatedNews.typeColor)) {
            // The int cast truncates the result, so a pixel value such as 1.5 becomes a 1px
            // stroke.
            mLabelStrokeWidth = (int) UIUtils.dip2Px(context, 0.5f);
            mLabelColor = Color.parseColor(relatedNews.typeColor);
            mLabelColorNight = StringUtils.isEmpty(relatedNews.typeColorNight) ? mLabelColor : Color.parseColor(relatedNews.typeColorNight);
            mHasLabelColor = true;
        } else {
            mHasLabelColor = false;
        }
    }

    private void bindTitle() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37619, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37619, new Class[0], void.class);
            return;
        }
        if(relatedNews==null){
            return;
        }
        title.setText(relatedNews.title);
        // An empty typeName leaves the label's text and visibility unchanged, since nothing here
        // hides it.
        if (!StringUtils.isEmpty(relatedNews.typeName)) {
            label.setText(relatedNews.typeName);
            label.setVisibility(View.VISIBLE);
        }
    }

    private void setLabelColor(boolean night) {
        if (PatchProxy.isSupport(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37620, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(night ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37620, new Class[]{boolean.class}, void.class);
            return;
        }
        // The label background must be a GradientDrawable for this cast to work; mutate() keeps
        // the stroke change from reaching other views that share the same drawable state.
        if (mHasLabelColor) {
            int color = night ? mLabelColorNight : mLabelColor;
            ((GradientDrawable) label.getBackground().mutate()).setStroke(mLabelStrokeWidth, color);
            label.setTextColor(color);
        }
    }

    private void setTextFont() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37621, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37621, new Class[0], void.class);
            return;
        }
        int fontSizeIndex = appData.getFontSizePref();
        // Out-of-range values fall back to index 0; for example, a preference of 5 becomes 0 and
        // gives 16sp.
        if (fontSizeIndex < 0 || fontSizeIndex > 3) {
            fontSizeIndex = 0;
        }
        title.setTextSize(RELATED_FONT_SIZE[fontSizeIndex]);
    }

    private void bindListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37622, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37622, new Class[0], void.class);
            return;
        }
        root.setOnClickListener(mRelatedListener);
    }

    /**
     * A single listener is created with the binder, and bindListener attaches it to root.
     */
    private final View.OnClickListener mRelatedListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37626, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37626, new Class[]{View.class}, void.class);
                return;
            }
            onRelatedNewsClick(v);
        }
    };

    /**
     * The clicked view's tag must be a RelatedNewsViewBinder; otherwise nothing happens.
     */
    void onRelatedNewsClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37623, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37623, new Class[]{View.class}, void.class);
            return;
        }
        if (v == null) {
            return;
        }
        // Any Throwable raised while handling the click is caught and printed, so it never leaves
        // the click handler.
        try {
            Object tag = v.getTag();
            RelatedNewsViewBinder holder = tag instanceof RelatedNewsViewBinder ? (RelatedNewsViewBinder) tag : null;
            if (holder != null && holder.relatedNews != null && holder.relatedNews.groupId > 0) {
                // The timestamp is stored on this binder, and tryRefreshTheme later reads it to
                // keep ssxinzi1_press rather than ssxinzi1.
                mReadTimeStamp = System.currentTimeMillis();
                holder.title.setSelected(false);
                if (mReadTimeStamp > 0) {
                    holder.title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi1_press, nightMode)));
                }
                String ev = "detail";
                // The event name is "detail" unless the context supplies its own through
                // ILogEventContext.
                if (context instanceof ILogEventContext) {
                    ev = ((ILogEventContext) context).getEventName();
                }
                MobClickCombiner.onEvent(context, ev, "click_related", mFromGroupId, 0);
                // The page opens only when the URL is non-empty; the event above is logged either
                // way.
                if (!StringUtils.isEmpty(relatedNews.openPageUrl)) {
                    String url = relatedNews.openPageUrl;
                    AppUtil.startAdsAppActivity(context, url);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Zero until a click; any positive value makes theme refreshes use the pressed title color.
     */
    private long mReadTimeStamp;//点击引起的主题切换是生效
    private int mPosition;
    private int mLabelStrokeWidth;
    private int mLabelColor;
    private int mLabelColorNight;
    private boolean mHasLabelColor;
    private long mFromGroupId;
    public AppData appData;

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37624, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37624, new Class[0], void.class);
            return;
        }
        // When the mode is unchanged, nothing below runs; for example, with both values false on a
        // first bind in day mode, the views keep their layout colors.
        if (nightMode == appData.isNightModeToggled()) {
            return;
        }
        nightMode = appData.isNightModeToggled();
        ThemeCompat.setCommonClickableBackground(root, nightMode);

        if (mReadTimeStamp > 0) {
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi1_press, nightMode)));
        } else {
            title.setTextColor(res.getColor(ThemeR.getId(R.color.ssxinzi1, nightMode)));
        }
        // Items with their own label color keep it and only switch between the day and night
        // variant.
        if (mHasLabelColor) {
            setLabelColor(nightMode);
        } else {
            // Without a color from the item, the label uses the shared drawable and ssxinzi6.
            // Both are chosen by nightMode.
            label.setBackgroundDrawable(context.getResources().getDrawable(ThemeR.getId(R.drawable.bg_detail_label, nightMode)));
            label.setTextColor(context.getResources().getColor(ThemeR.getId(R.color.ssxinzi6, nightMode)));
        }
        divider.setImageResource(ThemeR.getId(R.color.detail_devider_line_bg, nightMode));
    }

    /**
     * GONE removes the divider from layout, so it takes no space at all.
     */
    public void hideDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37625, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37625, new Class[0], void.class);
            return;
        }
        divider.setVisibility(View.GONE);
    }
}
