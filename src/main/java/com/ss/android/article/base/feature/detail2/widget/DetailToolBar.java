/*
 * Bottom action bar for a detail page. It inflates R.layout.new_tool_bar into itself, wires the
 * clickable views to one shared listener, and forwards each tap to the
 * IDetailToolBarChildViewClickCallback the host sets. Host code pushes state in through setters
 * for the comment count, favorite selection, share way, theme and picture-page style. The comment
 * badge area and the related-video button share one slot that setCommentBtnImage swaps, sliding
 * them with four translate animations once showAnimation is on. Nearly every method first asks
 * PatchProxy whether changeQuickRedirect holds a redirect; if so, the call goes to accessDispatch
 * and the method's own body is skipped.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.ui.AnimationImageView;
import com.ss.android.article.base.ui.ClickableImageView;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.detail.R;
import com.ss.android.newmedia.util.SharedPref.SharedPrefHelper;
import com.ss.android.theme.ThemeR;

public class DetailToolBar extends LinearLayout {

    /**
     * PatchProxy.isSupport reads this at the top of each guarded method to decide whether the call
     * is dispatched elsewhere instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Related-video button; setCommentBtnImage shows it in place of actionCommontLayout.
     */
    private ImageView actionViewUp;
    /**
     * Emoji button beside the write-comment field; banFace hides it and getToolBarSmileFaceCor
     * reports its screen position.
     */
    private ImageView mEmojiIv;

    /**
     * Overwrites the hint text that init loaded from AppData.inst().getWriteCommentHint().
     */
    public void setCommentText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 37533, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 37533, new Class[]{String.class}, Void.TYPE);
        } else {
            mWriteCommentView.setText(text);
        }
    }

    /**
     * needBan true sets the emoji button to GONE, so it also stops taking layout space; false
     * makes it visible again.
     */
    public void banFace(boolean needBan){
        // The flag is passed to PatchProxy boxed as a Byte 1 or 0, while the signature array still
        // names boolean.class.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (needBan ? 1 : 0))}, this, changeQuickRedirect, false, 37534, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (needBan ? 1 : 0))}, this, changeQuickRedirect, false, 37534, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (needBan){
            UIUtils.setViewVisibility(mEmojiIv,GONE);
        }else {
            UIUtils.setViewVisibility(mEmojiIv,VISIBLE);
        }
    }

    /**
     * Receives the taps routed by mOnclickListener; fromFaceBtn is false for the write-comment
     * field and true for the emoji button.
     */
    public interface IDetailToolBarChildViewClickCallback {
        public void onViewCommentBtnClicked();

        public void onRepostBtnClicked();

        public void onShareBtnClicked();

        public void onFavorBtnClicked();

        public void onWriteCommentLayClicked(boolean fromFaceBtn);
    }

    /**
     * Badge on the view-comment icon; updateCommentCountView shows it only for positive counts.
     */
    private TextView mCommentCountView;
    /**
     * Its selected state is the favorite flag that isFavorIconSelected reads back.
     */
    private AnimationImageView mFavorIconView;
    private ImageView mRepostIconView;
    private ImageView mViewCommentIconView;
    private ClickableImageView mShareIconView;

    /**
     * Container around mWriteCommentView; resetUIV2 and resetPictureUIV2 set its background.
     */
    private View mWriteCommentLayout;
    private View mViewCommentView;
    private TextView mWriteCommentView;
    /**
     * Holds the view-comment icon and badge; setCommentBtnImage swaps it with actionViewUp.
     */
    private View actionCommontLayout;

    /**
     * Null until setOnChildViewClickCallback is called; until then the listener drops every tap.
     */
    IDetailToolBarChildViewClickCallback mCallback;
    /**
     * False by default, so setCommentBtnImage swaps views without sliding; turned on by
     * showAnimation(true) or a tap on the write-comment field.
     */
    private boolean showAnimation;


    /**
     * Both constructors end in init(). Instance field initializers run right after super(), so the
     * listener and the animations declared below already exist when init uses them.
     */
    public DetailToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailToolBar(Context context) {
        this(context, null);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37535, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37535, new Class[0], Void.TYPE);
        } else {
            // Inflating with this as root attaches the layout's views directly to the bar, so the
            // findViewById calls below find them among its children.
            inflate(getContext(), R.layout.new_tool_bar, this);
            // 15dp of horizontal padding on each side; dip2Px converts it to pixels, e.g. 45 px at
            // density 3.
            setPadding((int) UIUtils.dip2Px(getContext(), 15), 0, (int) UIUtils.dip2Px(getContext(), 15), 0);

            mCommentCountView = (TextView) findViewById(R.id.action_comment_count);
            mFavorIconView = (AnimationImageView) findViewById(R.id.action_favor);
            mFavorIconView.setOnClickListener(mOnclickListener);
            mWriteCommentLayout = findViewById(R.id.layout_write_comment);
            mWriteCommentView = (TextView) findViewById(R.id.write_comment_layout);
            mWriteCommentView.setOnClickListener(mOnclickListener);
            mWriteCommentView.setText(AppData.inst().getWriteCommentHint());
            mEmojiIv = (ImageView) findViewById(R.id.iv_emoji);
            mEmojiIv.setOnClickListener(mOnclickListener);

            mViewCommentView = findViewById(R.id.view_comment_layout);
            mViewCommentIconView = (ImageView) findViewById(R.id.action_view_comment);
            mViewCommentView.setOnClickListener(mOnclickListener);
            mRepostIconView = (ImageView) findViewById(R.id.action_repost);
            mRepostIconView.setOnClickListener(mOnclickListener);
            mShareIconView = (ClickableImageView) findViewById(R.id.action_share);
            // Share icon starts hidden. setShareBtnDrawable, called two lines down, shows it and
            // hides the repost icon only when the bottom-share AB flag is on.
            UIUtils.setViewVisibility(mShareIconView, GONE);
            mShareIconView.setOnClickListener(mOnclickListener);

            // Restores the last stored share way, defaulting to 2 when none was saved.
            setShareBtnDrawable(SharedPrefHelper.getInstance().getInt("recent_share_way", 2));

            actionCommontLayout = findViewById(R.id.action_commont_layout);
            actionViewUp = (ImageView) findViewById(R.id.action_view_up);

            // Must come after every findViewById above, since refreshTheme touches the badge, the
            // icons and actionViewUp.
            refreshTheme();

            // All four slides last 200 ms. fillAfter keeps each view at its end offset after the
            // animation stops, so a view slid out stays shifted until another animation replaces
            // it.
            showAnimUp.setDuration(200);
            showAnimDown.setDuration(200);
            hideAnimUp.setDuration(200);
            hideAnimDown.setDuration(200);

            showAnimUp.setFillAfter(true);
            showAnimDown.setFillAfter(true);
            hideAnimUp.setFillAfter(true);
            hideAnimDown.setFillAfter(true);
        }
    }

    /**
     * Replaces any earlier callback; passing null makes every button ignore taps.
     */
    public void setOnChildViewClickCallback(IDetailToolBarChildViewClickCallback cb) {
        mCallback = cb;
    }

    /**
     * Does nothing unless the bottom-share AB flag is on. A value equal to the stored one leaves
     * the icon and preferences untouched; any other non-negative value updates the icon and stores
     * it under recent_share_way.
     */
    public void refreshShareBtn(int shareWay) {
        if (PatchProxy.isSupport(new Object[]{shareWay}, this, changeQuickRedirect, false, 37536, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareWay}, this, changeQuickRedirect, false, 37536, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (AppData.inst().getAbSettings().isBottomShare()) {
            //check the value
            if (shareWay < 0) {
                // Negative share ways are ignored without touching the icon or preferences.
                return;
            } else if (SharedPrefHelper.getInstance().getInt("recent_share_way", 2) != shareWay) {
                setShareBtnDrawable(shareWay);
                SharedPreferences.Editor editor = SharedPrefHelper.getInstance().getEditor("main_app_settings");
                editor.putInt("recent_share_way", shareWay);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }
        }
    }

    /**
     * Acts only when the bottom-share AB flag is on. It then swaps the repost icon for the share
     * icon and picks the share image from shareWay.
     */
    private void setShareBtnDrawable(int shareWay) {
        if (PatchProxy.isSupport(new Object[]{shareWay}, this, changeQuickRedirect, false, 37537, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareWay}, this, changeQuickRedirect, false, 37537, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (AppData.inst().getAbSettings().isBottomShare()) {
                UIUtils.setViewVisibility(mRepostIconView, GONE);
                UIUtils.setViewVisibility(mShareIconView, VISIBLE);
                int imageId = R.drawable.ic_share_wechat;
                // 1 and 3 choose their own drawables; any other value, including the default 2,
                // keeps the initial image.
                switch (shareWay) {
                    case 1:
                        imageId = R.drawable.ic_share_moment;
                        break;
                    case 3:
                        imageId = R.drawable.ic_share_qq;
                        break;
                    default:
                        break;
                }

                // The share icon is drawn at 70% opacity whatever image is chosen.
                mShareIconView.setViewAlpha(0.7f);
                mShareIconView.setResource(imageId);
            }
        }
    }

    /**
     * ThemeR.getId maps each base resource to its day or night variant according to isNight.
     */
    public void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37538, new Class[0], Void.TYPE);
        } else {
            final boolean isNight = AppData.inst().isNightModeToggled();
            // resetUIV2 runs first. It sets the day bar background, which the themed background on
            // the next line replaces, and it restyles the write-comment field and emoji icon,
            // which the rest of this method leaves alone.
            resetUIV2();
            UIUtils.setViewBackgroundWithPadding(this, ThemeR.getId(R.drawable.detail_tool_bar_bg, isNight));
            UIUtils.setViewBackgroundWithPadding(mCommentCountView, ThemeR.getId(R.drawable.main_tab_badge_bg, isNight));
            mCommentCountView.setTextColor(getContext().getResources().getColor(ThemeR.getId(R.color.action_comment_text, isNight)));

            mViewCommentIconView.setImageResource(ThemeR.getId(R.drawable.ic_action_comment, isNight));
            mRepostIconView.setImageResource(ThemeR.getId(R.drawable.ic_action_repost, isNight));
            // The favor icon gets its selected and unselected images plus the night flag, and
            // tryRefreshTheme then applies that flag.
            mFavorIconView.setResource(R.drawable.new_love_tabbar_selected, R.drawable.new_love_tabbar, isNight);
            mFavorIconView.tryRefreshTheme(isNight);
            actionViewUp.setImageResource(ThemeR.getId(R.drawable.ic_action_relatedvideo, isNight));
        }
    }

    /**
     * Only the two picture-group styles restyle the bar; any other style returns at once and keeps
     * the current look. refreshTheme restyles the same views with the normal resources.
     */
    public void setToolBarStyle(final DetailStyle style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, 37539, new Class[]{DetailStyle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, 37539, new Class[]{DetailStyle.class}, Void.TYPE);
        } else {
            if (style == DetailStyle.NATIVE_PICGROUP_STYLE) {
                // Native picture groups get a mask colour behind the bar, WAP picture groups a
                // transparent bar.
                setBackgroundResource(R.color.gallery_top_bottom_mask);
            } else if (style == DetailStyle.WAP_PICGROUP_STYLE) {
                setBackgroundResource(R.color.transparent);
            } else {
                return;
            }
            resetPictureUIV2();
            mViewCommentIconView.setImageResource(R.drawable.picture_detail_comment_icon_bg);
            mCommentCountView.setTextColor(getContext().getResources().getColor(R.color.ssxinzi8));
            UIUtils.setViewBackgroundWithPadding(mCommentCountView, R.drawable.picture_detail_page_comment_icon_tag_bg);
            // Unlike refreshTheme, the night flag passed here is always false.
            mFavorIconView.setResource(R.drawable.icon_details_collect_press, R.drawable.icon_details_collect, false);
            mRepostIconView.setImageResource(R.drawable.picture_detail_share_icon_bg);

        }

    }

    /**
     * Uses day resources only, with no night lookup; refreshTheme calls it before applying its
     * themed resources.
     */
    private void resetUIV2(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37540, new Class[0], Void.TYPE);
        } else {
            UIUtils.setViewBackgroundWithPadding(this, getContext().getResources().getDrawable(R.drawable.detail_tool_bar_bg));
            mWriteCommentView.setTextColor(getContext().getResources().getColorStateList(R.color.ssxinzi1_selector));
            mWriteCommentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_new_write_svg), null, null, null);
            UIUtils.setViewBackgroundWithPadding(mWriteCommentLayout, getContext().getResources().getDrawable(R.drawable.bg_detail_comment_btn));
            mEmojiIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_emoji_svg));
        }
    }

    /**
     * Picture-page counterpart of resetUIV2, called by setToolBarStyle; it leaves the bar
     * background to the caller.
     */
    private void resetPictureUIV2(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37541, new Class[0], Void.TYPE);
        } else {
            mWriteCommentView.setTextColor(getContext().getResources().getColor(R.color.ssxinzi12));
            mWriteCommentView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_new_write_picture_svg), null, null, null);
            UIUtils.setViewBackgroundWithPadding(mWriteCommentLayout, R.drawable.picture_detail_page_comment_tv_bg);
            mEmojiIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_emoji_svg));
        }

    }


    /**
     * Last positive count passed to updateCommentCountView; setCommentBtnImage writes it back into
     * the badge when the comment slot returns.
     */
    private int mCommentCount = 0;

    /**
     * A positive count shows the badge with that number and sets one of the icon's margins to
     * detail_tool_bar_comment_margin. Zero or a negative count hides the badge and sets that
     * margin to 0 without changing mCommentCount: calling with 12 and then with 0 hides the badge,
     * yet mCommentCount stays 12.
     */
    public void updateCommentCountView(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 37542, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 37542, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (count > 0) {
                UIUtils.updateLayoutMargin(mViewCommentIconView, -3, -3, getResources().getDimensionPixelOffset(R.dimen.detail_tool_bar_comment_margin), -3);
                UIUtils.setViewVisibility(mCommentCountView, VISIBLE);
                // mCommentCount is assigned only after setText returns normally, so a throw leaves
                // the previous count in place.
                try {
                    mCommentCountView.setText(String.valueOf(count));
                    mCommentCount = count;
                } catch (Throwable ignored) {
                }
            } else {
                UIUtils.setViewVisibility(mCommentCountView, GONE);
                UIUtils.updateLayoutMargin(mViewCommentIconView, -3, -3, 0, -3);
            }
        }

    }

    public boolean isFavorIconSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37543, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37543, new Class[0], Boolean.TYPE);
        } else {
            // Favorite state lives only in the icon's selected flag; no separate field tracks it.
            return mFavorIconView.isSelected();
        }
    }

    public void setFavorIconSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (selected ? 1 : 0))}, this, changeQuickRedirect, false, 37544, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (selected ? 1 : 0))}, this, changeQuickRedirect, false, 37544, new Class[]{boolean.class}, Void.TYPE);
        } else {
            mFavorIconView.setSelected(selected);
        }
    }

    public void setWriteCommentEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, 37545, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (enabled ? 1 : 0))}, this, changeQuickRedirect, false, 37545, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Only the text field is toggled; the emoji button stays clickable.
            mWriteCommentView.setEnabled(enabled);
        }
    }

    /**
     * No-op unless the related-button AB flag is on. true puts actionViewUp in the slot and false
     * restores the comment layout; visibility changes before the animations start.
     */
    public void setCommentBtnImage(boolean relatedVideoShowed, boolean isNightMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (relatedVideoShowed ? 1 : 0)), new Byte((byte) (isNightMode ? 1 : 0))}, this, changeQuickRedirect, false, 37546, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (relatedVideoShowed ? 1 : 0)), new Byte((byte) (isNightMode ? 1 : 0))}, this, changeQuickRedirect, false, 37546, new Class[]{boolean.class, boolean.class}, Void.TYPE);
        } else if (AppData.inst().getAbSettings().isVideoDetailRelatedButtonEnabled()) {
            boolean needAnimation = true;

            if (relatedVideoShowed) {
                // needAnimation stays true only when the views were not already in the target
                // state, so repeating the same call does not replay the slide.
                if (actionViewUp.getVisibility() != View.VISIBLE || actionCommontLayout.getVisibility() != View.GONE) {
                    UIUtils.setViewVisibility(actionViewUp, View.VISIBLE);
                    UIUtils.setViewVisibility(actionCommontLayout, View.GONE);
                } else {
                    needAnimation = false;
                }

                // The icon is themed from the isNightMode argument, not from AppData.
                actionViewUp.setImageResource(ThemeR.getId(R.drawable.ic_action_relatedvideo, isNightMode));

                // The related button slides up from one own height below while the comment layout
                // slides up out by its own height.
                if (showAnimation && needAnimation) {
                    actionViewUp.startAnimation(showAnimUp);
                    actionCommontLayout.startAnimation(hideAnimUp);
                }
            } else {
                if (actionViewUp.getVisibility() != View.GONE || actionCommontLayout.getVisibility() != View.VISIBLE) {
                    UIUtils.setViewVisibility(actionViewUp, View.GONE);
                    UIUtils.setViewVisibility(actionCommontLayout, View.VISIBLE);
                } else {
                    needAnimation = false;
                }

                // The badge text is restored from mCommentCount even when the badge is hidden; its
                // visibility is left to updateCommentCountView.
                mCommentCountView.setText(String.valueOf(mCommentCount));
                mViewCommentIconView.setImageResource(ThemeR.getId(R.drawable.ic_action_comment, isNightMode));

                if (showAnimation && needAnimation) {
                    // Reverse motion: the related button slides down out, and the comment layout
                    // slides down into place from one own height above.
                    actionViewUp.startAnimation(hideAnimDown);
                    actionCommontLayout.startAnimation(showAnimDown);
                }
            }
        }
    }

    public void showAnimation(boolean show) {
        // Only affects later setCommentBtnImage calls; once on, only showAnimation(false) turns it
        // off again.
        showAnimation = show;
    }

    /**
     * One listener shared by the favor, write-comment, emoji, view-comment, repost and share
     * views; doClick tells them apart by view id.
     */
    private DebouncingOnClickListener mOnclickListener = new DebouncingOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37549, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 37549, new Class[]{View.class}, Void.TYPE);
            } else {
                // Every tap, even with no callback set, first posts STOP_END_COVER through
                // CallbackCenter.
                CallbackCenter.notifyCallback(IVideoController.STOP_END_COVER);
                if (v.getId() == R.id.write_comment_layout) {
                    // Only the write-comment tap enables the slide animations for later comment
                    // and related-video swaps.
                    showAnimation(true);
                    if (mCallback != null) {
                        mCallback.onWriteCommentLayClicked(false);
                    }
                } else if (v.getId() == R.id.iv_emoji) {
                    if (mCallback != null) {
                        mCallback.onWriteCommentLayClicked(true);
                    }
                } else if (v.getId() == R.id.action_favor) {
                    if (mCallback != null) {
                        mCallback.onFavorBtnClicked();
                    }
                } else if (v.getId() == R.id.view_comment_layout) {
                    if (mCallback != null) {
                        mCallback.onViewCommentBtnClicked();
                    }
                } else if (v.getId() == R.id.action_repost) {
                    if (mCallback != null) {
                        mCallback.onRepostBtnClicked();
                    }
                } else if (v.getId() == R.id.action_share) {
                    if (mCallback != null) {
                        mCallback.onShareBtnClicked();
                    }

                }
            }
        }
    };
    /**
     * Y offsets are fractions of the animated view's own height, and X stays 0. This one moves
     * from +1 (one height below) to 0.
     */
    private Animation showAnimUp = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0);

    /**
     * Moves from -1 (one height above) to 0.
     */
    private Animation showAnimDown = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_SELF, -1,
            Animation.RELATIVE_TO_SELF, 0);

    /**
     * Moves from 0 to -1, sliding the view up out of place.
     */
    private Animation hideAnimUp = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1);

    /**
     * Moves from 0 to +1, sliding the view down out of place.
     */
    private Animation hideAnimDown = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1);

    public void clearFavorIconAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37547, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37547, new Class[0], Void.TYPE);
        } else {
            // Stops whatever animation is running on the favor icon.
            mFavorIconView.clearAnimation();
        }
    }

    /**
     * Returns the emoji button's screen x at its horizontal centre and its top y. For example, a
     * 60 px wide icon with its top-left at (900, 2000) gives {930, 2000}. Before measuring, the
     * width is 0, so x is the left edge; with no emoji view it returns {0, 0}.
     */
    public int[] getToolBarSmileFaceCor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37548, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37548, new Class[0], int[].class);
        } else if (mEmojiIv != null) {
            int[] location = {0, 0};
            mEmojiIv.getLocationOnScreen(location);
            location[0] += mEmojiIv.getMeasuredWidth() / 2;
            return location;
        } else {
            return new int[]{0, 0};
        }
    }
}
