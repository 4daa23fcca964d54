/*
 * Builds a bar that holds a like control, an admire button with a divider, a report-or-dislike
 * entry, and a row of admiring users' avatars next to a count. init inflates the layout and caches
 * the child views, and most later methods use those cached views without null checks, so init must
 * have run; every constructor calls it. Callers push state in through the setters, attach click
 * listeners, and call refreshTheme to reapply colors and icons. mAvatarCount tracks how many
 * avatars callers supplied. Each method first asks PatchProxy whether its call is redirected, and
 * if so dispatches it there and skips its own body.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.UpdateUser;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.detail.R;
import com.ss.android.theme.ThemeR;

import java.util.List;

public class EmotionLayout extends RelativeLayout {
    private DiggLayout mDetailLike;
    TextView mAdmireTxt;
    private View mDivider;
    private TextView mReportTxt;
    /**
     * Only assigned in setIsReport; the shown code never reads it back.
     */
    private boolean isReport = false;
    private TextView mAdmireUserCountTxt;
    private View mAdmireUserLayout;
    private LinearLayout mUserAvatarContainer;
    /**
     * The last value given to setAdmireNum, returned by getAdmireNum; it does not change what the
     * count text already shows.
     */
    private int mAdmireNum;
    /**
     * The number of avatars callers have supplied; it can differ from the container's child count
     * (see setRewardUserAvatars and setAdmireUserAvatars).
     */
    private int mAvatarCount;
    /**
     * Static hook passed to PatchProxy at the top of each method to decide whether that call is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every constructor ends in init, so the cached child views exist whichever way the view is
     * created.
     */
    public EmotionLayout(Context context) {
        super(context);
        init();
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionLayout(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so this path works
     * only on those platform versions.
     */
    public EmotionLayout(Context context,
                         AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37551, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37551, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.emotion_layout, this);
        mAdmireTxt = (TextView) findViewById(R.id.txt_admire);
        mReportTxt = (TextView) findViewById(R.id.txt_report);

        mDetailLike = (DiggLayout) findViewById(R.id.detail_like);
        // The like view gets one color for its normal text and a selector for its pressed and
        // selected states.
        mDetailLike.setTextColor(R.color.ssxinzi4, R.color.ssxinzi14_selector);
        mDetailLike.setDiggImageResource(R.drawable.comment_item_digg_normal_svg, R
                .drawable.comment_item_digg_press_svg);
        mDivider = findViewById(R.id.divider);
        mAdmireUserLayout = findViewById(R.id.admire_users_layout);
        mUserAvatarContainer = (LinearLayout) findViewById(R.id.user_avatar_container);
        mAdmireUserCountTxt = (TextView) findViewById(R.id.txt_admire_user_count);

        // Gives the admire text press feedback without consuming touches.
        mAdmireTxt.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 37573, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 37573, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // Pressing dims the text to half opacity and release or cancel restores it; moves
                // and other actions leave the alpha as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mAdmireTxt != null) {
                            mAdmireTxt.setAlpha(0.5f);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mAdmireTxt != null) {
                            mAdmireTxt.setAlpha(1);
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the listener from setOnAdmireClickListener still fires.
                return false;
            }
        });
    }

    public boolean isLikeSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37552, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37552, new Class[0], Boolean.TYPE);
        }
        // Returns false, rather than throwing, if the like view was not found.
        return mDetailLike != null ? mDetailLike.isDiggSelect() : false;
    }

    /**
     * true shows the report string with the report icon; false shows the dislike string with the
     * delete icon.
     */
    public void setIsReport(boolean isReportArticle) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isReportArticle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37553, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isReportArticle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37553, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        isReport = isReportArticle;
        AppData.inst().getAbSettings().isUseSvgIcon();
        if (mReportTxt != null) {
            mReportTxt.setText(isReportArticle ? R.string.action_report : R.string.article_dislike);
            int resId = isReportArticle ? R.drawable.details_report_icon_svg : R.drawable.details_delete_icon_svg;
            // VectorDrawableCompat.create returns null if the resource cannot be loaded, and
            // passing null below leaves the text with no left icon.
            VectorDrawableCompat drawableDetails = VectorDrawableCompat.create(getResources(), resId, null);
            mReportTxt.setCompoundDrawablesWithIntrinsicBounds(drawableDetails, null, null, null);
        }
    }

    public void setDiggAnimationView(DiggAnimationView mDiggAnimationView) {
        if (PatchProxy.isSupport(new Object[]{mDiggAnimationView}, this, changeQuickRedirect, false, 37554, new Class[]{DiggAnimationView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mDiggAnimationView}, this, changeQuickRedirect, false, 37554, new Class[]{DiggAnimationView.class}, Void.TYPE);
            return;
        }
        // A null argument is ignored, so any animation view set earlier stays attached to the like
        // view.
        if (mDiggAnimationView == null) {
            return;
        }
        if (mDetailLike != null) {
            mDetailLike.setDiggAnimationView(mDiggAnimationView);
        }
    }


    public void setLiked(boolean isLiked) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLiked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37555, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLiked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37555, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Sets the selected flag on the like view directly; toggleLikedState goes through the like
        // view's own click handling instead.
        mDetailLike.setSelected(isLiked);
    }

    public void toggleLikedState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37556, new Class[0], Void.TYPE);
            return;
        }
        mDetailLike.onDiggClick();
    }

    public void enableReClick(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37557, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37557, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDetailLike.enableReclick(enable);
    }

    public void setLikeNum(int likeNum) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(likeNum)}, this, changeQuickRedirect, false, 37558, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(likeNum)}, this, changeQuickRedirect, false, 37558, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero or a negative count shows the placeholder string instead of a number, so 0 shows
        // that label and 12 shows "12".
        if (likeNum <= 0) {
            mDetailLike.setText(R.string.detail_digg);
        } else {
            mDetailLike.setText(String.valueOf(likeNum));
        }
    }

    public void setAdmireNum(int admireNum) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(admireNum)}, this, changeQuickRedirect, false, 37559, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(admireNum)}, this, changeQuickRedirect, false, 37559, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mAdmireNum = admireNum;
        // The number is put into the format string resource, so 3 renders as that string with 3
        // filled in. The avatar row's visibility is not changed here.
        mAdmireUserCountTxt.setText(getResources().getString(R.string.detail_admire_count, admireNum));
    }

    public int getAdmireNum() {
        return mAdmireNum;
    }

    public int getAvatarCount() {
        // Reflects supplied avatars, not views: a null user passed to setRewardUserAvatars is
        // counted but gets no view.
        return mAvatarCount;
    }

    public void setOnAdmireClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37560, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37560, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        mAdmireTxt.setOnClickListener(listener);
    }

    public void setOnLikeClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37561, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37561, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        mDetailLike.setOnClickListener(listener);
    }

    public void setOnReportClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37562, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37562, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        mReportTxt.setOnClickListener(listener);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 37563, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 37563, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        mAdmireUserLayout.setOnClickListener(listener);
    }

    public void setAdmireButtonVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37564, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37564, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The divider is shown or hidden together with the admire text, and both change only on a
        // real transition.
        if (visible) {
            if (mAdmireTxt.getVisibility() != VISIBLE) {
                mAdmireTxt.setVisibility(VISIBLE);
                mDivider.setVisibility(VISIBLE);
            }
        } else {
            if (mAdmireTxt.getVisibility() == VISIBLE) {
                // GONE rather than INVISIBLE, so the hidden button and its divider take no space
                // in the layout.
                mAdmireTxt.setVisibility(GONE);
                mDivider.setVisibility(GONE);
            }
        }
    }

    public boolean isAdmireButtonVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37565, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37565, new Class[0], Boolean.TYPE);
        }
        return mAdmireTxt.getVisibility() == VISIBLE;
    }

    public void addAdmireUserAvatar(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 37566, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 37566, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // The count is raised before the view is built, so the index passed is the count before
        // this avatar. The first avatar therefore sits flush.
        mAvatarCount++;
        mUserAvatarContainer.addView(makeAvatarView(uri, mAvatarCount - 1));
        // The first avatar added makes the row visible; this method never hides it.
        if (mAdmireUserLayout.getVisibility() != VISIBLE) {
            mAdmireUserLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The count is replaced by the list size, but the views are appended after any children the
     * container already holds. An empty list hides the row, and a null list throws on size().
     */
    public void setAdmireUserAvatars(List<Uri> uris) {
        if (PatchProxy.isSupport(new Object[]{uris}, this, changeQuickRedirect, false, 37567, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uris}, this, changeQuickRedirect, false, 37567, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mAvatarCount = uris.size();
        int len = mAvatarCount;
        if (len > 0) {
            if (mAdmireUserLayout.getVisibility() != VISIBLE) {
                mAdmireUserLayout.setVisibility(VISIBLE);
            }
            for (int i = 0; i < uris.size(); i++) {
                // The index is passed so every avatar after the first gets a negative left margin
                // and overlaps its neighbour.
                mUserAvatarContainer.addView(makeAvatarView(uris.get(i), i));
            }
        } else {
            if (mAdmireUserLayout.getVisibility() == VISIBLE) {
                mAdmireUserLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a circular avatar with a 1dp border, a default-head placeholder and the image loaded
     * from uri, sized for a LinearLayout row.
     */
    private View makeAvatarView(Uri uri, int index) {
        if (PatchProxy.isSupport(new Object[]{uri, Integer.valueOf(index)}, this, changeQuickRedirect, false, 37568, new Class[]{Uri.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{uri, Integer.valueOf(index)}, this, changeQuickRedirect, false, 37568, new Class[]{Uri.class, Integer.TYPE}, View.class);
        }
        NightModeAsyncImageView avatarIV = new NightModeAsyncImageView(getContext());
        RoundingParams roundingParams = RoundingParams.asCircle();
        // One dp in pixels, which is both the border width and the extra size added to each
        // avatar.
        int borderWidth = (int) UIUtils.dip2Px(getContext(), 1);
        roundingParams.setBorder(getResources().getColor(R.color.ssxinxian12), borderWidth);
        avatarIV.getHierarchy().setRoundingParams(roundingParams);
        avatarIV.setPlaceHolderImage(R.drawable.big_defaulthead_head);
        avatarIV.setImageURI(uri);
        // The overlap between neighbouring avatars, in pixels.
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        // The small avatar dimension plus the border width, used for both sides so the view stays
        // square.
        int width = getResources().getDimensionPixelSize(R.dimen.avatar_width_small) + borderWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // Only the first avatar keeps a zero margin. At a density of 2, for example, the border is
        // 2px and the overlap 8px, so each later avatar is pulled 8px left over the previous one.
        if (index > 0) {
            params.leftMargin = -leftMargin;
        }
        avatarIV.setLayoutParams(params);
        return avatarIV;
    }

    /**
     * Unlike the Uri variant, no index is passed, so the inflated item's own layout decides the
     * spacing and nothing overlaps.
     */
    public void addAdmireUserAvatar(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 37569, new Class[]{UpdateUser.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 37569, new Class[]{UpdateUser.class}, Void.TYPE);
            return;
        }
        mAvatarCount++;
        mUserAvatarContainer.addView(makeAvatarView(user));
        if (mAdmireUserLayout.getVisibility() != VISIBLE) {
            mAdmireUserLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Like setAdmireUserAvatars, it sets the count from the list size and appends views without
     * removing existing ones.
     */
    public void setRewardUserAvatars(List<UpdateUser> users) {
        if (PatchProxy.isSupport(new Object[]{users}, this, changeQuickRedirect, false, 37570, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{users}, this, changeQuickRedirect, false, 37570, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mAvatarCount = users.size();
        int len = mAvatarCount;
        if (len > 0) {
            if (mAdmireUserLayout.getVisibility() != VISIBLE) {
                mAdmireUserLayout.setVisibility(VISIBLE);
            }
            for (int i = 0; i < users.size(); i++) {
                UpdateUser user = users.get(i);
                // Null entries are skipped but still counted, so a list of [a, null, b] gives a
                // count of 3 and adds two views.
                if (user != null) {
                    mUserAvatarContainer.addView(makeAvatarView(user));
                }
            }
        } else {
            if (mAdmireUserLayout.getVisibility() == VISIBLE) {
                mAdmireUserLayout.setVisibility(GONE);
            }
        }
    }

    private View makeAvatarView(UpdateUser user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 37571, new Class[]{UpdateUser.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 37571, new Class[]{UpdateUser.class}, View.class);
        }
        // Inflating with the container as parent but without attaching applies the item's XML
        // layout params; addView attaches it afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rewards_user_avatar,
                mUserAvatarContainer, false);

        NightModeAsyncImageView avatar = (NightModeAsyncImageView) view.findViewById(R.id.avatar);
        avatar.setUrl(user.avatarUrl);

        ImageView mark = (ImageView) view.findViewById(R.id.mark_v);
        // INVISIBLE rather than GONE keeps the badge's space, so verified and unverified items
        // take the same room.
        mark.setVisibility(user.userVerified ? VISIBLE : INVISIBLE);
        return view;
    }

    /**
     * Reapplies the colors and drawables of the divider, admire text, like view, report text and
     * count text, then restyles the avatar row with the given night-mode flag.
     */
    public void refreshTheme(boolean nightModeToggled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(nightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37572, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(nightModeToggled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37572, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mDivider.setBackgroundColor(getResources().getColor(R.color.ssxinxian1));

        mAdmireTxt.setTextColor(getResources().getColorStateList(R.color.ssxinzi14));

        mAdmireTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable
                .details_admire_icon), null, null, null);
        mDetailLike.tryRefreshTheme(nightModeToggled);

        mReportTxt.setTextColor(getResources().getColorStateList(R.color.ssxinzi14_selector));

        mAdmireUserCountTxt.setTextColor(getResources().getColor(R.color.ssxinzi14_selector));
        // Each child is searched for the avatar and mark ids, so only children whose tree contains
        // a view with those ids, such as the items inflated from the reward layout, are updated.
        int childCount = mUserAvatarContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = mUserAvatarContainer.getChildAt(i);
                NightModeAsyncImageView avatar = (NightModeAsyncImageView) child
                        .findViewById(R.id.avatar);
                if (avatar != null) {
                    RoundingParams parms = avatar.getHierarchy().getRoundingParams();
                    // The border is reset to 0.5dp, not the 1dp that makeAvatarView sets, and its
                    // color is read again from the resources.
                    parms.setBorder(getResources().getColor(R.color.ssxinxian12), TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                                    getResources().getDisplayMetrics()));
                    avatar.getHierarchy().setRoundingParams(parms);
                    avatar.onNightModeChanged(nightModeToggled);
                }
                ImageView mark = (ImageView) child.findViewById(R.id.mark_v);
                if (mark != null) {
                    // ThemeR.getId picks the badge drawable variant that matches the night-mode
                    // flag.
                    mark.setImageResource(ThemeR.getId(R.drawable.all_newv_small, nightModeToggled));
                }
            }
        }
    }
}
