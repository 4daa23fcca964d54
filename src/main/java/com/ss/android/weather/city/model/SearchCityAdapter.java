/*
 * Backs a city search list: the user's query is normalized and looked up through CityDBManager,
 * and the matching cities are shown as rows with the query highlighted. The Filter from getFilter
 * does the lookup in performFiltering, which Android runs off the main thread. publishResults then
 * swaps in the new list, redraws, and tells the NoResultListener whether anything matched. getView
 * reads the query that the filter stored in mSearchString to do the highlighting. Each row's
 * position tag lets the single shared click listener pass the chosen city to the
 * ItemClickListener.
 */
package com.ss.android.weather.city.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.weather.city.db.CityDBManager;
import com.ss.android.weather.city.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Current results. It starts as an empty list and is replaced as a whole by publishResults, so
     * a row's tagged position refers to whichever list was current when the row was bound.
     */
    private List<BaseCityInfo> mResultCities;
    private LayoutInflater mInflater;
    private NoResultListener mListener;
    private ItemClickListener mClickListener;
    /**
     * Normalized query from the last non-blank filter call. It keeps its old value when a blank
     * query arrives.
     */
    private String mSearchString;
    private int highlightColor;
    /**
     * One listener is shared by all rows. It reads the row position that getView stored under
     * tag_item_click and forwards the city at that position.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57481, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57481, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mClickListener != null) {
                Object tag = v.getTag(R.id.tag_item_click);
                if (tag instanceof Integer) {
                    // Does nothing when there are no results, or when the entry at the tagged
                    // position is null.
                    if (mResultCities != null && mResultCities.size() > 0) {
                        BaseCityInfo city = mResultCities.get((Integer) tag);
                        if (city == null) {
                            return;
                        }
                        mClickListener.onItemClick(city);
                    }
                }
            }
        }
    };

    public interface NoResultListener{
        void handleSearchResults(boolean mResult);
    }

    public interface ItemClickListener{
        public void onItemClick(BaseCityInfo cityEntity);
    }

    public SearchCityAdapter(Context context, NoResultListener listener, ItemClickListener clickListener){
        mContext = context;
        mResultCities = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mClickListener = clickListener;
        // The color is resolved once here, so getView does not look it up for every row.
        highlightColor = mContext.getResources().getColor(R.color.high_light_color);
    }
    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57475, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57475, new Class[0], Integer.TYPE)).intValue();
        }
        return mResultCities == null ? 0 : mResultCities.size();
    }

    @Override
    public BaseCityInfo getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57476, new Class[]{Integer.TYPE}, BaseCityInfo.class)) {
            return (BaseCityInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 57476, new Class[]{Integer.TYPE}, BaseCityInfo.class);
        }
        // position must lie within getCount(), otherwise the list lookup throws.
        return mResultCities == null ? null : mResultCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 57477, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 57477, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Returns no view when there is no list or the entry at this position is null.
        if (mResultCities == null || mResultCities.get(position) == null) {
            return null;
        }

        ViewHolder holder;
        View result;
        // Only a recycled ViewGroup is reused, with its ViewHolder read back from tag_item.
        // Anything else gets a freshly inflated row, and its holder is stored under that tag.
        if (null != convertView && convertView instanceof ViewGroup) {
            holder = (ViewHolder)convertView.getTag(R.id.tag_item);
            result = convertView;
        } else {
            holder = new ViewHolder();
            result = mInflater.inflate(R.layout.search_city_item, parent, false);
            holder.content = (TextView) result.findViewById(R.id.search_content);
            holder.container = result.findViewById(R.id.search_item);
            result.setTag(R.id.tag_item, holder);
        }
        String locationInfo = getCityInfo(mResultCities.get(position));

        // Highlights the stored query inside text of the form "city, parent, province", using the
        // color resolved in the constructor.
        holder.content.setText(Utils.setHighLightKeyWord(highlightColor, locationInfo, mSearchString));
        // The position is tagged again on every bind because recycled rows move between positions.
        holder.container.setTag(R.id.tag_item_click, position);
        holder.container.setOnClickListener(mItemClickListener);
        return result;
    }

    public static final class ViewHolder {
        public TextView content;
        public View container;
    }

    @Override
    public Filter getFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57478, new Class[0], Filter.class)) {
            return (Filter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57478, new Class[0], Filter.class);
        }
        return new Filter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                if (PatchProxy.isSupport(new Object[]{constraint}, this, changeQuickRedirect, false, 57483, new Class[]{CharSequence.class}, FilterResults.class)) {
                    return (FilterResults) PatchProxy.accessDispatch(new Object[]{constraint}, this, changeQuickRedirect, false, 57483, new Class[]{CharSequence.class}, FilterResults.class);
                }
                FilterResults filterResults = new FilterResults();
                // A null or whitespace-only query yields empty results with null values.
                // publishResults turns these into an empty list and a false report.
                if (constraint == null || constraint.toString().trim().length() == 0) {
                    return filterResults;
                }
                // The query is upper-cased and then cut down by parseStringName before the
                // database search.
                mSearchString = constraint.toString().toUpperCase();
                mSearchString = parseStringName(mSearchString);
                ArrayList<BaseCityInfo> filteredCities = CityDBManager.getInstance(mContext).searchCity(mSearchString,-1);
                filterResults.values = filteredCities;
                filterResults.count = filteredCities.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                if (PatchProxy.isSupport(new Object[]{constraint, results}, this, changeQuickRedirect, false, 57482, new Class[]{CharSequence.class, FilterResults.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{constraint, results}, this, changeQuickRedirect, false, 57482, new Class[]{CharSequence.class, FilterResults.class}, Void.TYPE);
                    return;
                }
                // Clearing first means that when the results carry no list, the old list is left
                // empty rather than showing stale rows.
                mResultCities.clear();
                if (results != null && results.values != null) {
                    // Uses the filter's list itself as the new backing list rather than copying
                    // its entries.
                    mResultCities = (ArrayList<BaseCityInfo>) results.values;
                }
                // Both branches redraw; they differ only in telling the listener whether any city
                // matched. mListener must be non-null because it is called here without a check.
                if (mResultCities != null && mResultCities.size() > 0) {
                    notifyDataSetChanged();
                    mListener.handleSearchResults(true);
                } else {
                    notifyDataSetChanged();
                    mListener.handleSearchResults(false);
                }
            }
        };
    }

    /**
     * Builds "city, parent, province". The parent is skipped when it is empty or equal to the city
     * name, and the province is skipped when empty. For cityName A, parentName A and provinceName
     * P the text is "A, P"; with parentName B it is "A, B, P".
     */
    private String getCityInfo(BaseCityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 57479, new Class[]{BaseCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 57479, new Class[]{BaseCityInfo.class}, String.class);
        }
        StringBuffer sb = new StringBuffer();
        sb.append(city.cityName);
        if (!TextUtils.isEmpty(city.parentName) && !city.parentName.equals(city.cityName)) {
            sb.append(", ");
            sb.append(city.parentName);
        }
        if (!TextUtils.isEmpty(city.provinceName)) {
            sb.append(", ");
            sb.append(city.provinceName);
        }
        return sb.toString();
    }

    /**
     * Cuts the name before the first occurrence of one suffix. The suffixes are tested in the
     * order 市, 县, 区, 省, so only the first one present applies, and a name with none of them is
     * returned unchanged. For "北京市朝阳区", 市 is found first and the result is "北京", even though 区
     * also occurs.
     */
    private String parseStringName(String nameStr) {
        String stringName = nameStr;
        if (PatchProxy.isSupport(new Object[]{nameStr}, this, changeQuickRedirect, false, 57480, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{nameStr}, this, changeQuickRedirect, false, 57480, new Class[]{String.class}, String.class);
        }
        if (nameStr.contains("市")) {
           stringName = nameStr.split("市")[0];
        } else if (nameStr.contains("县")) {
            stringName = nameStr.split("县")[0];
        } else if (nameStr.contains("区")) {
            stringName = nameStr.split("区")[0];
        } else if (nameStr.contains("省")) {
            stringName = nameStr.split("省")[0];
        }
        return stringName;
    }
}
