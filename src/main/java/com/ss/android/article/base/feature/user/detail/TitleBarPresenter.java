/*
 * Drives the title bar of a native user profile page: it finds the bar's views, fills the title
 * and follow button from a ProfileInfoModel, and fades or swaps the bar as the header scrolls. The
 * host calls initView first, then bindFragment and bindHeaderPresenter, then bindData with each
 * new model. bindData builds a NativeProfileActionPresenter on first use and reuses it afterwards.
 * Follow clicks pass through this class as listener and text presenter. The class forwards the
 * pre-action event to that action presenter. After the action it tells the header presenter to
 * refresh counts.
 */
package com.ss.android.article.base.feature.user.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.ui.follow_button.FollowButton;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.feature.user.detail.model.ProfileInfoModel;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class TitleBarPresenter implements FollowButton.FollowActionDoneListener,
FollowButton.FollowActionPreListener, FollowButton.FollowBtnTextPresenter{
    public static final String DEFAULT_ICON_URL = "http://cdn.example/thumb/96a001eaaa24388a0d6";
    /**
     * Event position and follow source tag passed with every follow or unfollow event from this
     * bar, and bound to the button as its follow source.
     */
    private final static String POSITION = "top_title_bar";
    private final static String SOURCE_TITLE = "26";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Back button outside the collapsed bar; shown while the bar container is hidden, and the two
     * are swapped by showTitleBarContainer and hideTitleBarContainer.
     */
    View mOpenBack;
    ImageView mCloseBack;
    ImageView mCloseMore;
    FollowButton mAttention_tv;
    TextView mCloseTitle;
    View mTitleBarContainer;
    View bottomLine;

    Activity mActivity;
    NativeProfileFragment mDetailFragment;
    ProfileInfoModel mProfileInfoModel;

    private List<BrowserActivity.OperationButton> mMenuItems;
    private NativeProfileHeaderViewPresenter mHeaderPresenter;
    private NativeProfileActionPresenter mProfileActionPresenter;

    public TitleBarPresenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before bindData and the animation methods, since those dereference these views. If
     * a redirect is registered, PatchProxy runs the call instead and the body is skipped, as in
     * every method below.
     */
    public void initView(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 40590, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 40590, new Class[]{View.class}, void.class);
            return;
        }
        mOpenBack = contentView.findViewById(R.id.titlebar_back);
        mCloseBack = (ImageView) contentView.findViewById(R.id.close_titlebar_back);
        mCloseTitle = (TextView) contentView.findViewById(R.id.titlebar_title);
        mAttention_tv = (FollowButton) contentView.findViewById(R.id.titlebar_attention);
        bottomLine = contentView.findViewById(R.id.titlebar_bottom_line);
        mTitleBarContainer = contentView.findViewById(R.id.titlebar_container);

        // Fixed menu list of four browser operations, rebuilt on each initView call.
        mMenuItems = new ArrayList<>();
        mMenuItems.add(BrowserActivity.OperationButton.REFRESH);
        mMenuItems.add(BrowserActivity.OperationButton.COPYLINK);
        mMenuItems.add(BrowserActivity.OperationButton.OPEN_WITH_BROWSER);
        mMenuItems.add(BrowserActivity.OperationButton.SHARE);
    }

    public void bindFragment(NativeProfileFragment nativeProfileFragment) {
        this.mDetailFragment = nativeProfileFragment;
    }

    /**
     * A null model is ignored and leaves the previous binding in place.
     */
    public void bindData(ProfileInfoModel profileInfoModel) {
        if (PatchProxy.isSupport(new Object[]{profileInfoModel}, this, changeQuickRedirect, false, 40591, new Class[]{ProfileInfoModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{profileInfoModel}, this, changeQuickRedirect, false, 40591, new Class[]{ProfileInfoModel.class}, void.class);
            return;
        }
        if (profileInfoModel == null) {
            return;
        }
        mProfileInfoModel = profileInfoModel;

        // The action presenter captures mDetailFragment and the follow button when created, so
        // bindFragment must come before the first bindData; later calls only swap in the new
        // model.
        if (mProfileActionPresenter == null) {
            mProfileActionPresenter = new NativeProfileActionPresenter(mProfileInfoModel, mDetailFragment, mAttention_tv);
        } else {
            mProfileActionPresenter.setProfileMode(profileInfoModel);
        }
        // mCloseTitle is dereferenced without a check, so initView must have found the title view.
        mCloseTitle.setText(profileInfoModel.getName());

        bindMoreBtn();
        bindBackBtn();
        initFollowTv();
    }

    public void bindHeaderPresenter(NativeProfileHeaderViewPresenter nativeProfileHeaderViewPresenter) {
        this.mHeaderPresenter = nativeProfileHeaderViewPresenter;
    }

    /**
     * Mirrors the model's relation flags onto a fresh SpipeUser for the button; the blocking flags
     * are ints in the model and only the value 1 counts as true.
     */
    private void initFollowTv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40592, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40592, new Class[0], void.class);
            return;
        }
        if (mAttention_tv != null && mProfileInfoModel != null) {
            SpipeUser spipeUser = new SpipeUser(mProfileInfoModel.getUserId());
            spipeUser.setIsFollowing(mProfileInfoModel.getIsFollowing());
            spipeUser.setIsFollowed(mProfileInfoModel.getIsFollowed());
            spipeUser.setIsBlocking(mProfileInfoModel.getIsBlocking() == 1);
            spipeUser.setIsBlocked(mProfileInfoModel.getIsBlocked() == 1);

            mAttention_tv.setStyle(1);
            mAttention_tv.bindUser(spipeUser, false);
            mAttention_tv.bindFollowSource(SOURCE_TITLE);
            // Registering this object routes button text, pre-action and post-action callbacks
            // back into this presenter.
            mAttention_tv.setFollowTextPresenter(this);
            mAttention_tv.setFollowActionPreListener(this);
            mAttention_tv.setFollowActionDoneListener(this);
            setFollowVisiable();
        }
    }

    /**
     * Hides the follow button on the viewer's own profile or when the blocking flag is anything
     * but 0. For example, current user 5 and profile user 5 give GONE, while users 5 and 8 with
     * blocking 0 give VISIBLE. mAttention_tv is not null-checked here, so it needs a prior
     * initView that found the button.
     */
    public void setFollowVisiable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40593, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40593, new Class[0], void.class);
            return;
        }
        if (mProfileInfoModel == null) {
            return;
        }
        if (mProfileInfoModel.getCurrentUserId() != mProfileInfoModel.getUserId() && (mProfileInfoModel.getIsBlocking() == 0)) {
            mAttention_tv.setVisibility(View.VISIBLE);
        } else {
            mAttention_tv.setVisibility(View.GONE);
        }
    }

    private void bindMoreBtn() {
    }



    private void bindBackBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40594, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40594, new Class[0], void.class);
            return;
        }
        // Both back controls take the same action, so either one closes the page whichever bar
        // state is showing.
        mCloseBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40602, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40602, new Class[]{View.class}, void.class);
                    return;
                }
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });

        mOpenBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 40603, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 40603, new Class[]{View.class}, void.class);
                    return;
                }
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }


    /**
     * The flag itself is not read; the two colors are re-resolved from the activity's current
     * resources, which pick the day or night values.
     */
    public void onNightModeChanged(boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40595, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNightMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40595, new Class[]{boolean.class}, void.class);
            return;
        }
        if (mActivity == null) {
            return;
        }
        Resources resources = mActivity.getResources();
        mTitleBarContainer.setBackgroundColor(resources.getColor(R.color.ssxinmian4));
        bottomLine.setBackgroundColor(resources.getColor(R.color.ssxinxian7));
    }

    /**
     * Called as the header scrolls, with values computed by the caller.
     */
    public void updateHeaderAnimation(float headerHeight, float ratio, float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(headerHeight), new Float(ratio), new Float(alpha)}, this, changeQuickRedirect, false, 40596, new Class[]{float.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(headerHeight), new Float(ratio), new Float(alpha)}, this, changeQuickRedirect, false, 40596, new Class[]{float.class, float.class, float.class}, void.class);
            return;
        }
        // headerHeight is clamped to at least 0 and then used directly as the floating back
        // button's alpha.
        headerHeight = Math.max(headerHeight, 0);
        if (mOpenBack != null) {
            mOpenBack.setVisibility(View.VISIBLE);
            mOpenBack.setAlpha(headerHeight);
        }
        if (mTitleBarContainer != null) {
            mTitleBarContainer.setVisibility(View.VISIBLE);
            // The bar does not fade with the ratio; it is fully transparent below 1 and opaque
            // from 1 up. For example, a ratio of 0.99 gives 0 and 1.0 gives 1.
            float barAlpha = ratio < 1 ? 0 : 1;
            mTitleBarContainer.setAlpha(barAlpha);
        }

        if (mAttention_tv != null && mCloseTitle != null) {
            // Alpha above 1 is capped, so a passed value of 1.4 becomes 1 for both the follow
            // button and the title.
            mAttention_tv.setAlpha(Math.min(alpha, 1));
            mCloseTitle.setAlpha(Math.min(alpha, 1));
        }
    }

    public void showTitleBarContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40597, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40597, new Class[0], void.class);
            return;
        }
        // Returns early when the bar is already visible, so repeated scroll callbacks do not reset
        // the back button.
        if (UIUtils.isViewVisible(mTitleBarContainer)) {
            return;
        }
        if (mOpenBack != null) {
            mOpenBack.setVisibility(View.GONE);
        }
        if (mTitleBarContainer != null) {
            mTitleBarContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBarContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40598, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40598, new Class[0], void.class);
            return;
        }
        // The inverse of showTitleBarContainer: it does nothing when the bar is already hidden,
        // and otherwise restores the floating back button.
        if (!UIUtils.isViewVisible(mTitleBarContainer)) {
            return;
        }
        if (mOpenBack != null) {
            mOpenBack.setVisibility(View.VISIBLE);
        }
        if (mTitleBarContainer != null) {
            mTitleBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onFollowActionDone(boolean actionSuccess, int actionType, int group, BaseUser user) {
        if (PatchProxy.isSupport(new Object[]{new Byte(actionSuccess ? (byte) 1 : (byte) 0), new Integer(actionType), new Integer(group), user}, this, changeQuickRedirect, false, 40599, new Class[]{boolean.class, int.class, int.class, BaseUser.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(actionSuccess ? (byte) 1 : (byte) 0), new Integer(actionType), new Integer(group), user}, this, changeQuickRedirect, false, 40599, new Class[]{boolean.class, int.class, int.class, BaseUser.class}, boolean.class);
        }
        // Order matters: the action presenter handles the updated user first, then the header
        // recounts from the shared model.
        if (mProfileActionPresenter != null) {
            mProfileActionPresenter.onFollowActionDown(user);
        }
        if (mHeaderPresenter != null) {
            mHeaderPresenter.updateNum(mProfileInfoModel);
        }

        // After an unfollow, the header's recommendation panel is collapsed if it is open.
        if (!user.isFollowing() && mHeaderPresenter != null && mHeaderPresenter.recommendIsShow()) {
            mHeaderPresenter.hideRecommendAnimt();
        }

        // Always reports the callback as handled once the body runs.
        return true;
    }

    @Override
    public void onFollowActionPre() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40600, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40600, new Class[0], void.class);
            return;
        }
        // The follow state read before the action picks the event name: currently following logs
        // "unfollow", otherwise "follow".
        if (mProfileActionPresenter != null && mProfileInfoModel != null) {
            if (mProfileInfoModel.getIsFollowing()) {
                mProfileActionPresenter.onFollowActionPre("unfollow", POSITION, SOURCE_TITLE);
            }
            if (!mProfileInfoModel.getIsFollowing()) {
                mProfileActionPresenter.onFollowActionPre("follow", POSITION, SOURCE_TITLE);
            }
        }
    }

    @Override
    public String onGetFollowBtnText(BaseUser baseUser, boolean props, int smallTextSize) {
        if (PatchProxy.isSupport(new Object[]{baseUser, new Byte(props ? (byte) 1 : (byte) 0), new Integer(smallTextSize)}, this, changeQuickRedirect, false, 40601, new Class[]{BaseUser.class, boolean.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseUser, new Byte(props ? (byte) 1 : (byte) 0), new Integer(smallTextSize)}, this, changeQuickRedirect, false, 40601, new Class[]{BaseUser.class, boolean.class, int.class}, String.class);
        }
        // Without a model, the button's current text is returned unchanged, and the text size is
        // not reset.
        if (mProfileInfoModel == null) {
            return mAttention_tv.getText();
        }
        // The size is reset to 14 on each call because the mutual-follow label below shrinks it to
        // 12.
        mAttention_tv.setTextSize(14);
        // props selects the followed labels. Within them, the shorter mutual label is used only
        // when the model says both sides follow each other.
        if (props) {
            if (mProfileInfoModel.getIsFollowing() && mProfileInfoModel.getIsFollowed()) {
                mAttention_tv.setTextSize(12);
                return "互相关注";
            }
            return "已关注";
        } else {
            return "关注";
        }
    }
}
