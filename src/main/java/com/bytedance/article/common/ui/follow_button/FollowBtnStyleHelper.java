/*
 * Applies a follow or followed look to one TextView: text color, weight, size, compound icons,
 * alpha, background and label. Callers configure the helper through the setters and attach a
 * TextView through either the four-argument constructor or attachTo. They then call
 * updateFollowBtnUIByState, which stores the state, picks one per-style updater from
 * mFollowButtonStyle and finally sets the background from getFollowButtonDrawable. Each per-style
 * updater ends in updateFollowTv, which chooses the label. The color template is read from app
 * settings only in the constructors, and mCurStateIndex, cycled by toggleBackgroundDrawable,
 * switches style 2 between two looks.
 */
package com.bytedance.article.common.ui.follow_button;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;

/**
 * 关注按钮样式处理类
 */
public class FollowBtnStyleHelper {
    /**
     * Shared redirect passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    /**
     * User whose blocking state and presenter text drive the label, and whose isFollowing drives
     * the style 2000 background alpha; when null, those user-based branches are skipped.
     */
    protected SpipeUser mUser;

    // 关注按钮对应的TextView
    private TextView mFollowTv;

    // 引用按钮宽高，判断是否需要动态调整
    private float mFollowTvWidth;
    /**
     * Caller-supplied sizes in pixels; styles 1, 2 and 2000 use them as the replacement when the
     * current layout size is below the dip minimum.
     */
    private float mFollowTvHeight;

    // 当前夜间模式情况
    private boolean mIsNightMode;

    // 关注按钮模板、类型、状态
    protected int mFollotBtnTemplate;
    /**
     * Handled values: 0 and unknown give blue text, 1 and 2 the bordered look, 1000 feed video,
     * 2000 picture group; 101 and 103 only change the background.
     */
    protected int mFollowButtonStyle; // 关注按钮类型
    /**
     * Copied into mFollowButtonStyle by returnToNormalStyle; stays -1 until setNormalStyle is
     * called.
     */
    private int mFollowBtnNormalStyle = -1; // 关注按钮默认类型
    /**
     * Meaningful for style 2 only, holding 0 or 1; it picks both the followed text color and alpha
     * and the topic background variant.
     */
    protected int mCurStateIndex = 0;
    /**
     * Last state given to updateFollowBtnUIByState, so toggleBackgroundDrawable can redraw without
     * the caller resending it.
     */
    private boolean mIsSelected;

    // 关注按钮背景
    private Drawable mFollowButtonDrawable;

    // 关注按钮文本回调类
    private FollowButton.FollowBtnTextPresenter mFollowBtnTxtPresenter;

    // 关注对拉黑用户是否生效开关
    private boolean mBlockModeOpen;

    /**
     * Minimums in dip, converted with UIUtils.dip2Px at each comparison so they scale with screen
     * density.
     */
    private final int HeightDip = 28; // 按钮高度
    private final int twoCharTextWidthDip = 58; // 关注两字的按钮宽度
    private final int twoCharRedPacketWidthDip = 72; // 关注两字的红包按钮宽度
    private final int fourCharTextWidthDip = 58; // 关注四字的按钮宽度
    private final int fourCharRedPacketWidthDip = 72; // 关注四字的红包按钮宽度
    private final int redPacketDip = 24; // 红包size

    /**
     * 重要： 两个构造函数中只能使用一个， 要么传入TextView等经过初始化的View， 要么通过attachTo传入TextView等经过初始化的View
     */
    public FollowBtnStyleHelper(Context context) {
        // Without a TextView here, attachTo must run before any update, because the update paths
        // use mFollowTv without a null check.
        mContext = context;
        getFollowBtnTempalte();
    }

    /**
     * Width and height are pixel values compared against dip2Px results.
     */
    public FollowBtnStyleHelper(Context context, TextView followView, float followTvWidth, float followTvHeight) {
        mContext = context;

        mFollowTv = followView;
        mFollowTvWidth = followTvWidth;
        mFollowTvHeight = followTvHeight;
        getFollowBtnTempalte();
    }

    /**
     * Does not reread the template or redraw; the next updateFollowBtnUIByState call applies the
     * state to the new view.
     */
    public void attachTo(TextView followView, float followTvWidth, float followTvHeight) {
        mFollowTv = followView;

        mFollowTvWidth = followTvWidth;
        mFollowTvHeight = followTvHeight;
    }

    /**
     * Nothing is redrawn here; the new style shows on the next updateFollowBtnUIByState or
     * toggleBackgroundDrawable call.
     */
    public void setStyle(int style) {
        mFollowButtonStyle = style;
    }

    public void setNormalStyle(int style) {
        mFollowBtnNormalStyle = style;
    }

    public void setBlockMode(boolean open) {
        mBlockModeOpen = open;
    }

    public void setUser(SpipeUser user) {
        mUser = user;
    }

    /**
     * 提供自定义文案需要实现FollowBtnTextPresenter接口
     * 如果用户有拉黑操作，会调用presenter实现的onGetFollowBtnText获取文案，不是请调用setBlockMode
     */
    public void setTxtPresenter(FollowButton.FollowBtnTextPresenter presenter) {
        mFollowBtnTxtPresenter = presenter;
    }

    /**
     * Only the unfollowed blue-text path (style 0 and unknown styles) reads this flag.
     */
    public void setNightMode(boolean isNight) {
        mIsNightMode = isNight;
    }

    /**
     * 初始化关注按钮模版
     *      0代表蓝色模版
     *      1代表红色模版
     */
    private void getFollowBtnTempalte() {
        // When PatchProxy reports a patch for this method, the call goes to accessDispatch and the
        // body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0], Void.TYPE);
            return;
        }
        // Template 0 and unknown values give blue resources and 1 gives red ones; read only at
        // construction, so a later settings change is not picked up by this helper.
        mFollotBtnTemplate = AppData.inst().getAppSettings().getFollowBtnColorStyle();
    }

    /**
     * 根据关注状态更新UI
     */
    public void updateFollowBtnUIByState(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1356, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1356, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before dispatch so toggleBackgroundDrawable can replay the same state later.
        mIsSelected = selected;

        // Example: style 2 with selected true runs updateBlueDrawableStyle and then gets a topic
        // background; style 0 runs updateBlueTextStyle and then gets a null background.
        switch (mFollowButtonStyle) {
            case 0:
                updateBlueTextStyle(selected);
                break;
            case 1:
            case 2:
                updateBlueDrawableStyle(selected);
                break;
            case 1000:
                updateFeedVideoStyle(selected);
                break;
            case 2000:
                updatePicGroupStyle(selected);
                break;
            default:
                updateBlueTextStyle(selected);
                break;
        }

        // Runs after the style updater so the background reflects the current style and
        // mCurStateIndex; styles without a background case clear it with null.
        mFollowTv.setBackgroundDrawable(getFollowButtonDrawable());
    }

    /**
     * 将关注状态应用到蓝色文字类按钮样式
     */
    private void updateBlueTextStyle(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1357, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1357, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unfollowed text takes the template day or night color in bold; followed text uses
        // ssxinzi3 at normal weight.
        if (!selected) {
            mFollowTv.setTextColor(mIsNightMode ? getTemplateNightColor() : getTemplateDayColor());
        } else {
            mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
        }
        mFollowTv.setTypeface(null, (!selected) ? Typeface.BOLD : Typeface.NORMAL);
        // Clears icons and fixed sizes another style may have left on the same view.
        removeRedPacket();
        return2WrapContent();
        updateFollowTv(selected);
    }

    /**
     * 将关注状态应用到带蓝色边框类型的按钮样式
     */
    private void updateBlueDrawableStyle(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1358, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1358, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Style 2 shows the followed state at half alpha with ssxinzi12 only while mCurStateIndex
        // is 0, and opaque with ssxinzi3 at index 1; unfollowed style 2 is always opaque. Style 1
        // only swaps the text color.
        if (mFollowButtonStyle == 2) {
            if (selected) {
                if (mCurStateIndex == 0) {
                    mFollowTv.setAlpha(0.5f);
                    mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi12));
                } else {
                    mFollowTv.setAlpha(1f);
                    mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
                }
            } else {
                mFollowTv.setAlpha(1f);
                mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi12));
            }
        } else {
            if (!selected) {
                mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi12));
            } else {
                mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
            }
        }

        mFollowTv.setTypeface(null, Typeface.NORMAL);
        removeRedPacket();

        // The cast needs the view to sit in a RelativeLayout, otherwise a ClassCastException is
        // thrown.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mFollowTv.getLayoutParams();
        // Size is only raised, never lowered: a width below 58dip becomes the larger of 58dip and
        // the caller width. At density 2, a WRAP_CONTENT width of -2 is below 116px; a caller
        // width of 80px gives 116px, one of 150px gives 150px.
        if (textParams.width < UIUtils.dip2Px(mContext, twoCharTextWidthDip)) {
            if (mFollowTvWidth < UIUtils.dip2Px(mContext, twoCharTextWidthDip)) {
                textParams.width = (int) UIUtils.dip2Px(mContext, twoCharTextWidthDip);
            } else {
                textParams.width = (int)mFollowTvWidth;
            }
        }
        // Same rule for height with the 28dip minimum.
        if (textParams.height < UIUtils.dip2Px(mContext, HeightDip)) {
            if (mFollowTvHeight < UIUtils.dip2Px(mContext, HeightDip)) {
                textParams.height = (int) UIUtils.dip2Px(mContext, HeightDip);
            } else {
                textParams.height = (int) mFollowTvHeight;
            }
        }

        // Reapplying the params makes the new size take effect in layout.
        mFollowTv.setLayoutParams(textParams);

        updateFollowTv(selected);
    }

    /**
     * 将关注状态更新到feed流视频关注按钮样式上
     */
    private void updateFeedVideoStyle(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1359, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1359, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cleared first so the add icon set below for the unfollowed state is not wiped
        // afterwards.
        removeRedPacket();

        if (!selected) {
            mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi1));
            // Unfollowed shows the add icon on the left with 4dip padding; followed drops all
            // icons and the padding.
            mFollowTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_video_selector, 0, 0, 0);
            mFollowTv.setCompoundDrawablePadding((int) UIUtils.dip2Px(mContext, 4));
        } else {
            mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi3));
            mFollowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mFollowTv.setCompoundDrawablePadding(0);
        }

        // Undoes any fixed size left by the bordered or picture styles.
        return2WrapContent();
        mFollowTv.setTypeface(null, Typeface.NORMAL);

        updateFollowTv(selected);
    }

    /**
     * 关注状态应用于图集按钮
     */
    private void updatePicGroupStyle(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1360, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1360, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Color and weight are the same in both states; only the alpha below differs.
        mFollowTv.setTextColor(mContext.getResources().getColor(R.color.ssxinzi12));
        mFollowTv.setTypeface(null, Typeface.NORMAL);
        removeRedPacket();

        // Same 58 by 28 dip floor as the bordered styles.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mFollowTv.getLayoutParams();
        if (textParams.width < UIUtils.dip2Px(mContext, twoCharTextWidthDip)) {
            if (mFollowTvWidth < UIUtils.dip2Px(mContext, twoCharTextWidthDip)) {
                textParams.width = (int) UIUtils.dip2Px(mContext, twoCharTextWidthDip);
            } else {
                textParams.width = (int)mFollowTvWidth;
            }
        }
        if (textParams.height < UIUtils.dip2Px(mContext, HeightDip)) {
            if (mFollowTvHeight < UIUtils.dip2Px(mContext, HeightDip)) {
                textParams.height = (int) UIUtils.dip2Px(mContext, HeightDip);
            } else {
                textParams.height = (int) mFollowTvHeight;
            }
        }

        // View alpha follows selected, while the background alpha in getFollowButtonDrawable
        // follows mUser.isFollowing.
        if (selected) {
            mFollowTv.setAlpha(0.5f);
        } else {
            mFollowTv.setAlpha(1f);
        }

        mFollowTv.setLayoutParams(textParams);

        updateFollowTv(selected);
    }

    /**
     * 更新关注文本
     */
    private void updateFollowTv(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1361, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1361, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Label priority: non-empty presenter text, then the fixed unblock label when block mode
        // is on and the user is blocking, then the followed or follow string. The presenter is
        // called twice here, once to test and once to set, so it should return the same text for
        // the same arguments.
        if (mFollowBtnTxtPresenter != null && mUser != null && !StringUtils.isEmpty(mFollowBtnTxtPresenter.onGetFollowBtnText(mUser, selected, mFollowButtonStyle))) {
            mFollowTv.setText(mFollowBtnTxtPresenter.onGetFollowBtnText(mUser, selected, mFollowButtonStyle));
        } else {
            if (mBlockModeOpen && mUser != null && mUser.isBlocking()) {
                mFollowTv.setText("解除拉黑");
            } else {
                mFollowTv.setText(mContext.getResources().getString(selected ? R.string.pgc_followed : R.string.pgc_follow));
            }
        }
    }

    /**
     * 还原自适应宽度
     */
    private void return2WrapContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE);
            return;
        }
        // Unlike the other updaters, this one tolerates a view that is not attached yet.
        if (mFollowTv == null) {
            return;
        }
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) mFollowTv.getLayoutParams();

        // Params are only reapplied when a dimension changed. LinearLayout's WRAP_CONTENT is
        // inherited from ViewGroup.LayoutParams, so it is the same value RelativeLayout uses.
        boolean needUpdate = false;
        if (textParams.width != LinearLayout.LayoutParams.WRAP_CONTENT) {
            textParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            needUpdate = true;
        }
        if (textParams.height != LinearLayout.LayoutParams.WRAP_CONTENT) {
            textParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            needUpdate = true;
        }
        if (needUpdate) {
            mFollowTv.setLayoutParams(textParams);
        }
    }

    /**
     * 清除红包图标， 包括　left, top, right, bottom　四个方向
     */
    private void removeRedPacket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE);
            return;
        }
        // A new four-element array holds only nulls, so this clears the left, top, right and
        // bottom drawables in one call.
        if (mFollowTv.getCompoundDrawables() != null && mFollowTv.getCompoundDrawables().length > 0) {
            Drawable darwable[] = new Drawable[4];
            mFollowTv.setCompoundDrawables(darwable[0], darwable[1], darwable[2], darwable[3]);
        }
    }

    /**
     * 恢复为默认的关注按钮类型
     */
    private void returnToNormalStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], Void.TYPE);
            return;
        }
        // Icons are cleared before the style is swapped; the view is not restyled until
        // updateFollowBtnUIByState runs.
        removeRedPacket();
        mFollowButtonStyle = mFollowBtnNormalStyle;
    }

    /**
     * 获取关注按钮背景
     */
    private Drawable getFollowButtonDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Drawable.class);
        }
        // Styles 1, 2, 101, 103 and 2000 get a template drawable; every other style gets null,
        // which removes the background.
        switch (mFollowButtonStyle) {
            case 1:
            case 2:
                mFollowButtonDrawable = getNormalTemplate();
                break;
            case 101:
            case 103:
                mFollowButtonDrawable = getNormalTemplate();
                break;
            case 2000:
                mFollowButtonDrawable = getNormalTemplate();
                // 128 is half of the full 255 alpha; with a null user the drawable keeps the alpha
                // it loads with.
                if (mUser != null) {
                    if (mUser.isFollowing()) {
                        mFollowButtonDrawable.setAlpha(128);
                    } else {
                        mFollowButtonDrawable.setAlpha(255);
                    }
                }
                break;
            default:
                mFollowButtonDrawable = null;
        }
        return mFollowButtonDrawable;
    }

    /**
     * 按照关注按钮模板类型返回按钮样式
     */
    private Drawable getNormalTemplate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Drawable.class);
        }
        // Template 0 and unknown templates map to blue and 1 to red, with style 2 choosing the
        // topic variant by mCurStateIndex; template value 2000 gives the picture background.
        switch (mFollotBtnTemplate) {
            case 0:
                if (mFollowButtonStyle == 2) {
                    if (mCurStateIndex == 0) {
                        return mContext.getResources().getDrawable(R.drawable.follow_button_blue_style_bg_topic);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.follow_button_blue_style_bg_topic_2);
                    }
                } else {
                    return mContext.getResources().getDrawable(R.drawable.follow_button_blue_style_bg);
                }
            case 1:
                if (mFollowButtonStyle == 2) {
                    if (mCurStateIndex == 0) {
                        return mContext.getResources().getDrawable(R.drawable.follow_button_red_style_bg_topic);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.follow_button_red_style_bg_topic_2);
                    }
                } else {
                    return mContext.getResources().getDrawable(R.drawable.follow_button_red_style_bg);
                }
            case 2000:
                return mContext.getResources().getDrawable(R.drawable.follow_button_pic_style_bg);
            default:
                return mContext.getResources().getDrawable(R.drawable.follow_button_blue_style_bg);
        }
    }

    /**
     * 获取不同关注按钮模板的默认文案颜色
     */
    private int getTemplateDayColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], Integer.TYPE)).intValue();
        }
        // Day color: ssxinzi6 for blue and unknown templates, ssxinzi4 for red.
        switch (mFollotBtnTemplate) {
            case 0:
                return mContext.getResources().getColor(R.color.ssxinzi6);
            case 1:
                return mContext.getResources().getColor(R.color.ssxinzi4);
            default:
                return mContext.getResources().getColor(R.color.ssxinzi6);
        }
    }

    private int getTemplateNightColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], Integer.TYPE)).intValue();
        }
        // Night color: ssxinzi5 for blue and unknown templates, ssxinzi4 for red, so red text
        // matches day and night.
        switch (mFollotBtnTemplate) {
            case 0:
                return mContext.getResources().getColor(R.color.ssxinzi5);
            case 1:
                return mContext.getResources().getColor(R.color.ssxinzi4);
            default:
                return mContext.getResources().getColor(R.color.ssxinzi5);
        }
    }

    /**
     * Only style 2 reacts: mCurStateIndex goes 0 to 1 to 0, and the view is redrawn with the
     * stored selected state; other styles do nothing.
     */
    public void toggleBackgroundDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE);
            return;
        }
        switch (mFollowButtonStyle) {
            case 2:
                if (mCurStateIndex + 1 == 2) {
                    mCurStateIndex = 0;
                } else {
                    ++mCurStateIndex;
                }
                updateFollowBtnUIByState(mIsSelected);
                break;
            default:
        }
    }
}
