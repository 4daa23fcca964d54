/*
 * Imitates a small RecyclerView API on top of a HorizontalScrollView, without view recycling.
 * setAdapter links the adapter to this view through a weak reference. Each notifyDataSetChanged
 * then discards all children and builds a holder for every item into one horizontal LinearLayout,
 * turning the single ItemDecoration's offsets into margins. A refresh requested while the view has
 * no parent is only marked dirty, and onAttachedToWindow runs it once the view is attached;
 * addItemDecoration also triggers a rebuild.
 */
package com.ss.android.article.share.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 充当一个假的RecyclerView，其内容放在HorizontalScrollView中
 */
public class RecyclerViewWrapper extends HorizontalScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only through setAdapter, which also gives the adapter its back reference;
     * onAttachedToWindow reads it to replay a deferred refresh.
     */
    private Adapter mAdapter;

    /**
     * Item decoration object wrapper.
     */
    ItemDecoration mItemDecoration;

    /**
     * For holding view.
     */
    public static abstract class ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Written by notifyDataSetChanged before onBindViewHolder runs, so it matches the index
         * passed to the binding call.
         */
        public int position;
        /**
         * View.
         */
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * @return 取view在adapter中的位置.
         */
        public int getPosition() {
            return position;
        }
    }

    /**
     * Adapter.
     */
    public static abstract class Adapter<VH extends ViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts true, so the first attach to a window builds the items even if
         * notifyDataSetChanged was never called.
         */
        private boolean mDirty = true;
        /**
         * Weak, so the adapter does not keep the view alive; while it is null or cleared,
         * notifyDataSetChanged does nothing.
         */
        private WeakReference<RecyclerViewWrapper> mHorizontalScrollViewWrapperWR;

        /**
         * @return 单个item的view.
         */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /**
         * binding
         *
         * @param holder VH
         * @param position index
         */
        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * @return item个数
         */
        public abstract int getItemCount();

        private boolean isDirty() {
            return mDirty;
        }

        public final void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43640, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43640, new Class[0], Void.TYPE);
                return;
            }
            final RecyclerViewWrapper wrapper = mHorizontalScrollViewWrapperWR == null ? null : mHorizontalScrollViewWrapperWR.get();
            if (wrapper == null) {
                return;
            }
            // 尚未挂到父布局上时，标记为脏，等onAttachedToWindow时再刷新
            if (wrapper.getParent() == null) {
                mDirty = true;
                return;
            }
            mDirty = false;

            // HorizontalScrollView holds a single child, so every item goes into one new
            // LinearLayout; the previous item views are dropped, not reused.
            wrapper.removeAllViews();
            LinearLayout linearLayoutWrapper = new LinearLayout(wrapper.getContext());
            linearLayoutWrapper.setOrientation(LinearLayout.HORIZONTAL);
            wrapper.addView(linearLayoutWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final int count = getItemCount();
            Rect rect = new Rect();
            // One Rect is reused for every item without clearing, so an ItemDecoration should set
            // all four sides on each call, or the previous item's values carry over.
            State state = new State();

            for (int i = 0; i < count; i++) {
                // viewType is always 0, and holders are created anew on every refresh. Example:
                // with 3 items, positions 0, 1 and 2 are created, bound and added from left to
                // right.
                VH vh = onCreateViewHolder(linearLayoutWrapper, 0);
                vh.position = i;
                onBindViewHolder(vh, i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (wrapper.mItemDecoration != null) {
                    // State gets the item count only when a decoration is present.
                    state.mItemCount = count;
                    wrapper.mItemDecoration.getItemOffsets(rect, vh.itemView, wrapper, state);
                    layoutParams.leftMargin = rect.left;
                    layoutParams.topMargin = rect.top;
                    layoutParams.rightMargin = rect.right;
                    layoutParams.bottomMargin = rect.bottom;
                }
                linearLayoutWrapper.addView(vh.itemView, layoutParams);
            }
        }
    }

    /**
     * Holds the item count passed to ItemDecoration.
     */
    public static class State {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /**
     * Callback. user could get space here.
     */
    public static abstract class ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Fills in the margins of one item.
         *
         * @param outRect rect which should be modified.
         * @param itemView one child view of recyclerview,
         * @param parent wrapper object,
         * @param state holds the item count.
         */
        public void getItemOffsets(Rect outRect, View itemView, RecyclerViewWrapper parent, State state) {
        }
    }

    public RecyclerViewWrapper(Context context) {
        super(context);
        init();
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43636, new Class[0], Void.TYPE);
            return;
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * 设置adapter.
     *
     * @param adapter @see Adapter
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 43637, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 43637, new Class[]{Adapter.class}, Void.TYPE);
            return;
        }
        mAdapter = adapter;
        // The adapter must be non-null. Nothing is built here; items appear on the next
        // notifyDataSetChanged, or on attach while the adapter is still dirty.
        adapter.mHorizontalScrollViewWrapperWR = new WeakReference<>(this);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43638, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Rebuilds only when a refresh was deferred while detached or none has run yet; views
        // already built stay as they are.
        if (mAdapter != null && mAdapter.isDirty()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * remove decoration.
     * @param decoration Item Offset Decoration
     */
    public void removeItemDecoration(ItemDecoration decoration) {
        // Nothing is rebuilt, so the existing margins stay until the next notifyDataSetChanged.
        if (mItemDecoration == decoration) {
            mItemDecoration = null;
        }
    }

    public void addItemDecoration(ItemDecoration itemDecoration) {
        if (PatchProxy.isSupport(new Object[]{itemDecoration}, this, changeQuickRedirect, false, 43639, new Class[]{ItemDecoration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemDecoration}, this, changeQuickRedirect, false, 43639, new Class[]{ItemDecoration.class}, Void.TYPE);
            return;
        }
        // Only one decoration is kept: adding the current one again just rebuilds, while adding a
        // different one throws until removeItemDecoration clears the old one.
        if (mItemDecoration != null && mItemDecoration != itemDecoration) {
            throw new IllegalStateException("Wrapper supports only 1 ItemDecoration.");
        }
        mItemDecoration = itemDecoration;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
