/*
 * Fills a three-column RecyclerView grid of hot cities in which position 0 is a location cell and
 * every other position is a tappable city. setData copies the city list, setPickCity hands over
 * the cities already chosen, and setLocateState sets how the location cell looks and reacts.
 * Binding branches by position into bindLocationDataHolder or bindCityDataHolder, which mark
 * chosen cities, enforce a nine-city limit, log click_add_city events and report taps through
 * InnerListener. hasPick decides whether a city already counts as chosen.
 */
package com.ss.android.weather.city.model;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GridListAdapter extends RecyclerView.Adapter {

    public static final int GRID_SPAN_COUNT = 3;

    /**
     * View types returned by getItemViewType. onCreateViewHolder inflates the location layout for
     * TYPE_LOCATION and the hot-city layout for any other value.
     */
    public static final int TYPE_LOCATION = 0;
    public static final int TYPE_NORMAL = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private Resources mRes;
    private List<BaseCityInfo> mHotCities;

    private InnerListener mInnerListener;
    /**
     * Cities the user has already chosen. They are kept by reference and not copied, so hasPick
     * sees changes the caller makes to the same list.
     */
    private List<BaseCityInfo> mPickCities;

    /**
     * Holds one of the LocateState codes. The binder reads it for the cell's text and colors, and
     * the click listener reads it at tap time. A new value therefore changes click behavior at
     * once but changes the display only after a rebind.
     */
    private int locateState;
    private boolean stateChanged;


    public GridListAdapter(Context context) {
        mContext = context;
        mRes = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 57458,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 57458,
                    new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        if (viewType == TYPE_LOCATION) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.location_item_layout, parent, false);
            return new LocationItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.hot_item_layout, parent, false);
            return new HotViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 57459,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 57459,
                    new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // mHotCities is null until setData runs, but getItemCount then returns 0, so no bind
        // reaches this line. Null entries are left unbound.
        BaseCityInfo item = mHotCities.get(position);
        if (item == null) {
            return;
        }
        // Must agree with getItemViewType, because position 0 was created as a
        // LocationItemViewHolder. Each bind helper drops a holder of the wrong class through its
        // instanceof check.
        if (position == 0) {
            bindLocationDataHolder(holder, position);
        } else {
            bindCityDataHolder(holder, position);
        }

    }

    private void bindCityDataHolder(RecyclerView.ViewHolder itemHolder, final int index) {
        if (PatchProxy.isSupport(new Object[]{itemHolder, new Integer(index)}, this, changeQuickRedirect, false, 57460,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemHolder, new Integer(index)}, this, changeQuickRedirect, false, 57460,
                    new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (itemHolder == null || !(itemHolder instanceof HotViewHolder)) {
            return;
        }

        HotViewHolder holder = (HotViewHolder) itemHolder;

        final Context context = mContext;
        final BaseCityInfo cityInfo = mHotCities.get(index);
        // Computed at bind time. A click uses this snapshot and the pick count below, so both stay
        // as they were until the item is rebound, for example after notifyDataSetChanged.
        final boolean isPicked = hasPick(cityInfo);
        final int totalPick = mPickCities == null ? 0 : mPickCities.size();

        if (isPicked) {
            holder.name.setBackgroundResource(R.drawable.bg_hot_city_pick);
            holder.name.setTextColor(mRes.getColor(R.color.hot_city_pick_color));
        } else {
            holder.name.setTextColor(mRes.getColor(R.color.hot_city_normal_color));
        }

        holder.name.setText(cityInfo.cityName);

        holder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57465,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57465,
                            new Class[]{View.class}, void.class);
                    return;
                }

                // JSONObject.put declares JSONException, so the whole handler is wrapped in
                // try/catch. Any exception from the toast, the log call or the listener is
                // swallowed as well.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "hot_city");
                    // An already chosen city shows the duplicate toast and logs
                    // is_already_select=1. The listener is not called.
                    if (isPicked) {
                        ToastUtils.showToast(context, R.string.repeat_add_city_toast);
                        jsonObject.put("is_already_select", 1);
                        jsonObject.put("is_locate_city", 0);
                        AppLogNewUtils.onEventV3("click_add_city", jsonObject);
                        return;
                    }

                    // Caps chosen cities at nine. With 8 picks a tap goes through; with 9 or more
                    // it only shows the limit toast and logs nothing.
                    if (totalPick >= 9) {
                        ToastUtils.showToast(context, R.string.max_add_city_toast);
                        return;
                    }

                    // With no listener set, a valid tap neither logs nor adds anything.
                    if (mInnerListener != null) {
                        jsonObject.put("is_already_select", 0);
                        jsonObject.put("is_locate_city", index > 0 ? 0 : 1);
                        AppLogNewUtils.onEventV3("click_add_city", jsonObject);
                        mInnerListener.onItemClick(index, cityInfo);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void bindLocationDataHolder(RecyclerView.ViewHolder itemHolder, final int index) {
        if (PatchProxy.isSupport(new Object[]{itemHolder, new Integer(index)}, this, changeQuickRedirect, false, 57461,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemHolder, new Integer(index)}, this, changeQuickRedirect, false, 57461,
                    new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (itemHolder == null || !(itemHolder instanceof LocationItemViewHolder)) {
            return;
        }

        final LocationItemViewHolder holder = (LocationItemViewHolder) itemHolder;

        final BaseCityInfo cityInfo = mHotCities.get(index);
        final int totalPick = mPickCities == null ? 0 : mPickCities.size();
        // For SUCCESS the text is cityName, falling back to parentName. If both are empty, the
        // text stays as it was, and any other locateState value also leaves the text unchanged.
        switch (locateState) {
            case LocateState.FAILURE:
                holder.name.setText(R.string.location_hint_txt);
                break;
            case LocateState.LOCATING:
                holder.name.setText(R.string.locating_txt);
                break;
            case LocateState.SUCCESS:
                if (!TextUtils.isEmpty(cityInfo.cityName)) {
                    holder.name.setText(cityInfo.cityName);
                } else if (!TextUtils.isEmpty(cityInfo.parentName)) {
                    holder.name.setText(cityInfo.parentName);
                }
                break;
            default:
                break;
        }
        // Only SUCCESS gets the picked background, the picked color and the filled icon. Every
        // other state gets the normal color and the plain location icon.
        if (locateState == LocateState.SUCCESS) {
            holder.container.setBackgroundResource(R.drawable.bg_hot_city_pick);
            holder.name.setTextColor(mRes.getColor(R.color.hot_city_pick_color));
            holder.location.setImageResource(R.drawable.loc_icon);
        } else {
            holder.name.setTextColor(mRes.getColor(R.color.hot_city_normal_color));
            holder.location.setImageResource(R.drawable.location_icon);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57466,
                        new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57466,
                            new Class[]{View.class}, void.class);
                    return;
                }

                // A located city counts as already chosen. At the nine-city cap only the limit
                // toast shows. Otherwise the duplicate toast shows and the tap is logged with
                // is_already_select=1 and is_locate_city=1. The listener is never called here.
                if (locateState == LocateState.SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "hot_city");
                        if (totalPick >= 9) {
                            ToastUtils.showToast(mContext, R.string.max_add_city_toast);
                            return;
                        }
                        ToastUtils.showToast(mContext, R.string.repeat_add_city_toast);
                        jsonObject.put("is_already_select", 1);
                        jsonObject.put("is_locate_city", 1);
                        AppLogNewUtils.onEventV3("click_add_city", jsonObject);
                    } catch (Exception e) {

                    }
                    return;
                }

                // After a failure, a tap shows the locating text at once and asks the listener to
                // locate again. locateState itself is not changed here, so the caller must call
                // setLocateState and rebind. While LOCATING, taps do nothing.
                if (locateState == LocateState.FAILURE) {
                    if (holder != null && holder.name != null) {
                        holder.name.setText(R.string.locating_txt);
                    }

                    if (mInnerListener != null) {
                        mInnerListener.locate();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57462, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57462, new Class[0], int.class);
        }
        return mHotCities == null ? 0 : mHotCities.size();
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    public void setLocateState(int state) {
        this.locateState = state;
    }

    public void setPickCity(List<BaseCityInfo> list) {
        this.mPickCities = list;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied into the
     * adapter's own list. Later changes to the passed list, such as HotCityManager adding or
     * removing its first entry, show only after another setData call.
     */
    public void setData(List<BaseCityInfo> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 57463, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 57463, new Class[]{List.class}, void.class);
            return;
        }
        if (data == null) {
            return;
        }
        if (mHotCities == null) {
            mHotCities = new ArrayList<>();
        } else {
            mHotCities.clear();
        }
        mHotCities.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Matches by city name, and compares province names too only when both sides have one.
     * Example: a chosen city with an empty province and name A matches any city named A, while a
     * chosen (P, A) does not match (Q, A). A null city, an empty name or no chosen cities gives
     * false.
     */
    public boolean hasPick(BaseCityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 57464, new Class[]{BaseCityInfo.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 57464, new Class[]{BaseCityInfo.class}, boolean.class);
        }
        if (city == null || TextUtils.isEmpty(city.cityName) || mPickCities == null || mPickCities.size() == 0) {
            return false;
        }

        for (BaseCityInfo pickCity : mPickCities) {
            if (TextUtils.isEmpty(pickCity.provinceName) || TextUtils.isEmpty(city.provinceName)) {
                if (city.cityName.equals(pickCity.cityName)) {
                    return true;
                }
            } else {
                if (city.provinceName.equals(pickCity.provinceName) && city.cityName.equals(pickCity.cityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the location cell, whatever entry the list holds there.
        return position == 0 ? TYPE_LOCATION : TYPE_NORMAL;
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public HotViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.hot_item_name);
        }
    }
    public static class LocationItemViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView location;
        View container;

        public LocationItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.location_item_name);
            location = (ImageView) itemView.findViewById(R.id.location_icon);
            container = itemView.findViewById(R.id.location_item_layout);
        }
    }

    /**
     * locate is called after a failed location cell is tapped. onItemClick receives a hot city
     * that is not yet chosen, with its position, while fewer than nine cities are chosen.
     */
    public interface InnerListener {
        void locate();
        void onItemClick(int position, BaseCityInfo cityInfo);
    }
}
