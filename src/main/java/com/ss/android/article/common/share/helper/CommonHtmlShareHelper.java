package com.ss.android.article.common.share.helper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.abs.AbsShareHelper;
import com.ss.android.article.common.share.entry.ArticleDetailShareBean;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareDataBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.IShareWDBean;
import com.ss.android.article.common.share.utils.ShareUtils;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.helper.ShareActionBuilder;

/**
 * 社会化分享的分享
 */
public class CommonHtmlShareHelper extends AbsShareHelper<IShareDataBean> {

    /**
     * Picks a share path from the bean's interface type. Article beans go to
     * ShareUtils.shareContent, which takes item id, content, view validity and picture flag from
     * an ArticleDetailShareBean passed as the first extra. Essay beans are turned into formatted
     * text from string resources and shared with copy_link. WD beans share their URL as text, with
     * their title. False is returned for a null context or bean, a bean of no matching type, or an
     * article without the detail extra.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both to load string resources and to build share actions. If it is null, doAction
     * returns false.
     */
    private Context mAbsActivity;

    public CommonHtmlShareHelper(Context context) {
        mAbsActivity = context;
    }

    @Override
    public boolean doAction(IShareDataBean shareDataBean, Object... extras) {
        if (PatchProxy.isSupport(new Object[]{shareDataBean, extras}, this, changeQuickRedirect, false, 43040, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareDataBean, extras}, this, changeQuickRedirect, false, 43040, new Class[]{IShareDataBean.class, Object[].class}, Boolean.TYPE);
        }
        if (mAbsActivity == null || shareDataBean == null)
            return false;

        // The checks run in a fixed order, so a bean that implements several interfaces takes only
        // the first matching branch.
        if (shareDataBean instanceof IShareArticleBean) {
            IShareArticleBean shareArticleDataBean = (IShareArticleBean) shareDataBean;
            if (mAbsActivity != null && shareArticleDataBean != null) {
                // Only the first extra is looked at. If it is missing or of another type, the
                // article branch falls through to return false.
                if (extras != null && extras.length > 0 && extras[0] instanceof ArticleDetailShareBean) {
                    ArticleDetailShareBean shareBean = (ArticleDetailShareBean) extras[0];
                    if (shareBean != null) {
                        return ShareUtils.shareContent(mAbsActivity,
                                shareBean.getItemId(), shareBean.getContent(), shareArticleDataBean,
                                shareBean.isViewValid(), shareBean.isNativePicureArticle());
                    }
                }
            }
        } else if (shareDataBean instanceof IShareEssayBean) {
            IShareEssayBean shareEssayBean = shareDataBean instanceof IShareEssayBean ? (IShareEssayBean)shareDataBean : null;
            if (shareEssayBean != null) {
                String title = mAbsActivity.getString(R.string.clip_title);
                // Both arguments are "copy", so the URL is tagged as coming from the copy path.
                String sourceUrl = shareEssayBean.getShareUrlWithFrom("copy","copy");
                // The photo tip is added only when a large image exists. Otherwise an empty string
                // fills its slot in the pattern.
                String imgTips = shareEssayBean.getLargeImage()!=null?mAbsActivity.getString(R.string.share_photo_tip):"";
                // The pattern is filled with three arguments in this order: content, image tip,
                // source URL. The resource must expect that order.
                String content = String.format(mAbsActivity.getString(R.string.quickaction_copy_pattern),shareEssayBean.getContent(), imgTips, sourceUrl);
                return new ShareActionBuilder(mAbsActivity).setShareAction(ShareAction.copy_link).withText(content).withTitle(title).share();
            }
        } else if (shareDataBean instanceof IShareWDBean) {
            IShareWDBean shareWDBean = shareDataBean instanceof IShareWDBean ? (IShareWDBean)shareDataBean : null;
            if (shareWDBean != null) {
                // The share URL itself is the copied text, and the bean's title goes with it.
                return new ShareActionBuilder(mAbsActivity).setShareAction(ShareAction.copy_link).withText(shareWDBean.getShareUrl()).withTitle(shareWDBean.getTitle()).share();
            }
        }
        return false;
    }

}
