/*
 * Builds a subject line and body text from a share bean and hands them to ShareActionBuilder as a
 * link share. doAction picks a branch by the bean's runtime interface: entry item, article, essay
 * or short video. Each branch composes its text through ShareUtils or string format resources,
 * then calls share. It returns false when the context or bean is null, when the bean matches no
 * branch, or when an article has no title or an essay has no content.
 */
package com.ss.android.article.common.share.helper;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.common.share.R;
import com.ss.android.article.common.share.abs.AbsShareHelper;
import com.ss.android.article.common.share.interf.IShareArticleBean;
import com.ss.android.article.common.share.interf.IShareDataBean;
import com.ss.android.article.common.share.interf.IShareEntryItemBean;
import com.ss.android.article.common.share.interf.IShareEssayBean;
import com.ss.android.article.common.share.interf.IShareShortVideoBean;
import com.ss.android.article.common.share.utils.ShareUtils;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.helper.ShareActionBuilder;

public class CommonSystemShareHelper extends AbsShareHelper<IShareDataBean>{

    /**
     * Context used for every string resource lookup and passed to the builder; any Context works,
     * not only an activity.
     */
    private Context mAbsActivity;

    public CommonSystemShareHelper(Context context){
        this.mAbsActivity = context;
    }

    @Override
    public boolean doAction(IShareDataBean shareDataBean, Object... params) {
        boolean result = false;
        if(mAbsActivity == null || shareDataBean == null){
            return false;
        }
        // The instanceof checks run in this order, so a bean implementing several of these
        // interfaces takes the first matching branch.
        if (shareDataBean instanceof IShareEntryItemBean) {
            String shareText = ShareUtils.getEntryItemShareContent(mAbsActivity, 10, (IShareEntryItemBean)shareDataBean);
            return share(mAbsActivity.getString(R.string.app_name), shareText);
        } else if (shareDataBean instanceof IShareArticleBean) {
            IShareArticleBean shareFeedBean = (IShareArticleBean) shareDataBean;
            if (mAbsActivity != null && !StringUtils.isEmpty(shareFeedBean.getTitle())) {
                // When mAdid is zero or negative, removePromotionCode is true.
                String url = shareFeedBean.getShareUrlWithFrom("android_share", null, mAdid <=0);
                // system_share_fmt receives title, url and the download link in that order; the
                // subject is share_subject_fmt filled with the title alone.
                String shareText = String.format(mAbsActivity.getString(R.string.system_share_fmt), shareFeedBean.getTitle(), url, mAbsActivity.getString(R.string.app_download_link));
                return share(String.format(mAbsActivity.getString(R.string.share_subject_fmt), shareFeedBean.getTitle()), shareText);
            }

        }else if(shareDataBean instanceof  IShareEssayBean){
            IShareEssayBean shareEssayBean = (IShareEssayBean) shareDataBean;
            if(!StringUtils.isEmpty(shareEssayBean.getContent())){
                String shareText = ShareUtils.getEssayShareContent(mAbsActivity, null, (IShareEssayBean) shareDataBean);
                // Essays are shared with a null title.
                return share(null, shareText);
            }
        }else if(shareDataBean instanceof IShareShortVideoBean){
            IShareShortVideoBean shareFeedBean = (IShareShortVideoBean) shareDataBean;
            String title =shareFeedBean.getFinalTitle(mAbsActivity, -1);
            // An empty short-video title falls back to the app name, so the subject is never built
            // from an empty title.
            if(StringUtils.isEmpty(title)){
                title = mAbsActivity.getString(R.string.app_name);
            }
            shareFeedBean.getFinalDesc(mAbsActivity, -1);
            String url = shareFeedBean.getMediaShareUrl(mAbsActivity, "");
            String shareText = String.format(mAbsActivity.getString(R.string.system_share_fmt), title, url , mAbsActivity.getString(R.string.app_download_link));
            return share(String.format(mAbsActivity.getString(R.string.share_subject_fmt), title), shareText);
        }
        // result is never set to true, so reaching here always returns false.
        return result;
    }

    /**
     * Creates a link share action with the given text and title, which may be null, and returns
     * whatever the builder's share reports.
     */
    private boolean share(String title, String shareText) {
        return new ShareActionBuilder(mAbsActivity).setShareAction(ShareAction.link).withText(shareText).withTitle(title).share();
    }
}
