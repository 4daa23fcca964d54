/*
 * Fills the question's thumbnail grid through ContainerPresenter. getItemCount gives the image
 * count, onCreateItemView inflates a cell and caches its views in a holder stored as the view tag,
 * and onBindItemView loads one image into a cell and sets its overlays. bind stores the question
 * that onClick later reads to open the preview at the tapped position. The grid is hidden when
 * there are no images, and it is made visible only when the picture setting allows it; otherwise
 * its visibility is left for the header presenter to change on expand.
 */
package com.ss.android.wenda.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.utils.ImageMeasure;
import com.ss.android.image.Image;
import com.ss.android.ugc.R;
import com.ss.android.ui.presenter.ContainerPresenter;
import com.ss.android.ui.tools.ViewInflater;
import com.ss.android.wenda.app.WDSettingHelper;
import com.ss.android.wenda.model.Question;

public class QuestionThumbGridPresenter extends ContainerPresenter
implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by bind only when the question has thumbnails; onClick depends on it for the image
     * lists.
     */
    private Question mQuestion;

    @Override
    public int getItemCount(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 58332, new Class[]{Object.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 58332, new Class[]{Object.class}, Integer.TYPE);
        }
        Question question = (Question) object;
        // A null description and an empty image list both give zero items.
        if (question.mQuestionDesc == null || CollectionUtils.isEmpty(question.mQuestionDesc.mThumbImages)) {
            return 0;
        }
        return question.mQuestionDesc.mThumbImages.size();
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 58333, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 58333, new Class[]{ViewGroup.class}, View.class);
        }
        // The holder is kept in the view's tag so onBindItemView can reach the child views without
        // looking them up again.
        View view = ViewInflater.inflate(viewGroup, R.layout.thumb_image_item);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        view.setTag(itemViewHolder);
        return itemViewHolder.mItemView;
    }

    @Override
    public void onBindItemView(View view, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{view, position, object}, this, changeQuickRedirect, false, 58334, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, position, object}, this, changeQuickRedirect, false, 58334, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        Question question = (Question) object;
        // Relies on the tag set in onCreateItemView, and the position indexes the same list that
        // getItemCount counted.
        ItemViewHolder itemViewHolder = (ItemViewHolder) view.getTag();
        Image image = question.mQuestionDesc.mThumbImages.get(position);
        // Local images are decoded at a square matching the grid's child width, for example 240 by
        // 240 when children are 240 pixels wide; remote images go through setImage.
        if (image.isLocal()) {
            int childWidth = ((ThumbGridLayout)this.view()).getChildWidth();
            itemViewHolder.mImageView.setImageForLocal(image, childWidth, childWidth);
        } else {
            itemViewHolder.mImageView.setImage(image);
        }
        // The position stored on the image view is what onClick reads back to pick the preview's
        // starting image.
        itemViewHolder.mImageView.setTag(Integer.valueOf(position));
        itemViewHolder.mImageView.setOnClickListener(this);
        // Night-mode state is applied on every bind, because a reused cell keeps whatever color
        // filter it had before.
        forceFreshImage(itemViewHolder.mImageView);
        itemViewHolder.mGifOverlay.setVisibility(image.isGif() ? 0 : 8);
        // The bounds are reciprocal, so the check works whichever way computeRatio divides: a 300
        // by 1200 image gives 4 or 0.25, both out of range, so the large-image overlay is shown.
        float ratio = ImageMeasure.computeRatio(new ImageMeasure.Spec(image.width, image.height));
        if (ratio < 0.33333334f || ratio > 3.0f) {
            itemViewHolder.mLargeImageOverlay.setVisibility(0);
            return;
        }
        itemViewHolder.mLargeImageOverlay.setVisibility(8);
    }

    @Override
    public void bind(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 58335, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 58335, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (!(object instanceof Question)) {
            return;
        }
        Question question = (Question) object;
        // Only questions with thumbnails are bound into the grid; anything else hides it.
        if (question.mQuestionDesc != null && !CollectionUtils.isEmpty(question.mQuestionDesc.mThumbImages)) {
            this.mQuestion = question;
            // When the setting disables pictures, the grid is still populated but not made visible
            // here.
            if (!CollectionUtils.isEmpty(question.mQuestionDesc.mThumbImages) && WDSettingHelper.newInstance().getIsShowQuestionPicture()) {
                this.helper().visible();
            }
            // The question is handed to ContainerPresenter, which drives the item callbacks above.
            super.bind(object);
            // One image is laid out with its own width and height; several images use a uniform
            // item height.
            if (question.mQuestionDesc.mThumbImages.size() == 1) {
                Image image = question.mQuestionDesc.mThumbImages.get(0);
                ((ThumbGridLayout)this.view()).setSingleImageUiType(2);
                ((ThumbGridLayout)this.view()).setSingleSize(image.width, image.height);
                return;
            }
            ((ThumbGridLayout)this.view()).setItemHeight(-1);
            return;
        }
        this.helper().gone();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58336, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58336, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The tag holds the position set in onBindItemView; this view is the image view that
        // listener was attached to.
        int position = (Integer)view.getTag();
        ThumbPreviewActivity.startActivity((NightModeAsyncImageView)view, this.mQuestion.mQuestionDesc.mThumbImages, this.mQuestion.mQuestionDesc.mLargeImages, position);
    }

    private void forceFreshImage(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 58337, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 58337, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        if (AppData.inst().isNightModeToggled()) {
            imageView.setColorFilter(TTUtils.getNightColorFilter());
            return;
        }
        // Clearing the filter removes night tinting left from an earlier bind.
        imageView.setColorFilter(null);
    }

    /**
     * Holds one cell's root view, image view and both overlays, so a bind needs no further view
     * lookups.
     */
    static class ItemViewHolder {
        View mItemView;
        NightModeAsyncImageView mImageView;
        View mGifOverlay;
        View mLargeImageOverlay;

        ItemViewHolder(View view) {
            this.mItemView = view;
            this.mImageView = (NightModeAsyncImageView) view.findViewById(R.id.image);
            this.mGifOverlay = view.findViewById(R.id.gif_overlay);
            this.mLargeImageOverlay = view.findViewById(R.id.large_image_overlay);
        }
    }

}
