/*
 * Renders an answer's thumbnail grid and shows at most its first thumbnail. bind decides whether
 * the grid appears: it hides it for list type 2 or for an answer with no thumbnails. Otherwise it
 * calls the container base bind and then sizes the grid from the first image's width and height.
 * getItemCount caps the cells at one, onCreateItemView inflates each cell with a holder in its
 * tag, and onBindItemView reads that holder back to load the image and set the GIF badge.
 */
package com.ss.android.wenda.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.ugc.R;
import com.ss.android.ui.presenter.ContainerPresenter;
import com.ss.android.ui.tools.ViewInflater;
import com.ss.android.wenda.model.Answer;

public class AnswerThumbGridPresenter extends ContainerPresenter {
    private int mListType;

    public AnswerThumbGridPresenter(int listType) {
        mListType = listType;
    }

    /**
     * Caches one cell's image view and GIF overlay so binding does not repeat the view lookups.
     */
    static class ItemViewHolder {
        View mItemView;

        AsyncImageView mImageView;

        View mGifOverlay;

        ItemViewHolder(View itemView) {
            mItemView = itemView;
            mImageView = (AsyncImageView) mItemView.findViewById(R.id.image);
            mGifOverlay = mItemView.findViewById(R.id.gif_overlay);
        }
    }

    @Override
    public void bind(Object model) {
        if (mListType == 2) {
            helper().gone();
            return;
        }
        if (!(model instanceof Answer)) {
            return;
        }
        Answer answer = (Answer) model;
        if (answer.getThumbImageList() == null || answer.getThumbImageList().size() == 0) {
            helper().gone();
            return;
        }
        helper().visible();
        super.bind(model);
        Image image = answer.getThumbImageList().get(0);
        ((ThumbGridLayout)view()).setSingleSize(image.width, image.height);
    }

    @Override
    public int getItemCount(Object item) {
        // Reads the thumbnail list without a null check, so it relies on the item being an Answer
        // whose list bind has already checked.
        int n = ((Answer)item).getThumbImageList().size();
        // Returns the smaller of n and one: 0 images give 0 cells, and 4 images give 1.
        return  n <= 1 ? n : 1;
    }

    @Override
    public View onCreateItemView(ViewGroup gridLayout) {
        View view = ViewInflater.inflate(gridLayout, R.layout.thumb_image_item);
        ItemViewHolder holder = new ItemViewHolder(view);
        view.setTag(holder);
        return holder.mItemView;
    }

    @Override
    public void onBindItemView(View itemView, int index, Object item) {
        Answer answer = (Answer) item;
        // Gets the holder that onCreateItemView stored in the view's tag.
        ItemViewHolder holder = (ItemViewHolder)itemView.getTag();
        Image image = answer.getThumbImageList().get(index);
        // A local image is loaded into a square whose side is the grid's child width, while a
        // remote image is set as it is.
        if (image.isLocal()) {
            int length = ((ThumbGridLayout)view()).getChildWidth();
            holder.mImageView.setImageForLocal(image, length, length);
        } else {
            holder.mImageView.setImage(image);
        }
        holder.mGifOverlay.setVisibility(image.isGif() ? View.VISIBLE : View.GONE);
    }
}
