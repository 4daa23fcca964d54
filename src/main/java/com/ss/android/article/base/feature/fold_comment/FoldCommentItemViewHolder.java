/*
 * Binds one folded comment to a list row. The static factory inflates one of two layouts,
 * depending on whether the new comment UI is on. The constructor finds the avatar, nickname,
 * content and timestamp views and wires their clicks. Callers hand the row a CommentCell through
 * setData and then call refreshView. refreshView fills the views from the cell's CommentItem, sets
 * the bottom margin, records an impression through the ImpressionAware supplier, and re-colors the
 * row when the global night-mode flag has changed since the last theme pass. Avatar and nickname
 * taps log an event and open the author's profile, either as a native screen or as a web page.
 */
package com.ss.android.article.base.feature.fold_comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.common.comment.CommentNewUiHelper;
import com.bytedance.article.common.comment.CommentStyleConfigUtils;
import com.bytedance.article.common.impression.ImpressionView;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.CommentCell;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.other.R;

/**
 * One click handler serves the avatar, the nickname and the whole row; onClick tells them apart by
 * view id, and only the avatar and nickname lead anywhere.
 */
public class FoldCommentItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    /**
     * Every guarded method below first asks PatchProxy.isSupport about the call; when it answers
     * true, the boxed arguments go to PatchProxy.accessDispatch, its result is returned, and the
     * rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same object as itemView, typed for bindImpression; the cast in the constructor throws
     * ClassCastException if the inflated layout root is not an ImpressionView.
     */
    private final ImpressionView mImpressionView;
    /**
     * Supplies the impression group and manager; when it is null, refreshView shows the row
     * without recording an impression.
     */
    private final ImpressionAware mImpressionAware;
    /**
     * Written only by setData and read by refreshView and handleUserClick, which both do nothing
     * while it, or its comment, is null.
     */
    private CommentCell cell;

    private NightModeAsyncImageView avatar;
    private TextView nickName;
    private TextView content;
    private TextView timeStamp;

    /**
     * The night-mode state the colors were last applied for; refreshView compares it with the
     * global flag to decide whether to run refreshTheme again.
     */
    private boolean isNightMode;
    private final Context context;

    public FoldCommentItemViewHolder(View itemView, ImpressionAware impressionAware) {
        super(itemView);
        mImpressionView = (ImpressionView)itemView;
        mImpressionAware = impressionAware;
        context = itemView.getContext();

        avatar = (NightModeAsyncImageView) itemView.findViewById(R.id.fold_comment_cell_avatar);
        nickName = (TextView)itemView.findViewById(R.id.fold_comment_cell_nick_name);
        content = (TextView)itemView.findViewById(R.id.fold_comment_cell_content);
        timeStamp = (TextView)itemView.findViewById(R.id.fold_comment_cell_timestamp);

        avatar.setOnClickListener(this);
        nickName.setOnClickListener(this);
        itemView.setOnClickListener(this);

        isNightMode = AppData.inst().isNightModeToggled();
        // The default photo color is shown as a placeholder until refreshView loads the comment's
        // own avatar.
        avatar.setImageURI("res://" + getContext().getPackageName() + "/" + R.color.default_photo_color);
        // Colors are applied for the mode read just above, so a fresh row matches the current
        // theme even before its first bind.
        refreshTheme();
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView can add the view itself, while parent
     * still supplies the layout params that setMarginBottom later casts to MarginLayoutParams.
     */
    public static FoldCommentItemViewHolder newFolder(Context context, ViewGroup parent, ImpressionAware impressionAware) {
        if (PatchProxy.isSupport(new Object[]{context, parent, impressionAware}, null, changeQuickRedirect, true, 39074, new Class[]{Context.class, ViewGroup.class, ImpressionAware.class}, FoldCommentItemViewHolder.class)) {
            return (FoldCommentItemViewHolder) PatchProxy.accessDispatch(new Object[]{context, parent, impressionAware}, null, changeQuickRedirect, true, 39074, new Class[]{Context.class, ViewGroup.class, ImpressionAware.class}, FoldCommentItemViewHolder.class);
        }
        View view = LayoutInflater.from(context).inflate(
                CommentNewUiHelper.isNewUi() ? R.layout.comment_item_newui : R.layout.comment_item_layout,
                parent, false);
        return new FoldCommentItemViewHolder(view, impressionAware);
    }

    /**
     * Only stores the cell; nothing on screen changes until refreshView runs, so the bind order is
     * setData, then refreshView.
     */
    public void setData(CommentCell cell) {
        this.cell = cell;
    }

    /**
     * Takes the view's current params as MarginLayoutParams, changes only the bottom margin, and
     * sets them back so the view is laid out again with the new margin.
     */
    private void setMarginBottom(int margin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 39075, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(margin)}, this, changeQuickRedirect, false, 39075, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        ml.bottomMargin = margin;
        itemView.setLayoutParams(ml);
    }

    /**
     * Returns at once when no cell is set; when the cell has no comment it returns right after the
     * margin step, so that row keeps the text and avatar of whatever it showed before.
     */
    public void refreshView(boolean bottomMarginShouldAdded) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bottomMarginShouldAdded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39076, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bottomMarginShouldAdded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39076, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (null == cell) {
            return;
        }

        if (bottomMarginShouldAdded) {
            // 30 dp is converted to pixels for the screen, for example 60 px at density 2.0; the
            // else branch resets the margin to 0 because a recycled row may still carry the margin
            // of an earlier bind.
            setMarginBottom((int) UIUtils.dip2Px(getContext(), 30));
        } else {
            setMarginBottom(0);
        }

        CommentItem comment = cell.comment;
        if (comment == null) {
            return;
        }

        // The publish time is scaled by 1000L into milliseconds for the formatter; the long
        // literal keeps the product in long arithmetic, so 2,000 becomes 2,000,000 without any int
        // overflow.
        setTimeStamp(DateTimeFormat.getInstance(getContext()).format(comment.mPushlishTime * 1000L));

        // An empty avatar string falls back to the default photo colour resource.
        if (!TextUtils.isEmpty(comment.mAvatar)) {
            setAvatar(Uri.parse(comment.mAvatar));
        } else {
            avatar.setImageURI("res://" + getContext().getPackageName() + "/" + R.color.default_photo_color);
        }

        setContent(comment.mContent);
        // The content and user-name style helpers run on every bind, each after the matching text
        // has been set.
        CommentStyleConfigUtils.updateCommentContentTextColor(content);
        CommentStyleConfigUtils.updateCommentContentTextSize(content);
        setNickName(comment.mUserName);
        // The verified badge is set or cleared on every bind, so a recycled row never keeps the
        // badge of another comment.
        setVerified(comment.mVerified);
        CommentStyleConfigUtils.updateCommentUserNameTextColor(nickName);
        CommentStyleConfigUtils.updateCommentUserNameTextSize(nickName);

        // Both the impression group and the manager must be present; if either is null, the row is
        // shown but no impression is bound.
        if (mImpressionAware != null) {
            if (mImpressionAware.getImpressionGroup() != null && mImpressionAware.getImpressionManager() != null) {
                mImpressionAware.getImpressionManager().bindImpression(mImpressionAware.getImpressionGroup(), cell, mImpressionView);
            }
        }

        // Re-coloring happens only when the global flag differs from the cached one; flipping the
        // cached flag makes it equal to the global flag again for the next bind.
        if (isNightMode != AppData.inst().isNightModeToggled()) {
            isNightMode = isNightMode ? false : true;
            refreshTheme();
        }
    }

    /**
     * Called from the constructor and whenever refreshView sees a night-mode change; the avatar is
     * told the mode directly, and the three text views take their colors from resources.
     */
    private void refreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39077, new Class[0], Void.TYPE);
            return;
        }
        avatar.onNightModeChanged(isNightMode);
        nickName.setTextColor(getContext().getResources().getColor(R.color.ssxinzi5));
        content.setTextColor(getContext().getResources().getColor(R.color.ssxinzi1));
        timeStamp.setTextColor(getContext().getResources().getColor(R.color.ssxinzi2));
    }

    private void setTimeStamp(String timeStampContent) {
        if (PatchProxy.isSupport(new Object[]{timeStampContent}, this, changeQuickRedirect, false, 39078, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{timeStampContent}, this, changeQuickRedirect, false, 39078, new Class[]{String.class}, Void.TYPE);
            return;
        }
        timeStamp.setText(timeStampContent);
    }

    private void setAvatar(Uri imageUri) {
        if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, 39079, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, 39079, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        // A null Uri leaves the current image unchanged, whether that is the placeholder or an
        // earlier avatar.
        if (null != imageUri) {
            avatar.setImageURI(imageUri);
        }
    }

    public void setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 39080, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 39080, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.content.setText(content);
    }

    private void setNickName(String nickNameContent) {
        if (PatchProxy.isSupport(new Object[]{nickNameContent}, this, changeQuickRedirect, false, 39081, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nickNameContent}, this, changeQuickRedirect, false, 39081, new Class[]{String.class}, Void.TYPE);
            return;
        }
        nickName.setText(nickNameContent);
    }

    private void setVerified(boolean verified) {
        if (PatchProxy.isSupport(new Object[]{new Byte(verified ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39082, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(verified ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39082, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (verified) {
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, uses the drawable's own bounds; the badge sits to the
            // right of the nickname, 3 dp from the text.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.all_newv);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nickName.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 3));
            nickName.setCompoundDrawables(null, null, drawable, null);
        } else {
            nickName.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39083, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39083, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Views are matched by id, so a tap on the row itself matches neither branch and has no
        // effect.
        if (v.getId() == avatar.getId()) {
            handleUserClick(true);
        } else if (v.getId() == nickName.getId()) {
            handleUserClick(false);
        }
    }

    private Context getContext() {
        return context;
    }

    private void handleUserClick(boolean isAvatarClicked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAvatarClicked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39084, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAvatarClicked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39084, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both kinds of tap log a comment event first; a positive user id opens the native
        // profile, and the profile URL is tried only when the id is zero or below.
        if (cell != null && cell.comment != null) {
            CommentItem comment = cell.comment;
            String eventName = isAvatarClicked ? "click_avatar" : "click_name";
            MobClickCombiner.onEvent(getContext(), "comment", eventName);
            if (comment.mUserId > 0) {
                Intent intent = AppData.inst().getUserProfileIntent(getContext(), comment.mUserId, comment.mUserName, comment.mAvatar, "");
                // A null intent means no profile screen is opened.
                if (null != intent) {
                    getContext().startActivity(intent);
                }
            } else if (!StringUtils.isEmpty(comment.mUserProfileUrl)) {
                // Only the http check sees the URL lowercased; it is opened as given.
                String userProfileUrl = comment.mUserProfileUrl;
                if (TTUtils.isHttpUrl(userProfileUrl.toLowerCase())) {
                    // Building and starting the browser intent are wrapped together, so any
                    // exception leaves the tap with no effect.
                    try {
                        Intent intent = new Intent(getContext(), BrowserActivity.class);
                        intent.setData(Uri.parse(userProfileUrl));
                        getContext().startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

}
