/*
 * Builds the user info header from header_user_info around a VideoDetailUserFollowLayout and links
 * it to a scrolling container and to a second follow layout supplied by a fragment. The
 * constructor inflates the view at once, so getRootView is valid from construction on. Before a
 * follow starts, the header layout calls onFollowPre. That call scrolls a ListView to position 1,
 * shows progress on the fragment layout and registers this holder on the follow button.
 * onFollowActionDone then copies the fragment layout's fan count into the header.
 */
package com.ss.android.article.base.feature.detail2.video.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.video.VideoDetailUserFollowLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;

public class UserInfoHolder implements View.OnClickListener, FollowButton.FollowActionDoneListener, VideoDetailUserFollowLayout.OnFollowPreAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NightModeAsyncImageView mAttentionTip;
    private RelativeLayout mAttentionTipContainer;
    private Context mContext;
    private FollowButton mFollowButton;
    /**
     * Layout owned by the fragment; onFollowPre, onClick and onFollowActionDone act on it only
     * after setFragmentUserInfoView has set it.
     */
    private VideoDetailUserFollowLayout mFromFragmentUserInfoView;
    private boolean mIsShowing;
    /**
     * Any ViewGroup is accepted, but the scroll-to-position calls apply only when it is a
     * ListView.
     */
    private ViewGroup mListView;
    private View mRoot;
    private VideoDetailUserFollowLayout mUserFollowLayout;

    public UserInfoHolder(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mListView = viewGroup;
        initView(viewGroup);
    }

    private void initView(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 37309, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 37309, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Inflated with attachToRoot false, so the container supplies only layout params and the
        // caller must add getRootView itself.
        this.mRoot = LayoutInflater.from(this.mContext).inflate(R.layout.header_user_info, viewGroup, false);
        this.mUserFollowLayout = (VideoDetailUserFollowLayout) this.mRoot.findViewById(R.id.user_info);
        // Makes the follow layout call onFollowPre on this holder before it starts a follow.
        this.mUserFollowLayout.setOnFollowPreAction(this);
    }

    public View getRootView() {
        return this.mRoot;
    }

    public void setFragmentUserInfoView(VideoDetailUserFollowLayout videoDetailUserFollowLayout) {
        this.mFromFragmentUserInfoView = videoDetailUserFollowLayout;
    }

    public void setVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37310, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37310, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hides or shows only the follow layout, not the inflated root; 8 is GONE.
        UIUtils.setViewVisibility(this.mUserFollowLayout, z ? 0 : 8);
    }

    public void setData(Article article, ArticleInfo articleInfo) {
        if (PatchProxy.isSupport(new Object[]{article, articleInfo}, this, changeQuickRedirect, false, 37311, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{article, articleInfo}, this, changeQuickRedirect, false, 37311, new Class[]{Article.class, ArticleInfo.class}, Void.TYPE);
        } else if (this.mUserFollowLayout != null) {
            this.mUserFollowLayout.bind(article, articleInfo);
        }
    }

    public void onNightTheme(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37312, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37312, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mUserFollowLayout != null) {
            this.mUserFollowLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.ssxinmian4));
            // The background color is set before the layout is told the new mode.
            this.mUserFollowLayout.onNightModeChanged(z);
        }
    }

    public void onFollowPre() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37313, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37313, new Class[0], Void.TYPE);
            return;
        }
        // Needs more than one child so that position 1 exists; the list then scrolls to that row
        // while the fragment's layout shows follow progress.
        if ((this.mListView instanceof ListView) && this.mListView.getChildCount() > 1 && this.mFromFragmentUserInfoView != null) {
            ((ListView) this.mListView).setSelection(1);
            this.mFromFragmentUserInfoView.showFollowProgress();
        }
        // The follow button is fetched on the first follow and cached, but the listener is
        // registered again on every call.
        if (this.mFollowButton == null && this.mUserFollowLayout != null) {
            this.mFollowButton = this.mUserFollowLayout.getFollowButton();
        }
        if (this.mFollowButton != null) {
            this.mFollowButton.setFollowActionDoneListener(this);
        }
    }

    public void showTip(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37314, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37314, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mAttentionTip != null) {
            // Acts only when the tip image exists; showing the tip also registers this holder as
            // the container's click handler and stops the follow button's progress.
            UIUtils.setViewVisibility(this.mAttentionTipContainer, 0);
            this.mAttentionTipContainer.setOnClickListener(this);
            this.mAttentionTip.setRotation(0.0f);
            this.mIsShowing = true;
            if (this.mFollowButton != null) {
                this.mFollowButton.hideProgress(true);
            }
        }
    }

    public void hideTip(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37315, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 37315, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mAttentionTip != null) {
            this.mAttentionTip.setRotation(180.0f);
            UIUtils.setViewVisibility(this.mAttentionTipContainer, 8);
            // Rotation ends at 0 after hiding, so the next showTip starts from the same angle.
            this.mAttentionTip.setRotation(0.0f);
            this.mIsShowing = false;
        }
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37316, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 37316, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A tap on the tip container shows the tip, which stops button progress, then scrolls to
        // position 1 and reveals the fragment's layout.
        showTip(false);
        if (this.mListView instanceof ListView) {
            ((ListView) this.mListView).setSelection(1);
        }
        if (this.mFromFragmentUserInfoView != null) {
            UIUtils.setViewVisibility(this.mFromFragmentUserInfoView, 0);
            this.mFromFragmentUserInfoView.clickTip();
        }
    }

    public boolean onFollowActionDone(boolean z, int i, int i2, BaseUser baseUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), baseUser}, this, changeQuickRedirect, false, 37317, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), baseUser}, this, changeQuickRedirect, false, 37317, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, BaseUser.class}, Boolean.TYPE)).booleanValue();
        }
        // Only result codes 0 and 1009 copy the count, and only when both layouts are set; e.g. if
        // the fragment layout reports 120 fans, both setters on the header receive 120.
        if ((i == 0 || i == 1009) && this.mUserFollowLayout != null && this.mFromFragmentUserInfoView != null) {
            int fansCount = this.mFromFragmentUserInfoView.getFansCount();
            this.mUserFollowLayout.setFansCount(fansCount);
            this.mUserFollowLayout.setFansCountNum(fansCount);
        }
        // Returns true for every result code, including those that skip the count update.
        return true;
    }
}
