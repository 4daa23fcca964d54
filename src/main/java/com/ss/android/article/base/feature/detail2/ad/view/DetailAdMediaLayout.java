/*
 * Shows a media ad on an article detail page. init pads the card and looks up the image, title,
 * label and description views. bindData fills those views from info.mediaAd, builds a small JSON
 * of logging extras, and installs a click handler that logs the click and opens the ad's web URL.
 * refreshTheme recolors the text and swaps the day or night backgrounds. init must run before
 * bindData and refreshTheme, because both use the view fields it assigns.
 */
package com.ss.android.article.base.feature.detail2.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.widget.ad.AdBaseView;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.theme.ThemeR;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailAdMediaLayout extends AdBaseView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * JSON keys for the click-event extras that bindData builds.
     */
    private final String LOG_EXTRA = "log_extra";
    private final String ITEM_ID = "item_id";
    private final String ITEM_MEDIA_ID = "media_id";

    /**
     * Rebuilt on each bindData and sent with each click event. If a JSONException occurs, it keeps
     * only the keys put before the failure.
     */
    JSONObject mExtJson;

    private NightModeAsyncImageView mMediaPic;
    private TextView mTitle;
    private TextView mLabel;
    private EllipsisTextView mContent;

    public DetailAdMediaLayout(Context context) {
        super(context);
    }

    public DetailAdMediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_detail_ad_media;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35338, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35338, new Class[0], Void.TYPE);
            return;
        }
        super.init();

        // The float pixel value from dip2Px is truncated by the cast, e.g. 18.75 becomes 18, and
        // the result is used on all four sides.
        int padding = (int)UIUtils.dip2Px(getContext(), 12.5f);
        setPadding(padding, padding, padding, padding);

        // These casts throw ClassCastException if the ids belong to other view types in the
        // layout.
        mMediaPic = (NightModeAsyncImageView)findViewById(R.id.ad_media_pic);
        mTitle = (TextView) findViewById(R.id.ad_media_title);
        mLabel = (TextView)findViewById(R.id.ad_media_label);
        mContent = (EllipsisTextView)findViewById(R.id.ad_media_content);
    }

    /**
     * Expects info and info.mediaAd to be non-null. Each call replaces the previous click
     * listener, and the new listener captures this info.
     */
    public void bindData(final ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 35339, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 35339, new Class[]{ArticleInfo.class}, Void.TYPE);
            return;
        }
        mMediaPic.setUrl(info.mediaAd.mImage);
        // Divides width by height as floats, e.g. 690x388 gives about 1.78. A zero height yields
        // Infinity, or NaN if both are zero, instead of throwing.
        float ratio = (float) info.mediaAd.mImageWidth / (float)info.mediaAd.mImageHeight;
        mMediaPic.setAspectRatio(ratio);

        mTitle.setText(info.mediaAd.mTitle);
        mContent.setText(info.mediaAd.mDescription);
        try {
            mExtJson = new JSONObject();
            mExtJson.put(LOG_EXTRA, info.mediaAd.mLogExtra);
            mExtJson.put(ITEM_ID, info.itemId);
            // media_id is added only when info.mPgcUser is set.
            if (info.mPgcUser != null) {
                mExtJson.put(ITEM_MEDIA_ID, info.mPgcUser.id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 35341, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 35341, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String url = info.mediaAd.mWebUrl;
                // The URL is scheme-converted and then gets the common params. An empty result
                // skips both the click event and the launch, so nothing is logged for an ad
                // without a usable URL.
                url = AdsAppActivity.tryConvertScheme(url);
                url = AppLogNewUtils.addCommonParams(url, false);
                if (!StringUtils.isEmpty(url)) {
                    MobClickCombiner.onEvent(getContext(), "detail_ad", "click", info.mediaAd.mId, 0,
                            mExtJson);
                    AppUtil.startAdsAppActivity(getContext(), url);
                }

            }
        });
    }

    @Override
    public void refreshTheme(boolean nightMode) {
        if (PatchProxy.isSupport(new Object[]{nightMode ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35340, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nightMode ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 35340, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.refreshTheme(nightMode);
        Resources res = getResources();
        mMediaPic.onNightModeChanged(nightMode);
        mTitle.setTextColor(res.getColorStateList(R.color.ssxinzi1));
        mLabel.setTextColor(res.getColorStateList(R.color.ssxinzi6));
        mContent.setTextColor(res.getColorStateList(R.color.ssxinzi3));

        // ThemeR.getId resolves each drawable to the id for the given mode before it is applied to
        // the label and to the whole card.
        int id = R.drawable.detail_ad_media_tuiguang;
        id = ThemeR.getId(id, nightMode);
        mLabel.setBackgroundResource(id);

        id = R.drawable.detail_ad_bg;
        id = ThemeR.getId(id, nightMode);
        setBackgroundResource(id);
    }
}
