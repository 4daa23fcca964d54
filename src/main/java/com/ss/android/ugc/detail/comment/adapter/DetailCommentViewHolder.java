package com.ss.android.ugc.detail.comment.adapter;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.image.AsyncImageView;
import com.ss.android.ugc.detail.R;
import com.ss.android.ugc.detail.comment.event.CommentEvent;
import com.ss.android.ugc.detail.comment.model.ItemComment;
import com.ss.android.ugc.detail.detail.event.OnInternalCommentEventListener;
import com.ss.android.ugc.detail.detail.model.Media;
import com.ss.android.ugc.detail.util.FrescoHelper;

/**
 * One comment of a short video: the commenter's avatar and name (marked when the video's author
 * wrote it), the text, when it was posted and its likes. A tap asks to reply to it, the like
 * button likes or unlikes it, and a long press deletes one's own comment or reports another's;
 * each goes to the listener as a CommentEvent.
 */
public class DetailCommentViewHolder extends RecyclerView.ViewHolder {
    private final OnInternalCommentEventListener mListener;
    private final long mAuthorId;
    private final AsyncImageView mAvatar;
    private final TextView mName;
    private final TextView mAuthorLabel;
    private final TextView mContent;
    private final TextView mTime;
    private final TextView mDigg;
    private ItemComment mItem;
    private int mPosition;

    public DetailCommentViewHolder(View itemView, OnInternalCommentEventListener listener, long authorId, Media media) {
        super(itemView);
        mListener = listener;
        mAuthorId = authorId;
        mAvatar = itemView.findViewById(R.id.comment_item_avatar);
        mName = itemView.findViewById(R.id.comment_item_name);
        mAuthorLabel = itemView.findViewById(R.id.comment_item_author);
        mContent = itemView.findViewById(R.id.comment_item_content);
        mTime = itemView.findViewById(R.id.comment_item_time);
        mDigg = itemView.findViewById(R.id.comment_item_digg);
        itemView.setOnClickListener(v -> reply());
        itemView.setOnLongClickListener(v -> {
            deleteOrReport();
            return true;
        });
        mDigg.setOnClickListener(v -> digg());
    }

    public void bind(ItemComment item, int position) {
        mItem = item;
        mPosition = position;
        SpipeUser user = item.getUser();
        mName.setText(user != null ? user.mScreenName : "");
        mAuthorLabel.setVisibility(user != null && user.mUserId == mAuthorId ? View.VISIBLE : View.GONE);
        if (user != null && user.mAvatarUrl != null) {
            FrescoHelper.bindImage(mAvatar, user.mAvatarUrl, mAvatar.getLayoutParams().width, mAvatar.getLayoutParams().height);
        } else {
            mAvatar.setImageDrawable(null);
        }
        String prefix = item.getReplyPrefix();
        mContent.setText(prefix != null ? prefix + item.getText() : item.getText());
        mTime.setText(DateUtils.getRelativeTimeSpanString(item.getCreateTime() * 1000L));
        bindDigg();
    }

    private void bindDigg() {
        mDigg.setText(String.valueOf(mItem.getDiggCount()));
        mDigg.setSelected(mItem.getUserDigg() == 1);
    }

    private void reply() {
        if (mItem == null || mListener == null) {
            return;
        }
        CommentEvent event = new CommentEvent(CommentEvent.COMMIT_REPLY, new Pair<>(mItem.getId(), mItem.getUser()));
        Bundle extra = new Bundle();
        extra.putInt("position", mPosition);
        event.setExtra(extra);
        mListener.onInternalDetailEvent(event);
    }

    /** Likes the comment, or takes the like back; the count moves at once, the request follows. */
    private void digg() {
        if (mItem == null || mListener == null) {
            return;
        }
        boolean digg = mItem.getUserDigg() != 1;
        mItem.setUserDigg(digg ? 1 : 0);
        mItem.setDiggCount(DiggUtils.getSafeCount(digg, mItem.getDiggCount()));
        bindDigg();
        mListener.onInternalDetailEvent(new CommentEvent(digg ? CommentEvent.COMMIT_DIGG : CommentEvent.COMMIT_CANCEL_DIGG, mItem));
    }

    private void deleteOrReport() {
        if (mItem == null || mListener == null) {
            return;
        }
        SpipeUser user = mItem.getUser();
        SpipeData spipe = SpipeData.instance();
        if (user != null && spipe.isLogin() && spipe.getUserId() == user.mUserId) {
            mListener.onInternalDetailEvent(new CommentEvent(CommentEvent.COMMIT_DELETE, mItem));
        } else {
            mListener.onInternalDetailEvent(new CommentEvent(CommentEvent.COMMIT_REPORT, new Pair<>(mItem.getId(), user)));
        }
    }
}
