/*
 * Handles item clicks in a share dialog for a question. Each QQ, WEIXIN or WEIXIN_MOMENTS click
 * logs an event under mEventName and then builds a share from the ShareData stored by
 * setShareData. Action 11 passes the question to CommonHtmlShareHelper instead. setShareData must
 * run before any click, because onMoreActionItemClick ignores every action while mShareData is
 * null. The target URL is the stored share URL with tracking parameters added, the title falls
 * back to the app name, and the image falls back to a fixed URL.
 */
package com.ss.android.wenda.share;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.article.common.share.helper.CommonHtmlShareHelper;
import com.ss.android.article.common.share.helper.CommonWXShareHelper;
import com.ss.android.article.share.dialog.BaseDialog;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.helper.ShareActionBuilder;
import com.ss.android.article.share.interf.IActionListener;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.ugc.R;
import com.ss.android.wenda.model.Question;

import org.json.JSONObject;

public class WDShareActionListener implements IActionListener{
    public static final String MOBILE_QQ = "mobile_qq";
    public static final String VALUE_UTM_MEDIUM = "topic_android";
    public static final String VALUE_UTM_CAMPAIGN = "client_share";
    public static final String PARAM_TT_FROM = "tt_from";
    public static final String PARAM_UTM_SOURCE = "utm_source";
    public static final String PARAM_UTM_CAMPAIGN = "utm_campaign";
    public static final String PARAM_UTM_MEDIUM = "utm_medium";
    public static final String PARAM_WXSHARE_COUNT = "wxshare_count";
    /**
     * Event name used for every click log; the label passed with it names the share target.
     */
    public final String mEventName;
    private ShareData mShareData;
    private Activity mActivity;
    /**
     * Extra JSON attached to each click event. setShareData creates it on first call and stores
     * the share source in it when the data is non-null.
     */
    private JSONObject mShareExtJson;
    private Question mQuestion;
    public static final String WEIXIN = "weixin";
    public static final String WEIXIN_MOMENTS = "weixin_moments";
    public static final String QZONE = "qzone";
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WDShareActionListener(Activity activity, String event, Question question) {
        mActivity = activity;
        mEventName = event;
        mQuestion = question;
    }

    @Override
    public boolean onMoreActionItemClick(MoreItem moreItem, View view, BaseDialog baseDialog) {
        // When PatchProxy.isSupport reports support for this call, accessDispatch runs in its
        // place and its result is returned, skipping the body; the same guard opens most methods
        // below.
        if (PatchProxy.isSupport(new Object[]{moreItem, view, baseDialog}, this, changeQuickRedirect, false, 58353, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{moreItem, view, baseDialog}, this, changeQuickRedirect, false, 58353, new Class[]{MoreItem.class, View.class, BaseDialog.class}, Boolean.TYPE)).booleanValue();
        }
        // Without share data nothing can be built, so every action is ignored, including action
        // 11, which does not read mShareData.
        if (!checkConditions()) {
            return false;
        }
        // Action ids: 3 shares to MOBILE_QQ, 2 to a WEIXIN chat, 1 to WEIXIN_MOMENTS, and 11 hands
        // the question to CommonHtmlShareHelper; any other id does nothing.
        switch (moreItem.actionId) {
            case 3:
                MobClickCombiner.onEvent(mActivity, mEventName, "share_qq", 0L, 0L, mShareExtJson);
                shareToQQ(mShareData);
                break;
            case 2:
                MobClickCombiner.onEvent(mActivity, mEventName, "share_weixin", 0L, 0L, mShareExtJson);
                shareToWX(mShareData, false);
                break;
            case 1:
                MobClickCombiner.onEvent(mActivity, mEventName, "share_weixin_moments", 0L, 0L, mShareExtJson);
                shareToWX(mShareData, true);
                break;
            case 11:
                new CommonHtmlShareHelper(mActivity).doAction(mQuestion, new Object[0]);
                break;
            default:
                break;
        }
        // False is returned on every path, including after a share has started.
        return false;
    }

    private boolean checkConditions() {
        return mShareData != null;
    }

    /**
     * Stores the data that later clicks use and records shareSource under "source" in the event
     * JSON. Passing null disables clicks but leaves an earlier source in the JSON. Any exception
     * from put is swallowed.
     */
    public void setShareData(ShareData shareData, String shareSource) {
        if (PatchProxy.isSupport(new Object[]{shareData, shareSource}, this, changeQuickRedirect, false, 58354, new Class[]{ShareData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareData, shareSource}, this, changeQuickRedirect, false, 58354, new Class[]{ShareData.class, String.class}, Void.TYPE);
            return;
        }
        mShareData = shareData;
        if (mShareExtJson == null) {
            mShareExtJson = new JSONObject();
        }
        if (shareData != null) {
            try {
                mShareExtJson.put("source", shareSource);
            } catch (Exception e) {
            }
        }
    }

    public void shareToWX(ShareData content, boolean isTimeline) {
        if (PatchProxy.isSupport(new Object[]{content, new Byte((byte) (isTimeline ? 1 : 0))}, this, changeQuickRedirect, false, 58355, new Class[]{ShareData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Byte((byte) (isTimeline ? 1 : 0))}, this, changeQuickRedirect, false, 58355, new Class[]{ShareData.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The same id serves as both tt_from and utm_source: WEIXIN for a chat, WEIXIN_MOMENTS for
        // the timeline.
        String targetUrl = getShareUrl(content, isTimeline ? WEIXIN_MOMENTS : WEIXIN, isTimeline ? WEIXIN_MOMENTS : WEIXIN);
        String title = getForwardTitle(content);
        // Timeline shares reuse the title as their text; chat shares use the content.
        String text = isTimeline ? title : getForwardContent(content);
        String imgUrl = getForwardImageUrl(content);
        // Title and source come from the stored mShareData rather than from content, together with
        // 1 for timeline or 0 for chat.
        CommonWXShareHelper.setAnswerListRespEntry(this.mShareData.mTitle, this.mShareData.mShareSource, isTimeline ? 1 : 0);
        // The builder also takes the app-wide WeChat extended-object flag from AppData.
        new ShareActionBuilder(mActivity, AppData.inst().getWeixinExtndObjectEnabled()).setShareAction(isTimeline ? ShareAction.wxtimeline : ShareAction.wx).withTargetUrl(targetUrl).withTitle(title).withText(text).withMedia(new ShareImageBean(imgUrl)).share();
    }

    public void shareToQQ(ShareData content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 58356, new Class[]{ShareData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 58356, new Class[]{ShareData.class}, Void.TYPE);
            return;
        }
        String targetUrl = getShareUrl(content, MOBILE_QQ, MOBILE_QQ);
        String title = getForwardTitle(content);
        String forwardContent = getForwardContent(content);
        String imgUrl = getForwardImageUrl(content);
        new ShareActionBuilder(mActivity).setShareAction(ShareAction.qq).withText(forwardContent).withTitle(title).withTargetUrl(targetUrl).withMedia(new ShareImageBean(imgUrl)).share();
    }

    /**
     * Builds the tracked share URL from the stored mShareUrl; the result is "" when the URL,
     * fromId or utmSource is empty.
     */
    private String getShareUrl(ShareData shareData, String fromId, String utmSource) {
        if (PatchProxy.isSupport(new Object[]{shareData, fromId, utmSource}, this, changeQuickRedirect, false, 58357, new Class[]{ShareData.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareData, fromId, utmSource}, this, changeQuickRedirect, false, 58357, new Class[]{ShareData.class, String.class, String.class}, String.class);
        }
        String url = shareData.mShareUrl;
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(fromId) || StringUtils.isEmpty(utmSource)) {
            return "";
        }
        // Example: for WEIXIN the builder adds wxshare_count=1, tt_from=weixin, utm_source=weixin,
        // utm_medium=topic_android and utm_campaign=client_share; for MOBILE_QQ, wxshare_count is
        // left out.
        UrlBuilder builder = new UrlBuilder(url);
        if (!StringUtils.isEmpty(fromId)) {
            if (WEIXIN.equals(fromId) || WEIXIN_MOMENTS.equals(fromId)) {
                builder.addParam(PARAM_WXSHARE_COUNT, 1);
            }
            builder.addParam("tt_from", fromId);
        }
        if (!StringUtils.isEmpty(utmSource)) {
            builder.addParam(PARAM_UTM_SOURCE, utmSource);
        }
        builder.addParam(PARAM_UTM_MEDIUM, VALUE_UTM_MEDIUM);
        builder.addParam(PARAM_UTM_CAMPAIGN, VALUE_UTM_CAMPAIGN);
        return builder.build();
    }

    private String getForwardTitle(ShareData shareData) {
        if (PatchProxy.isSupport(new Object[]{shareData}, this, changeQuickRedirect, false, 58358, new Class[]{ShareData.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareData}, this, changeQuickRedirect, false, 58358, new Class[]{ShareData.class}, String.class);
        }
        String title = shareData.mTitle;
        // An empty title falls back to the app_name string resource.
        if (StringUtils.isEmpty(title)) {
            return this.mActivity.getString(R.string.app_name);
        }
        return title;
    }

    private String getForwardContent(ShareData shareData) {
        return shareData.mContent;
    }

    /**
     * Being static, it passes null as the target and true as the static flag to PatchProxy.
     */
    private static String getForwardImageUrl(ShareData shareData) {
        if (PatchProxy.isSupport(new Object[]{shareData}, null, changeQuickRedirect, true, 58359, new Class[]{ShareData.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareData}, null, changeQuickRedirect, true, 58359, new Class[]{ShareData.class}, String.class);
        }
        String url = shareData.mImageUrl;
        // An empty image URL falls back to a fixed default image.
        if (StringUtils.isEmpty(url)) {
            return "http://p0.pstatp.com/medium/6399/2275149767";
        }
        return url;
    }
}
