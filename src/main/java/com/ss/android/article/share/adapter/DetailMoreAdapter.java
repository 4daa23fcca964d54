/*
 * Shows the items of a "more" panel as rows with an icon and a label, and reports taps to an
 * IActionListener. The constructor copies the given items into the adapter's own list.
 * onCreateViewHolder inflates a row and registers the adapter as its click handler only when a
 * listener exists. onBindViewHolder fills the row and stores its holder as the row's tag, and
 * onClick reads that tag back to find the item by position. tryRefreshTheme rebinds all rows, but
 * only when the night-mode flag has changed since the last value it recorded.
 */
package com.ss.android.article.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.R;
import com.ss.android.article.share.entity.MoreItem;
import com.ss.android.article.share.interf.IActionListener;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.image.AvatarLoader;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页更多面板的adapter
 */
public class DetailMoreAdapter extends RecyclerViewWrapper.Adapter<DetailMoreAdapter.DetailMoreViewHolder>
        implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Besides the icon and label views, keeps the icon's padding as inflated, so a recycled row
     * can get it back after actionId 12 has cleared it.
     */
    public static class DetailMoreViewHolder extends RecyclerViewWrapper.ViewHolder {
        public DetailMoreViewHolder(View convertView) {
            super(convertView);
            this.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.text = (TextView) convertView.findViewById(R.id.text);
            // The order is left, top, right, bottom, which is the argument order of the setPadding
            // call in onBindViewHolder.
            this.iconPadding = new int[]{icon.getPaddingLeft(), icon.getPaddingTop(),
                    icon.getPaddingRight(), icon.getPaddingBottom()};
        }

        public ImageView icon;
        public TextView text;
        private final int[] iconPadding;
    }

    /**
     * The adapter's own copy of the items, never null; it is empty when the constructor gets null
     * or an empty list, and adding to or removing from the caller's list later does not change it.
     */
    private List<MoreItem> mData;
    private LayoutInflater mInflater;
    private Resources mRes;
    private IActionListener mActionListener;
    /**
     * The night-mode state that tryRefreshTheme last acted on; it starts as false and only
     * tryRefreshTheme reads or writes it.
     */
    private boolean mIsNightMode;
    private int type;
    private AvatarLoader mAvatarLoader;

    public DetailMoreAdapter(Context context, List<MoreItem> moreItems, IActionListener actionListener,
                             AvatarLoader avatarLoader) {
        mData = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
        if (moreItems != null && !moreItems.isEmpty()) {
            mData.addAll(moreItems);
        }
        mActionListener = actionListener;
        mAvatarLoader = avatarLoader;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public DetailMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each method begins this way: if PatchProxy.isSupport reports a redirect for this method
        // id, the call goes to PatchProxy.accessDispatch, its result is returned, and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 43576, new Class[]{ViewGroup.class, int.class}, DetailMoreViewHolder.class)) {
            return (DetailMoreViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 43576, new Class[]{ViewGroup.class, int.class}, DetailMoreViewHolder.class);
        }

        View v = mInflater.inflate(R.layout.detail_more_item, parent, false);

        // Rows inflated without a listener get no click handler, so onClick never runs for them.
        if (mActionListener != null) {
            v.setOnClickListener(this);
        }

        return new DetailMoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DetailMoreViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 43577, new Class[]{DetailMoreViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 43577, new Class[]{DetailMoreViewHolder.class, int.class}, void.class);
            return;
        }

        MoreItem item = getItem(position);

        if (item == null) {
            return;
        }

        // Read on every bind rather than taken from mIsNightMode, so a row bound after a theme
        // switch gets the current colours even before tryRefreshTheme runs.
        boolean nightMode = ThemeConfig.isNightModeToggled();

        // An icon of 0 means no resource, and the row keeps whatever drawable it had before.
        if (item.icon != 0) {
            // A failure to load the resource is swallowed; the check below then finds no drawable
            // and builds the vector versions instead.
            try {
                holder.icon.setImageResource(item.icon);
            } catch (Exception e) {
                // not log
            }
            // A drawable that already reacts to state is kept as it is. Otherwise the same
            // resource is inflated twice, once under each icon theme, so that the row's selected
            // state picks the tint.
            if (holder.icon.getDrawable() == null || !holder.icon.getDrawable().isStateful()) {
                Drawable selectedIcon = VectorDrawableCompat.create(
                        holder.icon.getResources(),
                        item.icon,
                        new ContextThemeWrapper(holder.icon.getContext(), R.style.ActionIconSelected).getTheme()
                );

                selectedIcon = DrawableCompat.wrap(selectedIcon);

                Drawable unselectedIcon = VectorDrawableCompat.create(
                        holder.icon.getResources(),
                        item.icon,
                        new ContextThemeWrapper(holder.icon.getContext(), R.style.ActionIcon).getTheme()
                );
                unselectedIcon = DrawableCompat.wrap(unselectedIcon);

                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable uses the first entry that matches, and an empty state set
                // matches any state. The selected entry therefore has to come first, or it would
                // never be shown.
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
                stateListDrawable.addState(new int[]{}, unselectedIcon);
                holder.icon.setImageDrawable(stateListDrawable);
            }
        }

        // A positive string resource id wins; otherwise the literal textStr is shown.
        if (item.text > 0) {
            holder.text.setText(item.text);
        } else {
            holder.text.setText(item.textStr);
        }

        holder.text.setTextColor(mRes.getColorStateList(ThemeR.getId(R.color.zi1, nightMode)));
        // Selecting the row also selects its child views, which switches the icon's state list to
        // the selected version when status is true.
        holder.itemView.setSelected(item.status);
        // onClick reads this tag back to find the tapped item.
        holder.itemView.setTag(holder);
        // Action 12 shows an image from iconUrl with padding cleared and a night colour filter.
        // Other items clear the filter and restore the padding because a recycled row may still
        // carry them.
        if (item.actionId == 12) {
            holder.icon.setPadding(0,0,0,0);
            if (mAvatarLoader != null) {
                mAvatarLoader.bindAvatar(holder.icon, item.iconUrl);
                holder.icon.setColorFilter(nightMode ? TTUtils.getNightColorFilter() : null);
            }
        } else {
            holder.icon.setPadding(holder.iconPadding[0], holder.iconPadding[1],
                    holder.iconPadding[2], holder.iconPadding[3]);
            holder.icon.setColorFilter(null);
        }
    }

    /**
     * Returns null for any position outside the list, for example -1 or mData.size(), so callers
     * must check for null.
     */
    private MoreItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 43578, new Class[]{int.class}, MoreItem.class)) {
            return (MoreItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 43578, new Class[]{int.class}, MoreItem.class);
        }

        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43579, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43579, new Class[0], Integer.TYPE)).intValue();
        }

        return mData.size();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 43580, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 43580, new Class[]{View.class}, Void.TYPE);
            return;
        }

        Object tag = v.getTag();
        if (mActionListener != null && tag instanceof DetailMoreViewHolder) {
            DetailMoreViewHolder holder = (DetailMoreViewHolder) tag;
            // Uses the holder's position at the time of the tap, not at bind time, so the item
            // matches the row's current place in the list.
            MoreItem action = getItem(holder.getPosition());
            if (action != null) {
                // The third argument is always null from this adapter.
                mActionListener.onMoreActionItemClick(action, v, null);
            }
        }
    }

    /**
     * Compares the current flag with mIsNightMode. A change from false to true rebinds every row,
     * and a second call while it is still true does nothing.
     */
    public void tryRefreshTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43581, new Class[0], Void.TYPE);
            return;
        }

        boolean isNightModeToggled = ThemeConfig.isNightModeToggled();
        if (isNightModeToggled == mIsNightMode) {
            return;
        }
        mIsNightMode = isNightModeToggled;
        notifyDataSetChanged();
    }
}
