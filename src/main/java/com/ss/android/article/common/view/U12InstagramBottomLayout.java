/*
 * Implements U12BottomLayout as a FrameLayout built from one fixed layout that holds a DiggLayout,
 * comment and forward TextViews, and a dislike ImageView. Construction finds the views, sets the
 * digg icons and colours, queues click-area enlargement for the three count views and registers a
 * touch delegate for the dislike button. The count setters turn a "0" into a default label, and
 * the listener setters attach only non-null listeners. onMoveToRecycle blanks the texts and the
 * digg state, so a reused bar must be filled again through syncCount and setDigged. Most methods
 * first let PatchProxy handle the call and run their own body only when no replacement is
 * registered.
 */
package com.ss.android.article.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.utils.DebouncingOnClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.utils.TouchDelegateHelper;
import com.ss.android.article.calendar.R;

public class U12InstagramBottomLayout extends FrameLayout implements U12BottomLayout {

    /**
     * Patch hook shared by every instance; when PatchProxy.isSupport finds a replacement for a
     * method's constant, accessDispatch runs it and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private DiggLayout diggLayout;
    private TextView tvCommentCount;
    private TextView tvForwardCount;
    /**
     * Gets no EnlargeClickArea, only the touch delegate set up in init.
     */
    private ImageView btnDislike;

    public U12InstagramBottomLayout(Context context) {
        this(context, null);
    }

    public U12InstagramBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so init runs once per instance.
     */
    public U12InstagramBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 22258,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 22258,
                    new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // No app setting picks the layout here; every id looked up below must exist in it, because
        // the results are cast and used right away.
        inflate(context, R.layout.u12_instagram_bottom_layout, this);
        diggLayout = (DiggLayout) findViewById(R.id.instagram_digg_layout);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvForwardCount = (TextView) findViewById(R.id.tv_forward_count);
        btnDislike = (ImageView) findViewById(R.id.btn_dislike);

        // Only icons and colour pairs are set; init writes no text of its own, and the count
        // setters supply the labels.
        diggLayout.setDiggImageResource(R.drawable.like_old_feed, R.drawable.like_old_feed_press);
        diggLayout.setTextColor(R.color.ssxinzi4, R.color.ssxinzi2);

        // Posted rather than run now, so each enlargement runs from the UI thread's queue after
        // construction, when the views can have a size relative to their parent.
        EnlargeClickArea diggLayoutEnlargeClickArea = new EnlargeClickArea(diggLayout);
        diggLayoutEnlargeClickArea.enlargeToParentSize(true);
        post(diggLayoutEnlargeClickArea);

        EnlargeClickArea tvCommentEnlargeClickArea = new EnlargeClickArea(tvCommentCount);
        tvCommentEnlargeClickArea.enlargeToParentSize(true);
        post(tvCommentEnlargeClickArea);

        EnlargeClickArea tvForwardCountEnlargeClickArea = new EnlargeClickArea(tvForwardCount);
        tvForwardCountEnlargeClickArea.enlargeToParentSize(true);
        post(tvForwardCountEnlargeClickArea);

        // The dislike button gets a touch delegate on this layout through TouchDelegateHelper,
        // with four fixed float amounts, instead of an EnlargeClickArea.
        TouchDelegateHelper.getInstance(btnDislike, this).delegate(10F, 12F, 15F, 25F);

    }

    @Override
    public TextView getCommentLayout() {
        return tvCommentCount;
    }

    @Override
    public void setOnDiggClickListener(DebouncingOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22259,
                new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22259,
                    new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is skipped and any earlier listener stays attached; the comment, forward
        // and dislike setters follow the same rule.
        if (listener != null) {
            diggLayout.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnCommentClickListener(DebouncingOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22260,
                new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22260,
                    new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            tvCommentCount.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnForwardClickListener(DebouncingOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22261,
                new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22261,
                    new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            tvForwardCount.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnDislikeClickListener(DebouncingOnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 22262,
                new Class[]{DebouncingOnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 22262,
                    new Class[]{DebouncingOnClickListener.class}, Void.TYPE);
            return;
        }
        // Attaches to btnDislike, the view given the touch delegate in init.
        if (listener != null) {
            btnDislike.setOnClickListener(listener);
        }
    }

    @Override
    public void setCommentCount(String commentCount) {
        if (PatchProxy.isSupport(new Object[]{commentCount}, this, changeQuickRedirect, false, 22263,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentCount}, this, changeQuickRedirect, false, 22263,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Example: "0" shows the comment label, and "128" is shown as given; "00" is not equal to
        // "0", so it is shown literally.
        if (StringUtils.equal(commentCount, "0")) {
            UIUtils.setTxtAndAdjustVisible(tvCommentCount, getContext().getString(R.string.u11_comment_txt));
        } else {
            UIUtils.setTxtAndAdjustVisible(tvCommentCount, commentCount);
        }
    }

    @Override
    public void setForwardCount(String forwardCount) {
        if (PatchProxy.isSupport(new Object[]{forwardCount}, this, changeQuickRedirect, false, 22264,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{forwardCount}, this, changeQuickRedirect, false,
                    22264, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A "0" shows the feed cell icon name, read from app settings on each call, so a changed
        // setting appears on the next zero count.
        if (StringUtils.equal(forwardCount, "0")) {
            UIUtils
                    .setTxtAndAdjustVisible(tvForwardCount, AppData.inst().getAppSettings().getFeedCellIconName());
        } else {
            UIUtils.setTxtAndAdjustVisible(tvForwardCount, forwardCount);
        }
    }

    @Override
    public void setDiggCount(String count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 22265,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 22265,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A "0" becomes the digg label string, and any other value is shown as given.
        if (StringUtils.equal(count, "0")) {
            diggLayout.setText(getContext().getString(R.string.digg));
        } else {
            diggLayout.setText(count);
        }
    }

    @Override
    public void setDigged(boolean digged) {
        // For the patch call, true is boxed as Byte 1 and false as Byte 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(digged ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 22266, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(digged ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 22266, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        diggLayout.setSelected(digged);
    }

    @Override
    public void onDiggClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22267,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22267,
                    new Class[0], Void.TYPE);
            return;
        }
        // The work is left to DiggLayout; this bar holds no digg flag, so isDiggSelected reads it
        // back from DiggLayout too.
        diggLayout.onDiggClick();
    }

    @Override
    public void enableDiggReclick(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 22268, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 22268, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        diggLayout.enableReclick(enable);
    }

    @Override
    public boolean isDiggSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22269,
                new Class[0], Boolean.TYPE)) {
            // The patch result arrives boxed and is unboxed to a primitive boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    22269, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return diggLayout.isDiggSelect();
    }

    @Override
    public void syncCount(String digCount, String commentCount, String diggCount) {
        if (PatchProxy.isSupport(new Object[]{digCount, commentCount, diggCount}, this,
                changeQuickRedirect, false, 22270, new Class[]{String.class, String.class, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{digCount, commentCount, diggCount}, this,
                    changeQuickRedirect, false, 22270, new Class[]{String.class, String.class, String.class},
                    Void.TYPE);
            return;
        }
        // Runs the three setters in order, each with its zero rule: syncCount("5", "0", "2") shows
        // "5", the comment label and "2".
        setDiggCount(digCount);
        setCommentCount(commentCount);
        setForwardCount(diggCount);
    }

    @Override
    public void checkAndRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22271,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22271,
                    new Class[0], Void.TYPE);
            return;
        }
        // Only diggLayout gets the night-mode flag; on every call, both text views are reset to
        // ssxinzi2 and get their left drawables reloaded, and the null arguments clear any top,
        // right or bottom drawable.
        final boolean isNightMode = AppData.inst().isNightModeToggled();
        diggLayout.tryRefreshTheme(isNightMode);

        tvCommentCount.setTextColor(getResources().getColor(R.color.ssxinzi2));
        tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.comment_feed_ugc_selector),null,null,null);
        tvForwardCount.setTextColor(getResources().getColor(R.color.ssxinzi2));
        tvForwardCount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_feed_selector),null,null,null);

    }


    @Override
    public void onMoveToRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22272,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22272,
                    new Class[0], Void.TYPE);
            return;
        }
        // Plain setText leaves visibility as the setters left it; blank texts and an unselected
        // digg keep a recycled bar from showing another post's state until it is filled again.
        diggLayout.setText("");
        diggLayout.setSelected(false);
        tvCommentCount.setText("");
        tvForwardCount.setText("");

    }

    @Override
    public DiggLayout getDiggLayout() {
        return diggLayout;
    }

    @Override
    public void setUIVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                false, 22273, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect,
                    false, 22273, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Shows or hides the whole bar, including the dislike button.
        UIUtils.setViewVisibility(this, visibility);
    }

}
