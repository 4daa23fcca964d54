/*
 * Shows question suggestions for typed text in a list and opens the chosen question. getFilter
 * hands out one AssociationFilter. Its performFiltering, which android.widget.Filter runs off the
 * UI thread, posts the text to the association endpoint through getAssociation and parses the JSON
 * reply. publishResults then refills mList, may append an extra entry row, notifies the list and
 * tells the NoResultListener when nothing came back. getItemViewType and getView style each row by
 * page type and position, and they store the position on the row so mItemClickListener can find
 * that question's schema.
 */
package com.ss.android.wenda.search;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.app.AdsAppBaseActivity;
import com.ss.android.newmedia.util.AppUtil;
import com.ss.android.ugc.R;
import com.ss.android.ui.tools.ViewInflater;
import com.ss.android.wenda.WDConstants;
import com.ss.android.wenda.WDUtils;
import com.ss.android.wenda.entity.response.WDQuestionAssociationResponseEntity;
import com.ss.android.wenda.model.SimpleQuestion;
import com.ss.android.wenda.model.WDConverter;
import com.ss.android.wenda.model.response.WDQuestionAssociationResponse;
import com.ss.android.wenda.ui.MultiStyleTextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionSearchAdapter extends BaseAdapter implements Filterable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Resources mRes;
    /**
     * Backing rows for getCount, getItem and getView; publishResults clears and refills this same
     * list in place.
     */
    private List<SimpleQuestion> mList = new ArrayList<SimpleQuestion>();
    private String mTitle;
    private AssociationFilter mFilter;
    private String mApiParams;
    public boolean mIsFilter = true;
    private int mPageType;

    /**
     * Row types returned by getItemViewType; LIST_ITEM_TYPE_SEARCH_TIWEN marks the extra last row
     * that is added when mShowEntry is set.
     */
    public static final int LIST_ITEM_TYPE_SEARCH_QUESTION = 0;
    public static final int LIST_ITEM_TYPE_SEARCH_TIWEN = 1;
    public static final int LIST_ITEM_TYPE_TIWEN = 2;
    /**
     * Page types given to the constructor; PAGE_TYPE_TIWEN renders every row as
     * LIST_ITEM_TYPE_TIWEN.
     */
    public static final int PAGE_TYPE_SEARCH = 256;
    public static final int PAGE_TYPE_TIWEN = 257;
    /**
     * When true on a search page, publishResults appends an extra entry row and getItemViewType
     * treats the last row as that entry.
     */
    private boolean mShowEntry;
    private NoResultListener mListener;
    private float mPaddingTiWenLeft;
    private float mPaddingTiWenRight;
    private float mPaddingSearch;


    public QuestionSearchAdapter(Context context, NoResultListener listener, int pageType) {
        mContext = context;
        mListener = listener;
        mPageType = pageType;
        mRes = context.getResources();

        DisplayMetrics dm = mRes.getDisplayMetrics();
        // Side paddings converted from dp to pixels; at density 2.0, 17 dp becomes 34 px and 15 dp
        // becomes 30 px, truncated to int where they are used.
        mPaddingTiWenLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, dm);
        mPaddingTiWenRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
    }

    public void setmShowEntry(boolean mShowEntry) {
        this.mShowEntry = mShowEntry;
    }

    private class AssociationFilter extends Filter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (PatchProxy.isSupport(new Object[]{constraint}, this, changeQuickRedirect, false, 58351, new Class[]{CharSequence.class}, FilterResults.class)) {
                return (FilterResults) PatchProxy.accessDispatch(new Object[]{constraint}, this, changeQuickRedirect, false, 58351, new Class[]{CharSequence.class}, FilterResults.class);
            }
            // Returning null here makes publishResults empty the list and call handleNoResult.
            if (!mIsFilter) {
                return null;
            }
            FilterResults resultValue = new FilterResults();
            WDQuestionAssociationResponse response = null;
            // Blank or whitespace-only text skips the network call and yields FilterResults with
            // null values and count 0; only non-blank text updates mTitle.
            if (!(constraint == null || constraint.toString().trim().length() == 0)) {
                response = getAssociation(constraint.toString());
                mTitle = constraint.toString();
            }
            // A null response, from no network or a failed request, leaves the results empty.
            if (response != null) {
                resultValue.values = response.getItems();
                resultValue.count = response.getItems().size();
            }
            return resultValue;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults fResult) {
            if (PatchProxy.isSupport(new Object[]{constraint, fResult}, this, changeQuickRedirect, false, 58352, new Class[]{CharSequence.class, FilterResults.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{constraint, fResult}, this, changeQuickRedirect, false, 58352, new Class[]{CharSequence.class, FilterResults.class}, Void.TYPE);
                return;
            }
            // Runs on the UI thread; mList is cleared first so that old suggestions never show
            // next to new ones.
            mList.clear();
            // fResult.values holds the list from response.getItems(), which the unchecked cast
            // relies on.
            if (fResult != null && fResult.values != null) {
                mList.addAll((List<SimpleQuestion>) fResult.values);
            }
            // With no items, the adapter is notified of the emptied list and the listener is told.
            if (mList == null || mList.size() <= 0) {
                notifyDataSetChanged();
                mListener.handleNoResult();
            } else {
                // The entry row is a SimpleQuestion with only its title set, added last;
                // getItemViewType gives that last position type LIST_ITEM_TYPE_SEARCH_TIWEN. For
                // example, 4 suggestions become 5 rows, with the entry at position 4.
                if (PAGE_TYPE_SEARCH == mPageType && mShowEntry) {
                    SimpleQuestion entry = new SimpleQuestion();
                    entry.mTitle = mContext.getString(R.string.search_no_question);
                    mList.add(entry);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58344, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58344, new Class[0], Integer.TYPE);
        }
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 58345, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 58345, new Class[]{int.class}, Integer.TYPE);
        }
        int type = LIST_ITEM_TYPE_SEARCH_QUESTION;
        // Every row on a PAGE_TYPE_TIWEN page is LIST_ITEM_TYPE_TIWEN, whatever mShowEntry holds.
        // On the search page only the last row, and only with mShowEntry set, is the entry type;
        // all others are plain questions.
        if (PAGE_TYPE_TIWEN == mPageType) {
            type = LIST_ITEM_TYPE_TIWEN;
        } else if (position == (mList.size() - 1)
                && mShowEntry) {
            type = LIST_ITEM_TYPE_SEARCH_TIWEN;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three LIST_ITEM_TYPE values 0 to 2, so the list recycles rows only within the
        // same type.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 58346, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 58346, new Class[]{Integer.TYPE}, Object.class);
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 58347, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 58347, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        if (mList != null && !mList.isEmpty()) {
            View view = null;
            ViewHolder holder;
            // A null convertView gets a fresh answer_search_item row with its child views cached
            // in a ViewHolder; a recycled row is taken to carry that holder as its tag.
            if (convertView == null) {
                view = ViewInflater.inflate(parent, R.layout.answer_search_item);

                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.search_icon);
                holder.questionItemLayout = (MultiStyleTextView) view.findViewById(R.id.question_item_layout);
                holder.tiwenBtn = (TextView) view.findViewById(R.id.ask_btn);
                holder.bottomLine = view.findViewById(R.id.divide_line_bottom);
                holder.divideLine = view.findViewById(R.id.divide_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The position is kept under a separate tag key for mItemClickListener, which uses it
            // to look up the question's schema.
            view.setTag(R.id.question_search_list_item_position, position);

            SimpleQuestion question = mList.get(position);
            if (question == null) {
                return view;
            }
            int type = getItemViewType(position);

            String answerHint = "";

            // Only plain question rows show an answer hint: zero answers picks
            // no_nice_answer_hint, and otherwise search_answer_num is formatted with the count,
            // for example 3.
            if (LIST_ITEM_TYPE_SEARCH_QUESTION == type) {
                if (mList.get(position).mAnswerNum == 0) {
                    answerHint = mContext.getString(R.string.no_nice_answer_hint);
                } else {
                    answerHint = String.format(mContext.getString(R.string.search_answer_num), question.mAnswerNum);
                }
            }
            if (question.mTitle != null) {
                holder.questionItemLayout.setText(question.mTitle.trim(), answerHint);
            }
            if (type == LIST_ITEM_TYPE_SEARCH_QUESTION) {
                holder.icon.setImageResource(R.drawable.detail_search_icon);
                // The search icon is at full opacity in night mode and at 0.2 alpha otherwise.
                if (AppData.inst().isNightModeToggled()) {
                    holder.icon.setAlpha(1.0f);
                } else {
                    holder.icon.setAlpha(0.2f);
                }
                holder.tiwenBtn.setVisibility(View.GONE);
                view.setOnClickListener(mItemClickListener);
                // The bottom divider is hidden by default and shown only on the last row when no
                // entry row follows it, since the entry row shows its own bottom line.
                holder.bottomLine.setVisibility(View.GONE);
                if (!mShowEntry) {
                    if (position == mList.size() - 1) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    }
                }

                // The text keeps a right margin equal to mPaddingTiWenRight, which is 30 px at
                // density 2.0.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.questionItemLayout.getLayoutParams();
                lp.rightMargin = (int) mPaddingTiWenRight;
                holder.questionItemLayout.setLayoutParams(lp);
            } else if (type == LIST_ITEM_TYPE_TIWEN) {
                holder.icon.setVisibility(View.GONE);
                holder.tiwenBtn.setVisibility(View.GONE);
                holder.divideLine.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);

                view.setOnClickListener(mItemClickListener);
                view.setPadding((int) mPaddingTiWenLeft, 0, (int) mPaddingTiWenRight, 0);
            } else {
                holder.tiwenBtn.setVisibility(View.VISIBLE);
                holder.tiwenBtn.setOnClickListener(mTiWenClickListener);
                view.setOnClickListener(mTiWenClickListener);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.ask_icon_remind);
                holder.icon.setAlpha(1.0f);
            }
            return view;
        }
        return null;
    }

    private View.OnClickListener mTiWenClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 58350, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 58350, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Rows without an Integer position tag are ignored; otherwise the question's mSchema
            // is passed through tryConvertScheme and opened with startAdsAppActivity.
            Object object = view.getTag(R.id.question_search_list_item_position);
            if (!(object instanceof Integer)) {
                return;
            }
            int position = (Integer) object;

            String content = mList.get(position).mSchema;
            content = AdsAppBaseActivity.tryConvertScheme(content);
            AppUtil.startAdsAppActivity(mContext, content);
        }
    };

    @Override
    public Filter getFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 58348, new Class[0], Filter.class)) {
            return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 58348, new Class[0], Filter.class);
        }
        // Created lazily once and reused, so every call returns the same filter instance.
        if (mFilter == null) {
            mFilter = new AssociationFilter();
        }
        return mFilter;
    }

    private WDQuestionAssociationResponse getAssociation(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 58349, new Class[]{String.class}, WDQuestionAssociationResponse.class)) {
            return (WDQuestionAssociationResponse) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 58349, new Class[]{String.class}, WDQuestionAssociationResponse.class);
        }
        // With no network the request is skipped and null is returned, which performFiltering
        // turns into empty results.
        if (!WDUtils.checkNetwork(mContext)) {
            return null;
        }
        // The title goes both into the URL query and into the POST form fields; api_param is added
        // only when setApiParams gave a non-empty value.
        final UrlBuilder builder = new UrlBuilder(WDConstants.WENDA_QUESTION_ASSOCIATION);
        builder.addParam("title", title);

        String result = null;
        WDQuestionAssociationResponse response = null;

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("title", title));
        if (!StringUtils.isEmpty(mApiParams)) {
            params.add(new BasicNameValuePair("api_param", mApiParams));
        }
        // Any failure while posting or parsing is printed and leaves response null, so the caller
        // sees no results rather than an exception.
        try {
            result = NetworkUtils.executePost(-1, builder.build(), params);
            response = WDConverter.questionAssociationResponse(GsonDependManager.inst().fromJson(result,
                    WDQuestionAssociationResponseEntity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Read on each getAssociation call, so it affects only requests made after it is set.
     */
    public void setApiParams(String apiParams) {
        mApiParams = apiParams;
    }

    /**
     * Caches the child views of one answer_search_item row, so getView does not look them up on
     * every bind.
     */
    static class ViewHolder {
        public ImageView icon;
        public View divideLine;
        public View bottomLine;
        public MultiStyleTextView questionItemLayout;
        public TextView tiwenBtn;
    }

    /**
     * Called by publishResults each time the filtered list ends up empty, including when filtering
     * is turned off through mIsFilter.
     */
    public interface NoResultListener {
        void handleNoResult();
    }
}
