/*
 * Drives the header area of the picture-group detail page. The first header holds the ad layout
 * and an optional text-link view, and the second holds the content wrapper and a sofa entry. The
 * constructor looks up those child views and records the current night-mode setting. bindItem
 * stores the article and hides the sofa entry unless the ArticleInfo bound earlier has the same
 * group id. bindArticleInfo stores the info and rebuilds the text link. tryRefreshTheme recolours
 * only when the night-mode setting differs from the last value it saw. Because bindItem compares
 * against mInfo, the order of the two bind calls decides whether the sofa is hidden.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfigUtils;
import com.ss.android.article.base.feature.detail2.widget.ad.TextLinkView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.detail.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

/**
 * 组图头部
 */
public class NewPicGroupInfoHolder {

    public static final String TAG = "ArticleInfoHolder";

    /**
     * Activity rather than a plain Context, because the link click handler starts activities from
     * it and theme refresh reads colours from its resources.
     */
    private final Activity mContext;
    private final AppData mAppData;

    public ViewGroup mAdLayout;

    public Article mItem;
    public ArticleInfo mInfo;
    /**
     * 用于添加text link view的view
     */
    public ViewGroup mFirstHeader;
    /**
     * 用于添加文章内容区域的view
     */
    public final View mSecondHeader;
    /**
     * 内容区view
     */
    public View mSecondHeaderContent;

    public TextLinkView mTextLinkLayout;
    /**
     * The night-mode value last applied; tryRefreshTheme compares against it to skip work when
     * nothing changed.
     */
    private boolean mIsNightMode = false;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**************************************组图样式调整**************************************************/

    /**
     * 沙发view
     */
    private View mSofaLayout;
    public TextView mSofaText;


    /**
     * secondHeader must contain sofa_layout, and that layout must contain sofa_text; otherwise the
     * lookups that follow dereference null.
     */
    public NewPicGroupInfoHolder(Activity context, ViewGroup firstHeader, View secondHeader) {
        mContext = context;
        mAppData = AppData.inst();
        mIsNightMode = mAppData.isNightModeToggled();

        mFirstHeader = firstHeader;
        mSecondHeader = secondHeader;

        mAdLayout = (ViewGroup) firstHeader.findViewById(R.id.ad_layout);

        //组图样式更新
        mSecondHeaderContent = secondHeader.findViewById(R.id.contents_wrapper);
        mSofaLayout = secondHeader.findViewById(R.id.sofa_layout);
        mSofaText = (TextView) mSofaLayout.findViewById(R.id.sofa_text);

        //调整背景配色
        DetailStyleConfigUtils.updateBackgroundColor(1,mFirstHeader);
    }

    public void bindItem(Article item){
        // When a redirect is registered and supported, the call is forwarded and the body below is
        // skipped; the other methods here follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 35928, new Class[]{Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 35928, new Class[]{Article.class}, Void.TYPE);
            return;
        }
        mItem = item;
        // Example: if the stored info has groupId 100 and the item has mGroupId 200, the sofa is
        // hidden. If both are 100, the visibility is left as it was and is not forced visible. A
        // null item, or no info bound yet, also hides it.
        if (mInfo == null || item == null || mInfo.groupId != item.mGroupId) {
            //如果不是同一篇文章，隐藏沙发入口
            mSofaLayout.setVisibility(View.GONE);
        }
    }

    public void setSofaVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35929, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35929, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Lets callers show the sofa entry explicitly, since bindItem only ever hides it.
        mSofaLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindArticleInfo(ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 35930, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 35930, new Class[]{ArticleInfo.class}, Void.TYPE);
            return;
        }
        mInfo = info;
        // A null info still overwrites mInfo, and any existing text-link view stays attached.
        if(mInfo == null){
            return;
        }

        // 标题上部超链接部分
        bindTextLink(mInfo);
    }

    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35931, new Class[0], Void.TYPE);
            return;
        }
        boolean isNightMode;
        Resources res = mContext.getResources();
        isNightMode = mAppData.isNightModeToggled();
        // Returns before touching any view when the mode is unchanged, so repeated calls cost only
        // a settings read.
        if (mIsNightMode == isNightMode)
            return;
        mIsNightMode = isNightMode;

        if (mTextLinkLayout != null) {
            mTextLinkLayout.refreshTheme(isNightMode);
        }

        // The same colour resource is used for both modes; the colour value is read at this moment
        // from the current resources.
        int backgroundRes = R.color.ssxinmian4;
        int backgroundColor = mContext.getResources().getColor(backgroundRes);

        DetailStyleConfigUtils.updateBackgroundColor(1,mFirstHeader,backgroundColor);
        mSecondHeaderContent.setBackgroundColor(backgroundColor);

        mSofaText.setTextColor(res.getColor(R.color.ssxinzi5));
    }

    /**
     * 标题上边链接文字
     */
    private void bindTextLink(final ArticleInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 35932, new Class[]{ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 35932, new Class[]{ArticleInfo.class}, Void.TYPE);
            return;
        }
        // With no textLink, nothing changes and a link view from an earlier bind stays in the
        // header.
        if (info.textLink != null){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            // 8dp bottom margin, converted to pixels for this device's density.
            lp.bottomMargin = (int)UIUtils.dip2Px(mContext, 8);
            // Removes the earlier link view before adding a new one, so rebinding never stacks two
            // link views in the first header.
            if (mTextLinkLayout != null) {
                mFirstHeader.removeView(mTextLinkLayout);
            }
            mTextLinkLayout = new TextLinkView(mContext);
            mTextLinkLayout.setLayoutParams(lp);
            //往外部挂
            mFirstHeader.addView(mTextLinkLayout);

            mTextLinkLayout.setTitleText(info.textLink.mTitle);
            mTextLinkLayout.setTitleOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 35933, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 35933, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Reads info.textLink at click time rather than capturing it, so a link
                    // cleared after binding turns the click into a no-op.
                    if(info.textLink == null){
                        return;
                    }

                    // HTTP URLs open in the in-app BrowserActivity with the link's web title
                    // passed as the "title" extra.
                    if (TTUtils.isHttpUrl(info.textLink.mWebUrl)) {
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("title", info.textLink.mWebTitle);
                        intent.setData(Uri.parse(info.textLink.mWebUrl));
                        mContext.startActivity(intent);
                    } else {
                        // Any other URI is handed to the system as a generic VIEW intent, leaving
                        // the choice of handler to whatever app claims it.
                        Uri main_action_uri = Uri.parse(info.textLink.mWebUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, main_action_uri);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

}
