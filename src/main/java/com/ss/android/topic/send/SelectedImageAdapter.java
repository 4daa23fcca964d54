/*
 * Shows the chosen image file paths as square thumbnails, followed by one extra add-image cell at
 * the end. Every cell uses the same layout, and onBindViewHolder picks per position whether to
 * show a thumbnail with a delete button or the add cell. The single delete listener reads the
 * index that bindImage stored on the button's tag, removes that path, refreshes every cell and
 * reports the remaining count to the optional callback.
 */
package com.ss.android.topic.send;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.FrescoUtils;
import com.ss.android.topic.TopicContext;
import com.ss.android.topic.adapter.BaseListAdapter;
import com.ss.android.ugc.R;
import com.ss.android.ui.tools.ViewInflater;

import java.io.File;

public class SelectedImageAdapter extends BaseListAdapter<String> {
    /**
     * Called after a path is removed, with the removed index and the number of paths left; for
     * example, deleting index 1 of three paths gives (1, 2).
     */
    public interface ImageDeleteCallback {
        void onImageDelete(int position, int remainSize);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private int mItemWidth;

    /**
     * All delete buttons share this one listener, so it depends on bindImage having put the item's
     * current index in the button's tag.
     */
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // Whenever PatchProxy.isSupport returns true for this method, the call goes to
            // PatchProxy.accessDispatch instead and the body below does not run; the same guard
            // opens the other methods in this file.
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 53786, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 53786, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int position = (Integer) v.getTag();
            // Removal shifts every later path down one index, so notifyDataSetChanged must follow
            // to rebind all cells and rewrite their tags with the new indices.
            mList.remove(position);
            notifyDataSetChanged();
            if (mImageDeleteCallback != null) {
                // This runs after the removal, so the size passed on already excludes the deleted
                // path.
                mImageDeleteCallback.onImageDelete(position, mList.size());
            }
        }
    };

    private ImageDeleteCallback mImageDeleteCallback;

    public void setImageDeleteCallback(ImageDeleteCallback imageDeleteCallback) {
        mImageDeleteCallback = imageDeleteCallback;
    }

    public SelectedImageAdapter() {
        Context context = TopicContext.getContext().getApplicationContext();
        // Fits six square cells and five 4dp gaps across the screen; on a 1080px screen where 4dp
        // is 12px, the result is (1080 - 60) / 6 = 170px.
        mItemWidth = (UIUtils.getScreenWidth(context) - (int) UIUtils.dip2Px(context, 4) * 5) / 6;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53780, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53780, new Class[0], Integer.TYPE)).intValue();
        }
        // The extra item is the add cell after the paths, so an empty list still shows that one
        // cell.
        return mList.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType), parent}, this, changeQuickRedirect, false, 53781, new Class[]{Integer.TYPE, ViewGroup.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(viewType), parent}, this, changeQuickRedirect, false, 53781, new Class[]{Integer.TYPE, ViewGroup.class}, ViewHolder.class);
        }
        // viewType is ignored because image cells and the add cell share this layout and differ
        // only in which child views the bind methods make visible.
        View view = ViewInflater.inflate(parent, R.layout.item_choose_pic2);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(int position, com.ss.android.topic.adapter.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 53782, new Class[]{Integer.TYPE, com.ss.android.topic.adapter.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), holder}, this, changeQuickRedirect, false, 53782, new Class[]{Integer.TYPE, com.ss.android.topic.adapter.ViewHolder.class}, Void.TYPE);
            return;
        }
        // With three paths, positions 0 to 2 bind thumbnails and position 3 binds the add cell.
        if (isImageItem(position)) {
            bindImage((ViewHolder) holder, position);
        } else {
            bindChooser((ViewHolder) holder, position);
        }
    }

    public boolean isImageItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 53783, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 53783, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Any position at or past the path count is the trailing add cell.
        return position < mList.size();
    }

    private void bindImage(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53784, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53784, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Visibility is set in both bind methods because a recycled holder may last have shown the
        // other kind of cell.
        holder.mDeleteBtn.setVisibility(View.VISIBLE);
        holder.mImageView.setVisibility(View.VISIBLE);
        holder.mAddImage.setVisibility(View.GONE);
        holder.mDeleteBtn.setOnClickListener(mDeleteListener);
        // The delete listener reads this index to know which path to remove.
        holder.mDeleteBtn.setTag(position);
        String filePath = mList.get(position);
        // The stored path is turned into a file URI and requested at mItemWidth by mItemWidth.
        Uri uri = Uri.fromFile(new File(filePath));
        FrescoUtils.displayImage(holder.mImageView, uri.toString(), mItemWidth, mItemWidth);
    }

    private void bindChooser(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53785, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 53785, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        holder.mDeleteBtn.setVisibility(View.GONE);
        // Clearing the tag and the image drops whatever the holder kept from an earlier image
        // binding.
        holder.mDeleteBtn.setTag(null);
        holder.mImageView.setImageURI((String)null);
        holder.mImageView.setVisibility(View.GONE);
        holder.mAddImage.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the three child views once per inflated cell, so binding does not search the view
     * tree again.
     */
    private static class ViewHolder extends com.ss.android.topic.adapter.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        SimpleDraweeView mImageView;
        ImageView mDeleteBtn;
        ImageView mAddImage;

        private ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 53787, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 53787, new Class[]{View.class}, Void.TYPE);
                return;
            }
            mImageView = (SimpleDraweeView)itemView.findViewById(R.id.selected_image);
            mDeleteBtn = (ImageView) itemView.findViewById(R.id.delete_image);
            mAddImage = (ImageView) itemView.findViewById(R.id.add_image);
        }
    }
}
