/*
 * Shows one metadata row for a feed item: a head image or a one-letter avatar, the source name,
 * verification text, entity word, label, comment, digg and read counts, time, location, a dislike
 * icon and a small remote icon. bindView stores an InfoLayout.InfoModel, restyles the theme if
 * night mode changed, and then walks the fields in a fixed order. Each field is shown only when
 * its flag is set and its text is non-empty, and the running topLine flag decides which dividers
 * appear. Construction posts a runnable that widens the dislike icon's tap area once the views
 * have bounds. onMovedToRecycle clears images, compound drawables and listeners and releases the
 * bound model.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.LabelUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.theme.ThemeR;

public class NewInfoLayout extends LinearLayout {
    /**
     * Shared by every method below: when PatchProxy.isSupport accepts a call, it is forwarded to
     * PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private NightModeAsyncImageView mHeadImage;
    private NightModeAsyncImageView mVTTicon;
    private TextView mFakePgcTv;
    LinearLayout mRightImgContainer;
    ImageView mDislikeIcon;
    private TextView mNameText;
    private TextView mAuthInfoText;
    private TextView mShiticiText;
    private TextView mLabelText;
    private TextView mCommentText;
    private TextView mDiggText;
    private TextView mTimeText;
    private TextView mReadedNumText;
    private TextView mLocationText;
    private AppData mAppData;
    /**
     * Theme the views were last styled for; checkAndRefreshTheme compares it with AppData and
     * restyles only when the two differ.
     */
    private boolean mNightMode;
    private ImageView shiticiDivider;
    private View authInfoDivider;
    /**
     * Model from the last successful bindView; null before the first bind and after
     * onMovedToRecycle, which does nothing while it is null.
     */
    private InfoLayout.InfoModel mInfoData;
    private View commentDivider;
    private View diggDivider;
    private View readedNumDivider;
    private View timeDivider;
    private View locationDivider;
    /**
     * Night color filter put on the remote images (head and small icon) while night mode is on.
     */
    private ColorFilter mGrayFilter;
    private UpDislikeArea upDislikeArea;
    Context mContext;

    public NewInfoLayout(Context context) {
        this(context, null);
    }

    public NewInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path runs initViews exactly
     * once.
     */
    public NewInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38161, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the layout with this view as root, so the findViewById lookups below resolve to
        // its children.
        inflate(getContext(), R.layout.new_info_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        this.mAppData = AppData.inst();
        // Seeds the theme state from the app; because checkAndRefreshTheme returns early when
        // nothing changed, a first bind in the same mode keeps the colors set in the layout XML.
        this.mNightMode = mAppData.isNightModeToggled();
        mFakePgcTv = (TextView) findViewById(R.id.new_info_layout_fake_pgc_img);
        this.mNameText = (TextView) findViewById(R.id.new_info_layout_name);
        this.mAuthInfoText = (TextView) findViewById(R.id.new_info_layout_auth_info);
        this.mShiticiText = (TextView) findViewById(R.id.new_info_layout_shitici);
        this.mLabelText = (TextView) findViewById(R.id.new_info_layout_label);
        this.mCommentText = (TextView) findViewById(R.id.new_info_layout_comment);
        this.mDiggText = (TextView) findViewById(R.id.new_info_layout_digg);
        this.mReadedNumText = (TextView) findViewById(R.id.new_info_layout_readed_num);
        this.mTimeText = (TextView) findViewById(R.id.new_info_layout_time);
        this.mLocationText = (TextView) findViewById(R.id.new_info_layout_location);
        this.mHeadImage = (NightModeAsyncImageView) findViewById(R.id.new_info_layout_head_img);
        this.mDislikeIcon = (ImageView) findViewById(R.id.new_info_layout_dislike);
        this.mVTTicon = (NightModeAsyncImageView) findViewById(R.id.new_info_layout_vtt);
        this.mRightImgContainer = (LinearLayout) findViewById(R.id.new_info_layout_img_container);
        // The hit rect must be read after layout; posting defers UpDislikeArea instead of running
        // it on freshly inflated, unmeasured views, whose rect would still be empty.
        upDislikeArea = new UpDislikeArea();
        mRightImgContainer.post(upDislikeArea);
        authInfoDivider = findViewById(R.id.auth_info_divider);
        shiticiDivider = (ImageView) findViewById(R.id.shitici_divider);
        commentDivider = findViewById(R.id.comment_divider);
        diggDivider = findViewById(R.id.digg_divider);
        readedNumDivider = findViewById(R.id.readed_num_divider);
        timeDivider = findViewById(R.id.time_divider);
        locationDivider = findViewById(R.id.location_divider);
        mGrayFilter = TTUtils.getNightColorFilter();
        mNameText.getPaint().setFakeBoldText(true);
    }

    /**
     * Fills the row from info: each item is made VISIBLE or GONE explicitly, so a recycled row
     * drops whatever the previous model showed.
     */
    public void bindView(InfoLayout.InfoModel info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 38162, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 38162, new Class[]{InfoLayout.InfoModel.class}, Void.TYPE);
            return;
        }
        // A null model is logged and ignored, and the row keeps its previous contents.
        if (info == null) {
            Logger.alertErrorInfo("info is null !!!");
            return;
        }
        // Run before any isShow check below reads the model.
        info.parseDisplayFlag();
        this.mInfoData = info;
        // Restyled first so that the night-mode branches below read the updated mNightMode.
        checkAndRefreshTheme();

        // Becomes true once an earlier item is visible, and the divider in front of each later
        // item shows only if it is. Example: name hidden, verification hidden, comment count
        // shown, so its divider is hidden; time shown next, so the time divider is visible.
        boolean topLine = false;

        //head
        if (mInfoData.showPgcHead) {
            // Head priority: remote image when a URL exists, otherwise a letter avatar from the
            // source name, otherwise neither.
            if (!StringUtils.isEmpty(mInfoData.pgcHeadUrl)) {
                mFakePgcTv.setVisibility(GONE);
                mHeadImage.setVisibility(VISIBLE);
                mHeadImage.setUrl(mInfoData.pgcHeadUrl);
                if (mNightMode) {
                    mHeadImage.setColorFilter(mGrayFilter);
                }
            } else {
                if (!StringUtils.isEmpty(mInfoData.source)) {
                    mHeadImage.setVisibility(GONE);
                    mFakePgcTv.setVisibility(VISIBLE);
                    // The isEmpty check above guarantees at least one character, so taking the
                    // first one cannot throw.
                    mFakePgcTv.setText(mInfoData.source.substring(0, 1));
                    mFakePgcTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    mFakePgcTv.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi7, mNightMode));
                    mFakePgcTv.setBackgroundResource(ThemeR.getId(R.drawable.circle_solid_mian7, mNightMode));
                    mFakePgcTv.setGravity(Gravity.CENTER);
                    mFakePgcTv.getPaint().setFakeBoldText(true);
                    // Runs after the themed circle background is set, so the style-based color is
                    // what remains.
                    LabelUtils.setSourceIconBgColor(mFakePgcTv, mInfoData.pgcHeadBgStyle);
                } else {
                    mHeadImage.setVisibility(GONE);
                    mFakePgcTv.setVisibility(GONE);
                }
            }
        } else {
            mHeadImage.setVisibility(GONE);
            mFakePgcTv.setVisibility(GONE);
        }
        //name
        if (mInfoData.isShowSource() && !StringUtils.isEmpty(mInfoData.source)) {
            topLine = true;
            mNameText.setVisibility(VISIBLE);
            mNameText.setText(mInfoData.source);
        } else {
            mNameText.setVisibility(GONE);
        }

        //AuthInfo verify_info
        if (mInfoData.isShowVerifiedContent() && !StringUtils.isEmpty(mInfoData.verified_content)) {
            showDivider(authInfoDivider, topLine);
            topLine = true;
            mAuthInfoText.setVisibility(VISIBLE);
            mAuthInfoText.setText(mInfoData.verified_content);
            if (mInfoData.isShowVerifiedTip()) {
                mAuthInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ThemeR.getId(R.drawable.all_newv, mAppData.isNightModeToggled()), 0);
                mAuthInfoText.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 3));
                // Removes an icon a previous bind may have left on the name, so the badge appears
                // only once.
                if (mNameText.getVisibility() == VISIBLE) {
                    mNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mNameText.setCompoundDrawablePadding(0);
                }
            }
        } else {
            // The name carries the badge only when it is visible; topLine is true here only
            // through the name, since no other item has been checked yet.
            if (mInfoData.isShowVerifiedTip() && topLine && mNameText.getVisibility() == VISIBLE) {
                mNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ThemeR.getId(R.drawable.all_newv, mAppData.isNightModeToggled()), 0);
                mNameText.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 3));
            }
            authInfoDivider.setVisibility(GONE);
            mAuthInfoText.setVisibility(GONE);
        }

        // Shitici
        if (mInfoData.isShowEntityWord() && !StringUtils.isEmpty(mInfoData.entity_word)) {
            showDivider(shiticiDivider, topLine);
            topLine = true;
            mShiticiText.setVisibility(VISIBLE);
            mShiticiText.setText(mInfoData.entity_word);
        } else {
            shiticiDivider.setVisibility(GONE);
            mShiticiText.setVisibility(GONE);
        }

        // Label
        if (mInfoData.isShowLabel() && !StringUtils.isEmpty(mInfoData.labelStr)) {
            topLine = true;
            mLabelText.setVisibility(VISIBLE);
            int color = LabelUtils.getLabelColor(getContext(), mInfoData.labelStyle);

            // Style 3 replaces the color from LabelUtils with the themed ssxinzi5 color, reading
            // night mode directly from AppData.
            if (mInfoData.labelStyle == 3) {
                int id = R.color.ssxinzi5;
                boolean night = AppData.inst().isNightModeToggled();
                color = ThemeR.getColor(mContext, id, night);
            }

            mLabelText.setTextColor(color);
            mLabelText.setText(mInfoData.labelStr);
            Logger.d("qqqqqq", mInfoData.labelStr );
        } else {
            mLabelText.setVisibility(GONE);
        }

        // CommentCount
        if (mInfoData.isShowCommentCount() && !StringUtils.isEmpty(mInfoData.commentCount)) {
            showDivider(commentDivider, topLine);
            topLine = true;
            mCommentText.setVisibility(VISIBLE);
            mCommentText.setText(mInfoData.commentCount);
        } else {
            commentDivider.setVisibility(GONE);
            mCommentText.setVisibility(GONE);
        }

        // DiggCount
        if (mInfoData.isShowDiggCount() && !StringUtils.isEmpty(mInfoData.diggCount)) {
            showDivider(diggDivider, topLine);
            topLine = true;
            mDiggText.setVisibility(VISIBLE);
            mDiggText.setText(mInfoData.diggCount);
        } else {
            diggDivider.setVisibility(GONE);
            mDiggText.setVisibility(GONE);
        }

        //ReadedNum
        if (mInfoData.showReadCount && !StringUtils.isEmpty(mInfoData.readCount)) {
            showDivider(readedNumDivider, topLine);
            topLine = true;
            mReadedNumText.setVisibility(VISIBLE);
            mReadedNumText.setText(mInfoData.readCount);
        } else {
            readedNumDivider.setVisibility(GONE);
            mReadedNumText.setVisibility(GONE);
        }

        //Time
        if (mInfoData.isShowTime() && !StringUtils.isEmpty(mInfoData.time)) {
            showDivider(timeDivider, topLine);
            topLine = true;
            mTimeText.setVisibility(VISIBLE);
            mTimeText.setText(mInfoData.time);
        } else {
            timeDivider.setVisibility(GONE);
            mTimeText.setVisibility(GONE);
        }

        //Location
        if (mInfoData.isShowLocation() && !StringUtils.isEmpty(mInfoData.location)) {
            showDivider(locationDivider, topLine);
            mLocationText.setVisibility(VISIBLE);
            mLocationText.setText(mInfoData.location);
        } else {
            locationDivider.setVisibility(GONE);
            mLocationText.setVisibility(GONE);
        }

        //dislike
        if (mInfoData.isShowDislike()) {
            mDislikeIcon.setVisibility(VISIBLE);
        } else {
            if (mInfoData.isShowMoreAction()) {
                mDislikeIcon.setVisibility(VISIBLE);
            } else {
                mDislikeIcon.setVisibility(GONE);
            }
        }

        //vtt
        if (mInfoData.showTinyTT && !StringUtils.isEmpty(mInfoData.tinyTTurl)) {
            mVTTicon.setVisibility(VISIBLE);
            mVTTicon.setUrl(mInfoData.tinyTTurl);
            if (mNightMode) {
                mVTTicon.setColorFilter(mGrayFilter);
            }
        }
    }

    /**
     * Shows a divider only when a visible item precedes it; otherwise the divider is GONE so it
     * takes no space.
     */
    private void showDivider(View divider, boolean topline) {
        if (PatchProxy.isSupport(new Object[]{divider, new Byte(topline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38163, new Class[]{View.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{divider, new Byte(topline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38163, new Class[]{View.class, boolean.class}, Void.TYPE);
            return;
        }
        if (topline) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * Restyles colors and the dislike drawable only when the app's night-mode state differs from
     * mNightMode. The label and the letter avatar are colored in bindView instead.
     */
    public void checkAndRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38164, new Class[0], Void.TYPE);
            return;
        }
        if (this.mNightMode == mAppData.isNightModeToggled()) {
            return;
        }
        mNightMode = mAppData.isNightModeToggled();
        // Passing null removes the gray filter when switching back to day mode.
        mHeadImage.setColorFilter(mNightMode ? mGrayFilter : null);
        mDislikeIcon.setImageDrawable(ThemeR.getDrawable(getContext(), R.drawable.dislikeicon_textpage, mNightMode));
        //set textColor
        mNameText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi2, mNightMode));
        mAuthInfoText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi2, mNightMode));
        mShiticiText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi2, mNightMode));
        mCommentText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi3, mNightMode));
        mDiggText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi3, mNightMode));
        mTimeText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi3, mNightMode));
        mLocationText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi3, mNightMode));
        mReadedNumText.setTextColor(ThemeR.getColor(getContext(), R.color.ssxinzi3, mNightMode));
    }

    public void setDislikeOnClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38165, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 38165, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        mDislikeIcon.setOnClickListener(listener);
    }

    public void setSourceOnClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 38166, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 38166, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Tapping either the head image or the name fires the same listener.
        mHeadImage.setOnClickListener(listener);
        mNameText.setOnClickListener(listener);
    }

    /**
     * Resets the row for reuse: hides and unfilters the remote images, strips the badge icons,
     * detaches the listeners, and recycles and drops the model.
     */
    public void onMovedToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38167, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38167, new Class[0], Void.TYPE);
            return;
        }
        // Nothing to reset if no model was bound, or if the row was already recycled.
        if (mInfoData == null)
            return;

        if (mHeadImage.getVisibility() == VISIBLE) {
            mHeadImage.setVisibility(GONE);
            mHeadImage.setColorFilter(null);
        }

        if (mVTTicon.getVisibility() == VISIBLE) {
            mVTTicon.setVisibility(GONE);
            mVTTicon.setColorFilter(null);
        }

        // Badges set in bindView are cleared here so the next bind starts without them.
        mNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mAuthInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mDislikeIcon.setOnClickListener(null);
        mHeadImage.setOnClickListener(null);
        mNameText.setOnClickListener(null);
        // The model is recycled before the reference is cleared, and the null marks the row as
        // unbound for the next call.
        mInfoData.recycle();
        mInfoData = null;
        upDislikeArea = null;
    }

    /**
     * Widens the dislike icon's tap area: its hit rect, in container coordinates, is grown by two
     * dimension resources and registered on the container as a TouchDelegate.
     */
    private class UpDislikeArea implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38168, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38168, new Class[0], Void.TYPE);
                return;
            }
            // Example: hit rect (100,20,140,60) with a vertical offset of 10 and a horizontal
            // offset of 12 becomes (88,10,152,70), so a tap at (90,65) in the container reaches
            // the icon.
            Rect delegateArea = new Rect();
            mDislikeIcon.getHitRect(delegateArea);
            delegateArea.bottom += mContext.getResources().getDimensionPixelOffset(R.dimen.flexible_onlytop_margin_bottom);
            delegateArea.left -= mContext.getResources().getDimensionPixelOffset(R.dimen.flexible_both_margin_bottom);
            delegateArea.right += mContext.getResources().getDimensionPixelOffset(R.dimen.flexible_both_margin_bottom);
            delegateArea.top -= mContext.getResources().getDimensionPixelOffset(R.dimen.flexible_onlytop_margin_bottom);
            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mDislikeIcon);
            // A view holds one TouchDelegate, so this replaces any delegate already set on the
            // container.
            mRightImgContainer.setTouchDelegate(touchDelegate);
        }
    }
}
