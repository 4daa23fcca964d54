/*
 * Feeds a GridView of related photo galleries and records which of them were seen. Each cell's
 * image takes half the screen width less a gap, with a fixed height ratio. getView inflates or
 * reuses a picture cell bound through RelatedGalleryViewHolder, except at the last position when a
 * label has been set with updateRelateGalleryLabel. That position gets one cached "more galleries"
 * view. Impressions are counted only after setImpressionKey has supplied a key and
 * setVisible(true) has been called, and the lifecycle callbacks resume, pause and finally pack
 * them.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.article.common.model.detail.RelatedGalleryItem;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.impression.IImpressionRecorder;
import com.ss.android.action.impression.ImpressionAdapter;
import com.ss.android.action.impression.ImpressionHelper;
import com.ss.android.action.impression.ImpressionItemHolder;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.utils.Tools;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.detail.R;

import java.util.List;

public class RelatedGalleryAdapter extends ImpressionAdapter<GridView> implements LifeCycleMonitor {

    /**
     * Image height divided by width, used to derive imageHeight from the computed cell width.
     */
    public static final float HW_RATIO = 0.6540881f;
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    Resources res;
    LayoutInflater inflater;
    List<RelatedGalleryItem> relatedPictureList; // 相关推荐图集
    Article originArticle; // 来自的文章
    int imageWidth;
    int imageHeight;
    int viewHolderType;
    /**
     * While null, no label slot is added and every position is a picture.
     */
    private ArticleInfo.PicLabel relatePictureLabel = null;
    /**
     * One label view is inflated once and returned for every label request, so it is never
     * recycled through convertView.
     */
    private View relateGalleryLabelView; // 更多图集

    public RelatedGalleryAdapter(Context context, List<RelatedGalleryItem> relatedPictureList, Article originArticle,
                                  int viewHolderType) {
        this.relatedPictureList = relatedPictureList;
        this.originArticle = originArticle;
        this.context = context;
        this.viewHolderType = viewHolderType;
        res = context.getResources();
        inflater = LayoutInflater.from(context);
        // Sizes are fixed here from the current screen width; calculateImageSize is public and has
        // to be called again for a new width to take effect.
        calculateImageSize();
    }

    public void updateRelateGalleryLabel(ArticleInfo.PicLabel relatedLabel) {
        relatePictureLabel = relatedLabel;
    }

    public void calculateImageSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35066, new Class[0], Void.TYPE);
            return;
        }
        int width = UIUtils.getScreenWidth(context);
        // Two columns share the width left after one gap. For example, a 1080 px screen with a 20
        // px gap gives (1080 - 20) / 2 = 530 px wide and (int) (530 * HW_RATIO) = 346 px high.
        width = (width - res.getDimensionPixelOffset(R.dimen.pic_detail_related_picture_horizontal_gap)) / 2;
        imageWidth = width;
        imageHeight = (int) (width * HW_RATIO);
    }

    /**
     * 更新数据
     *
     * @param relatedPictureList 推荐图集列表
     */
    public void updateRelatedPictureList(List<RelatedGalleryItem> relatedPictureList) {
        if (PatchProxy.isSupport(new Object[]{relatedPictureList}, this, changeQuickRedirect, false, 35067, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relatedPictureList}, this, changeQuickRedirect, false, 35067, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // The old list object is cleared in place before the new one is stored, so any other
        // holder of that object sees it emptied.
        if (this.relatedPictureList != null) {
            this.relatedPictureList.clear();
        }

        this.relatedPictureList = relatedPictureList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35068, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35068, new Class[0], Integer.TYPE)).intValue();
        }
        if (relatedPictureList == null) {
            return 0;
        }

        // An even picture count is returned unchanged, while an odd count gains one slot when a
        // label is set: 5 pictures and a label give 6 positions, with the label at position 5.
        // With 4 pictures and a label the count stays 4, and the label takes position 3.
        if(relatedPictureList.size() % 2 == 0) {
            return relatedPictureList.size();
        } else {
            return relatedPictureList.size() + (relatePictureLabel != null ? 1 : 0);
        }
    }

    @Override
    public RelatedGalleryItem getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35069, new Class[]{Integer.TYPE}, RelatedGalleryItem.class)) {
            return (RelatedGalleryItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35069, new Class[]{Integer.TYPE}, RelatedGalleryItem.class);
        }
        if (relatedPictureList == null) {
            return null;
        }

        // The label slot has no gallery item, so it maps to null even when a picture exists at
        // that index.
        if(isRelateGalleryLabel(position)){
            return null;
        }
        
        // Positions past the end of the list also give null, and getView then leaves such a cell
        // unbound.
        if (relatedPictureList.size() > position) {
            return relatedPictureList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View getRelateLabelView(ViewGroup parent){
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 35070, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 35070, new Class[]{ViewGroup.class}, View.class);
        }
        RelatedGalleryLabelHolder holder;
        // Inflated without a parent on first use; the holder is attached as the tag and resized
        // only at that point.
        if(relateGalleryLabelView == null){
            relateGalleryLabelView = inflater.inflate(R.layout.picture_detail_related_image_item_more, null);
            holder = new RelatedGalleryLabelHolder(context);
            holder.initView(relateGalleryLabelView);
            relateGalleryLabelView.setTag(holder);
            holder.resizeView(imageWidth, imageHeight);
        } else {
            holder = (RelatedGalleryLabelHolder) relateGalleryLabelView.getTag();
            // A label view without a holder tag is returned as it is, without binding.
            if (holder == null) {
                return relateGalleryLabelView;
            }
        }

        // Rebound on every request so that a label replaced through updateRelateGalleryLabel shows
        // up.
        holder.bindItem(relatePictureLabel);

        return relateGalleryLabelView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35071, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 35071, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        View ret = convertView;
        RelatedGalleryViewHolder holder;
        if(isRelateGalleryLabel(position)){
            return getRelateLabelView(parent);
        } else {
            // A recycled view carrying the label holder is the shared label view, so it is dropped
            // and a fresh picture cell is inflated.
            if (ret != null && ret.getTag() instanceof RelatedGalleryLabelHolder) {
                ret = null;
            }
            if (ret == null) {
                ret = inflater.inflate(R.layout.picture_detail_related_image_item, null);
                holder = new RelatedGalleryViewHolder(context, viewHolderType);
                holder.imageView = (NightModeAsyncImageView) ret.findViewById(R.id.related_imageview);
                holder.titleView = (TextView) ret.findViewById(R.id.title_view);
                holder.titleView.setLines(2);

                ret.setTag(holder);

                // The image size is applied only when a cell is inflated; reused cells keep the
                // size set at creation.
                ViewGroup.LayoutParams p = holder.imageView.getLayoutParams();
                p.width = imageWidth;
                p.height = imageHeight;
                holder.imageView.setLayoutParams(p);
            } else {
                holder = (RelatedGalleryViewHolder) convertView.getTag();
                if (holder == null) {
                    return convertView;
                }
            }

            RelatedGalleryItem item = getItem(position);
            // A missing item or article leaves the cell with whatever it showed before and starts
            // no impression for it.
            if (item != null && item.mArticle != null) {
                holder.initView(ret);
                holder.bindItem(item.mArticle, originArticle == null ? 0 : originArticle.mGroupId, item.mLogPbObj);
                // The impression key is built from the article's group and item ids, so each
                // gallery is counted under its own key.
                holder.initImpression(37, Tools.buildImpressionKey(item.mArticle.mGroupId, item.mArticle.mItemId));
                // Starts counting right away only while the list counts as visible, which also
                // requires mVisible.
                if (isImpressionListVisible()) {
                    resumeImpression(holder);
                }
            }

        }
        return ret;
    }


    /**
     * Defaults to false, so neither the list nor any item counts as visible for impressions until
     * setVisible(true) is called.
     */
    private boolean mVisible;
    private String mImpressionKey;

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setImpressionKey(String impressionKey){
        mImpressionKey = impressionKey;
    }

    @Override
    public boolean isImpressionItemVisible(int position, ImpressionItemHolder impressionItemHolder) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), impressionItemHolder}, this, changeQuickRedirect, false, 35072, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), impressionItemHolder}, this, changeQuickRedirect, false, 35072, new Class[]{Integer.TYPE, ImpressionItemHolder.class}, Boolean.TYPE)).booleanValue();
        }
        // An item counts only when the base adapter finds it visible and the adapter has been
        // marked visible.
        return super.isImpressionItemVisible(position, impressionItemHolder) && mVisible;
    }


    @Override
    public boolean isImpressionListVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35073, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35073, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return super.isImpressionListVisible() && mVisible;
    }

    @Override
    public IImpressionRecorder getImpressionRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35074, new Class[0], IImpressionRecorder.class)) {
            return (IImpressionRecorder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35074, new Class[0], IImpressionRecorder.class);
        }
        // The recorder is created at most once, and only after a non-empty impression key is set;
        // until then the current mImpRecorder is returned unchanged.
        if (mImpRecorder == null && !StringUtils.isEmpty(mImpressionKey)){
            mImpRecorder = ImpressionHelper.getInstance().newImpressionRecorder(12, mImpressionKey);
        }
        return mImpRecorder;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35075, new Class[0], Void.TYPE);
            return;
        }
        // The active flag is set before resuming, and resuming runs only when there is at least
        // one position.
        mActive = true;
        if(getCount() > 0){
            resumeAllImpression();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35076, new Class[0], Void.TYPE);
            return;
        }
        // Impressions are paused while the adapter is still marked active, then the flag is
        // cleared.
        pauseAllImpression();
        mActive = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35077, new Class[0], Void.TYPE);
            return;
        }
        // Packs and clears the recorded impressions only when a recorder was created and the key
        // is still non-empty.
        if (mImpRecorder != null && !StringUtils.isEmpty(mImpressionKey)){
            ImpressionHelper.getInstance().packAndClearImpression(mImpRecorder, mImpressionKey);
        }
    }

    private boolean isRelateGalleryLabel(int position){
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35078, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 35078, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only the last position can be the label, and only while a label is set; this relies on
        // getCount for where that last position falls.
        return relatePictureLabel != null && position == getCount() - 1;
    }



}
