/*
 * Backs a search dropdown that shows either the stored search history, when the query is empty, or
 * network keyword suggestions for a typed prefix. SuggestionFilter builds the rows off the UI
 * thread. History gives up to five words plus a trailing clear row; a prefix gives suggestions
 * with the typed text highlighted. publishResults swaps the rows in and sets mIsFromDb, which then
 * drives row styling and the event names reported through OnItemClick. Tapping delete starts a
 * swipe-out animation that deletes the word from the database at its start. The row leaves the
 * list only when every running delete animation has ended.
 */
package com.ss.android.article.base.feature.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.detail.util.HighLightUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter implements Filterable {

    public static final String TAG = "suggestion";

    /**
     * Row types stored in SuggestionItem.mType; getItemViewType returns them as is, so they must
     * stay within 0..getViewTypeCount()-1.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CLEAR = 1;
    /**
     * Duration of the delete swipe in milliseconds.
     */
    private final int mAnimationTime = 500;

    /**
     * Most history words fetched for an empty query; with the clear row that makes at most six
     * rows.
     */
    private final int mSearchHistoryLimit = 5;

    /**
     * Tag keys: VIEW_TAG holds the row's root view on the delete icon, ITEM_TAG holds the bound
     * SuggestionItem on the delete icon, and WORD_TAG holds the plain word on the row layout.
     */
    static final int VIEW_TAG = R.id.search_view_tag;
    private static final int ITEM_TAG = R.id.search_item_tag;
    static final int WORD_TAG = R.id.search_word_tag;

    Context mContext = null;
    /**
     * Search mode passed to the database and to SuggestionUtil; this is separate from the row
     * types.
     */
    int mType = TYPE_NORMAL;
    private LayoutInflater mInflater;
    Resources mRes;
    private OnItemClick mOnItemClick;
    final List<SuggestionItem> mSuggestionItemList = new ArrayList<SuggestionItem>();
    /**
     * Items whose delete animation has started but not ended; they are removed from
     * mSuggestionItemList as one batch.
     */
    final List<SuggestionItem> mDeletedItemList = new ArrayList<SuggestionItem>();
    /**
     * Number of delete animations currently running; the batch removal waits for it to return to
     * zero.
     */
    int mAnimCount;
    /**
     * True when the last published rows came from an empty prefix, meaning history; it decides the
     * icons, delete visibility and click event names.
     */
    boolean mIsFromDb = true;

    private SuggestionFilter mSuggestionFilter;

    /**
     * One row: a normal word, whose content may carry highlight spans, or the clear row, whose
     * content stays null.
     */
    private static class SuggestionItem {
        int mType;
        CharSequence mContent;

        SuggestionItem(int type) {
            mType = type;
        }

        SuggestionItem(int type, CharSequence content) {
            mType = type;
            mContent = content;
        }
    }

    public static interface OnItemClick {
        void onSuggestion(String word);

        void onClearHistory();

        void onDeleteLastHistory();

        void onSearchHistoryEvent(String action);
    }

    public SearchHistoryAdapter(Context context, int type, OnItemClick onItemClick) {
        mContext = context;
        mType = type;
        mOnItemClick = onItemClick;
        mInflater = LayoutInflater.from(mContext);
        mRes = mContext.getResources();
    }


    /**
     * Slides the row from 0 to its own width while shrinking it, and passes the height measured
     * now so the end listener can restore it. The item leaves the list in the end listener rather
     * than here, so rows do not shift while the animation plays.
     */
    public void deleteSearchWord(View view, SuggestionItem item) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, view.getWidth()).setDuration(mAnimationTime);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new RemoveViewAnimatorListener(view, item, view
                .getHeight()));
        animator.addUpdateListener(new RemoveViewAnimatorUpdateListener(view));
        animator.start();
    }

    @Override
    public int getCount() {
        if (Logger.debug()) {
            Logger.d(TAG, "getCount = " + String.valueOf(mSuggestionItemList.size()));
        }
        return mSuggestionItemList.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type doubles as the ListView view type, which keeps normal and clear rows
        // from being recycled into each other.
        return mSuggestionItemList.get(position).mType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NORMAL:
                return getNormalView(position, convertView, parent);
            case TYPE_CLEAR:
                return getClearHistoryView(convertView, parent);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every call returns the same filter.
        if (mSuggestionFilter == null) {
            mSuggestionFilter = new SuggestionFilter();
        }

        return mSuggestionFilter;
    }

    private View getNormalView(int position, View convertView, ViewGroup parent) {
        View view;
        SuggestionViewHolder viewHolder;
        // New rows cache their children in a holder kept in the view tag. VIEW_TAG is set only
        // here because the delete icon always belongs to the same root view.
        if (convertView == null) {
            viewHolder = new SuggestionViewHolder();
            view = mInflater.inflate(R.layout.suggestion_item, parent, false);
            viewHolder.item_layout = view.findViewById(R.id.suggestion_layout);
            viewHolder.time_icon = (ImageView) view.findViewById(R.id.time_icon);
            viewHolder.suggestion = (TextView) view.findViewById(R.id.suggestion);
            viewHolder.delete = (ImageView) view.findViewById(R.id.delete);
            viewHolder.bottom_divider = view.findViewById(R.id.divider);
            viewHolder.delete.setTag(VIEW_TAG, view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SuggestionViewHolder) view.getTag();
        }

        if (Logger.debug()) {
            Logger.d(TAG, "getView position = " + String.valueOf(position) +
                    " suggestion = " + mSuggestionItemList.get(position).mContent);
        }

        // Tags are reset on every bind because a recycled row may now show a different item.
        viewHolder.delete.setTag(ITEM_TAG, mSuggestionItemList.get(position));
        // toString drops any highlight spans, so clicks pass on plain text.
        viewHolder.item_layout.setTag(WORD_TAG, mSuggestionItemList.get(position).mContent.toString());
        viewHolder.item_layout.setOnClickListener(mOnClickListener);
        viewHolder.delete.setOnClickListener(mOnClickListener);

        // History rows show the delete icon and a time icon. Suggestion rows hide delete and show
        // the search icon at alpha 64 out of 255.
        if (mIsFromDb) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.time_icon.setImageDrawable(mRes.getDrawable(R.drawable.detail_time_icon));
        } else {
            viewHolder.delete.setVisibility(View.GONE);
            Drawable icon = mRes.getDrawable(R.drawable.detail_search_icon);
            if (icon != null) {
                icon.setAlpha(64);
            }
            viewHolder.time_icon.setImageDrawable(icon);
        }

        viewHolder.suggestion.setText(mSuggestionItemList.get(position).mContent);
        viewHolder.item_layout.setBackgroundDrawable(mRes.getDrawable(R.drawable.bg_detail_search_item));
        viewHolder.suggestion.setTextColor(mRes.getColor(R.color.ssxinzi1));
        viewHolder.delete.setImageDrawable(mRes.getDrawable(R.drawable.detail_close_icon));
        viewHolder.bottom_divider.setBackgroundColor(mRes.getColor(R.color.ssxinxian1));

        view.requestLayout();
        return view;
    }

    private View getClearHistoryView(View convertView, ViewGroup parent) {
        View view;
        ClearHistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ClearHistoryViewHolder();
            view = mInflater.inflate(R.layout.suggestion_clear_item, parent, false);
            viewHolder.item_layout = view.findViewById(R.id.clear_history_layout);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            viewHolder.bottom_divider = view.findViewById(R.id.bottom_divider);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ClearHistoryViewHolder) view.getTag();
        }

        viewHolder.item_layout.setOnClickListener(mOnClickListener);
        viewHolder.item_layout.setBackgroundDrawable(mRes.getDrawable(R.drawable.bg_detail_search_item));
        viewHolder.content.setTextColor(mRes.getColor(R.color.ssxinzi3));
        viewHolder.bottom_divider.setBackgroundColor(mRes.getColor(R.color.ssxinxian1));

        return view;
    }

    private static class SuggestionViewHolder {
        View item_layout;
        ImageView time_icon;
        TextView suggestion;
        ImageView delete;
        View bottom_divider;
    }

    private static class ClearHistoryViewHolder {
        View item_layout;
        TextView content;
        View bottom_divider;
    }

    /**
     * One listener shared by every row; it dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.suggestion_layout) {
                String word = (String)v.getTag(WORD_TAG);
                if (mOnItemClick != null) {
                    if (mIsFromDb) {
                        mOnItemClick.onSearchHistoryEvent("click_history");
                    } else {
                        // A suggestion click for "news" reports "clicksug_news" before the word is
                        // passed on.
                        mOnItemClick.onSearchHistoryEvent("clicksug_" + word);
                    }

                    mOnItemClick.onSuggestion(word);
                }
                return;
            }

            if (id == R.id.delete) {
                View view = (View)v.getTag(VIEW_TAG);
                SuggestionItem item = (SuggestionItem)v.getTag(ITEM_TAG);
                // Both tags are set in getNormalView; the check skips the click if either is
                // absent.
                if (view != null && item != null) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onSearchHistoryEvent("delete_history");
                    }

                    deleteSearchWord(view, item);
                }

                return;
            }

            // The clear row only reports the action; emptying the list is left to the callback.
            if (id == R.id.clear_history_layout) {
                if (mOnItemClick != null) {
                    mOnItemClick.onSearchHistoryEvent("clear_history");
                    mOnItemClick.onClearHistory();
                }
            }
        }
    };

    private class SuggestionFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<SuggestionItem> suggestionList = new ArrayList<SuggestionItem>();
            if (Logger.debug()) {
                Logger.d(TAG, "prefix = " + (prefix == null ? "null" : prefix.toString()));
            }
            List<String> list = null;
            if (prefix != null && prefix.length() != 0) {
                String search = prefix.toString();
                list = SuggestionUtil.getSuggestion(search, mType);

                if (list != null && list.size() > 0) {
                    for (String key : list) {
                        suggestionList.add(new SuggestionItem(TYPE_NORMAL,
                                HighLightUtil.setHighLight(key, search,
                                        mRes.getColor(R.color.ssxinzi4))));
                    }
                }
            } else {
                list = DBHelper.getInstance(mContext).getSearchWordList(mType,
                        mSearchHistoryLimit);
                if (list != null && list.size() > 0) {
                    for (String key : list) {
                        suggestionList.add(new SuggestionItem(TYPE_NORMAL, key));
                    }
                    // The clear row is added only after at least one history word.
                    suggestionList.add(new SuggestionItem(TYPE_CLEAR));
                }
            }
            if (Logger.debug()) {
                Logger.d(TAG, "suggestionList = " + (list != null ?
                        Arrays.toString(list.toArray()) : "null"));
            }
            results.values = suggestionList;
            results.count = suggestionList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence prefix, FilterResults results) {
            // Runs on the UI thread. When the new list is empty, the data set is invalidated instead.
            mSuggestionItemList.clear();
            if (results != null && results.values != null) {
                mSuggestionItemList.addAll((List<SuggestionItem>) results.values);
            }
            // Set before notifying, so the rebuilt rows pick up the matching styling and click
            // events.
            mIsFromDb = (prefix == null || prefix.length() == 0);
            if (Logger.debug()) {
                Logger.d(TAG, "publishResults");
            }
            if (mSuggestionItemList.size() > 0) {
                if (Logger.debug()) {
                    Logger.d(TAG, "notifyDataSetChanged");
                }
                if (mIsFromDb) {
                    if (mOnItemClick != null) {
                        // Reported each time a non-empty history list is published.
                        mOnItemClick.onSearchHistoryEvent("history_explore");
                    }
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Each frame moves the row right by the animated value and shrinks its vertical scale toward
     * zero.
     */
    private static class RemoveViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View mDismissView;

        public RemoveViewAnimatorUpdateListener(View dismissView) {
            mDismissView = dismissView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            mDismissView.setTranslationX((Float) valueAnimator.getAnimatedValue());
            mDismissView.setScaleY(1 - valueAnimator.getAnimatedFraction());
            final ViewGroup.LayoutParams layoutParams = mDismissView.getLayoutParams();

            // Scales the height already in the layout params by the remaining fraction, so the
            // shrink compounds across frames. For example, 100 px at fraction 0.5 gives 50, and
            // the next frame at 0.6 gives 20. Layout is requested only while the height is
            // non-zero.
            int originalHeight = (int) (layoutParams.height * (1 - valueAnimator.getAnimatedFraction()));

            layoutParams.height = originalHeight;
            if (mDismissView.getLayoutParams().height != 0) {
                mDismissView.requestLayout();
            }
        }
    }

    /**
     * Queues and deletes the word when the animation starts, then removes all queued rows once the
     * last running animation ends.
     */
    private class RemoveViewAnimatorListener implements Animator.AnimatorListener {
        private final View mDismissView;
        private final SuggestionItem mItem;
        private final int mOriginalHeight;

        public RemoveViewAnimatorListener(View dismissView,
                                        SuggestionItem item, int originalHeight) {
            mDismissView = dismissView;
            mItem = item;
            mOriginalHeight = originalHeight;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Puts back scale, offset and the height captured before the animation, because
            // ListView reuses this view for other rows.
            mDismissView.setScaleY(1);
            mDismissView.setTranslationX(0);
            mDismissView.getLayoutParams().height = mOriginalHeight;

            mAnimCount--;
            // Only the last animation to finish removes the batch, so overlapping deletions do not
            // reorder rows mid-animation.
            if (mAnimCount == 0) {
                mSuggestionItemList.removeAll(mDeletedItemList);
                mDeletedItemList.clear();

                // A lone clear row means every history word is gone, so it is dropped and the
                // callback is told.
                if (mSuggestionItemList.size() == 1 &&
                        mSuggestionItemList.get(0).mType == TYPE_CLEAR) {
                    mSuggestionItemList.remove(0);
                    if (mOnItemClick != null) {
                        mOnItemClick.onDeleteLastHistory();
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // The database entry is removed as soon as the animation starts, before the row leaves
            // the list.
            mDeletedItemList.add(mItem);
            DBHelper.getInstance(mContext).deleteSearchWord(mType,
                    mItem.mContent.toString());
            mAnimCount++;
        }
    }
}
