/*
 * Fills one grid of emoji cells: each cell reuses or inflates an item view and shows the model's
 * local drawable or nothing. On tap, the cell forwards either a delete request or the chosen emoji
 * to the listener set through setOnEmojiItemClickListener. Each selected emoji is also logged as
 * an emoticon_select event tagged with the static source from EmojiHelper.
 */
package com.ss.android.emoji.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.emoji.R;
import com.ss.android.emoji.helper.EmojiHelper;
import com.ss.android.emoji.listener.OnEmojiItemClickListener;
import com.ss.android.emoji.model.EmojiModel;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<EmojiModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private OnEmojiItemClickListener mListener;

    public EmojiAdapter(Context context, int resource, List<EmojiModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a Robust patch is installed for this method, PatchProxy runs the patched code and
        // its result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 46896, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 46896, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // Views are recycled through the tag: a fresh view gets a ViewHolder stored with setTag,
        // and a recycled view reuses its holder, so each view is looked up by id only once.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emoji_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EmojiModel emojiModel = getItem(position);
        // A null model or a non-positive drawable id clears the image, so a recycled cell never
        // keeps the emoji it showed before.
        if (emojiModel != null) {
            int resId = emojiModel.getLocalDrawableId();
            if (resId > 0) {
                Drawable drawable = getContext().getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                holder.emojiIv.setImageResource(resId);
            } else {
                holder.emojiIv.setImageDrawable(null);
            }
        } else {
            holder.emojiIv.setImageDrawable(null);
        }
        // The listener is set again on every bind because a recycled cell may now show a different
        // model, and the closure captures this position's model.
        holder.emojiItemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 46897, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 46897, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // mListener is read at click time, so a listener set after the cells were built
                // still gets clicks; with no listener, or a null or invalid model, the tap does
                // nothing.
                if (mListener != null) {
                    if (emojiModel != null && !emojiModel.isInvalid()) {
                        // The delete key is recognised by its value matching the emoji_delete_btn
                        // string, not by its position.
                        if (emojiModel.getValue().equals(getContext().getString(R.string.emoji_delete_btn))) {
                            mListener.onEmojiDeleteItemClick();
                        } else {
                            mListener.onEmojiItemClick(emojiModel);
                            //埋点
                            Bundle bundle = new Bundle();
                            bundle.putInt("emoticon_id", emojiModel.getCode());
                            bundle.putString("source", EmojiHelper.mSource);
                            AppLogNewUtils.onEventV3Bundle("emoticon_select", bundle);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Package-private; EmojiPagerAdapter sets it on each page's adapter.
     */
    void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        ImageView emojiIv;
        View emojiItemLayout;
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            this.emojiItemLayout = itemView.findViewById(R.id.layout_emoji_item);
            this.emojiIv = (ImageView) itemView.findViewById(R.id.iv_emoji_item);
        }
    }
}
