/*
 * Backs a RecyclerView that lists the user's saved cities, each with its weather, in two modes
 * chosen by isEdit. In browse mode an optional location header row comes first (hidden when
 * locateState is 2), then one row per city, then an "add" footer. In edit mode only the city rows
 * are shown, each with a delete toggle, a confirm-delete button and a drag handle. Adapter
 * positions are mapped to mList indices by getItemCount, getItemViewType and
 * bindDragSortItemViewHolder, and these three must agree on the header and footer offsets. Clicks,
 * removals, locate requests and drag starts go out through OnEditItemListener and
 * OnItemSortListener.
 */
package com.ss.android.weather.city.view.draglist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.weather.api.model.weather.SelfWeatherDailyModel;
import com.ss.android.weather.api.model.weather.SelfWeatherNowModel;
import com.ss.android.weather.api.model.weather.WeatherDailyModel;
import com.ss.android.weather.api.model.weather.WeatherNowModel;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.view.WeatherViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑界面列表
 */
public class DragSortListAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every method below: when PatchProxy.isSupport reports a redirect for a method, the
     * call goes through accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    /**
     * Holds only city rows, never the header or footer, so an adapter position must be shifted
     * before indexing here; stays null until setData gets a non-null list.
     */
    protected List<PickCityInfo> mList;
    private static final String TAG = "DragSortListAdapter";

    private OnItemSortListener mOnItemSortListener;
    private OnEditItemListener itemListener;
    /**
     * Set only through setHasSorted and cleared on every setEdit call; the adapter itself never
     * sets it to true.
     */
    private boolean hasSorted;
    private boolean isEdit;
    private Gson mGson;
    /**
     * Set to true when a city is deleted from the list; callers read it with isHasChanged.
     */
    private boolean hasChanged = false;

    /**
     * The single row whose delete button is open, so opening another row can close it first; null
     * when no row is open.
     */
    private DragSortItemViewHolder lastDeleteOpenView;
    /**
     * Data index of the open row, and -1 after it closes; it is only checked while isDelete is
     * true.
     */
    private int lastDeletePos;
    private boolean isDelete;//是否正在编辑删除动作

    /**
     * 0 shows the add-location hint and allows a locate click, 1 shows the locating text, and 2
     * removes the header row from the list.
     */
    private int locateState;//定位状态

    /**
     * View type of the browse-mode header at position 0.
     */
    public static final int TYPE_LOCATION = 0;
    /**
     * View type of a city row, and the fallback for every position that is not a header or footer.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;//底部添加按钮

    /**
     * The Gson instance is created once here and reused for every weather parse in
     * bindWeatherInfo.
     */
    public DragSortListAdapter(Context context) {
        mContext = context;
        mGson = new Gson();
        hasChanged = false;
    }

    /**
     * Inflates one of three layouts by view type; any type other than location or footer gets a
     * city row holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 57601, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 57601, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        if (viewType == TYPE_LOCATION) {//定位
            View locationView = LayoutInflater.from(mContext).inflate(R.layout.pick_location_item_layout, parent, false);
            return new LocationItemViewHolder(locationView);
        }
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.add_city_layout, parent, false);
            return new FooterItemViewHolder(footerView);
        }
        View item = LayoutInflater.from(mContext).inflate(R.layout.pick_city_item_layout, parent, false);
        return new DragSortItemViewHolder(item);
    }

    /**
     * Sends each row to its binder by view type; a null holder is ignored, and the footer case
     * falls through into an empty default.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 57602, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 57602, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (holder == null)
            return;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_LOCATION:
                bindLocationDataHolder(holder, position);
                break;
            case TYPE_NORMAL:
                bindDragSortItemViewHolder(holder, position);
                break;
            case TYPE_FOOTER:
                bindFooterViewHolder(holder, position);
            default:
                break;
        }
    }

    /**
     * Only wires the add button; the footer shows no data, so position is not used.
     */
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 57603, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 57603, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (!(holder instanceof FooterItemViewHolder))
            return;
        ((FooterItemViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57618, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57618, new Class[]{View.class}, void.class);
                    return;
                }
                // With no listener set, a click on the footer does nothing.
                if (itemListener != null)
                    itemListener.onFooterItemClickEdit();
            }
        });
    }

    /**
     * Fills in the header text from locateState and wires its click. The text is cleared first, so
     * any state other than 0 or 1 leaves the name blank on a recycled holder.
     */
    public void bindLocationDataHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 57604, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 57604, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (!(holder instanceof LocationItemViewHolder))
            return;
        final LocationItemViewHolder viewHolder = (LocationItemViewHolder) holder;

        viewHolder.name.setText("");
        switch (locateState) {
            case 0:
                viewHolder.name.setText(R.string.add_location_hint);
                break;
            case 1:
                viewHolder.name.setText(R.string.locating_txt);
                break;
            default:
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57619, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57619, new Class[]{View.class}, void.class);
                    return;
                }
                // Only the idle state 0 reacts. The text changes to the locating message at once,
                // but locateState itself is not changed here, so the header keeps accepting clicks
                // until setLocateState is called.
                if (locateState == 0) {
                    if (viewHolder != null && viewHolder.name != null)
                        viewHolder.name.setText(R.string.locating_txt);
                    if (itemListener != null)
                        itemListener.locate();
                }
            }
        });
    }


    /**
     * Binds one city row: converts the adapter position to a data index, fills in the text and
     * weather, sets the edit-mode controls and attaches listeners that keep that index.
     */
    public void bindDragSortItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 57605, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 57605, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        if (!(holder instanceof DragSortItemViewHolder))
            return;
        // In browse mode with a header, adapter position 1 maps to mList index 0. In edit mode, or
        // when locateState is 2, there is no header and the two match.
        if(isEdit || locateState == 2){
            //编辑或者不需要定位头时 position不变
        }else {
            position--;
        }
        // Also rejects calls made before setData, since mList would then have no entries to index,
        // and any position past the last city.
        if (position < 0 || position >= mList.size())
            return;
        // 注意 这里的数据 已经去除了第一位的定位数据
        PickCityInfo pickCity = mList.get(position);
        if (pickCity == null)
            return;

        final DragSortItemViewHolder viewHolder = (DragSortItemViewHolder) holder;
        onBindDragSortItemViewHolder(viewHolder, position);
        boolean isLocation = pickCity.isLocation > 0;
        UIUtils.setViewVisibility(viewHolder.locationIcon, isLocation ? View.VISIBLE : View.GONE);
        // In edit mode the row that is open for deletion shows the filled delete icon and the
        // delete button in place of the drag handle. Other rows show the plain icon and the
        // handle, except location cities, which get no handle.
        if (isEdit) {
            if (isDelete && lastDeletePos == position) {
                viewHolder.deleteIcon.setImageResource(R.drawable.delete_icon);
                UIUtils.setViewVisibility(viewHolder.sortView, View.GONE);
                UIUtils.setViewVisibility(viewHolder.deleteView, View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setImageResource(R.drawable.delete);
                UIUtils.setViewVisibility(viewHolder.sortView, isLocation ? View.GONE : View.VISIBLE);
                UIUtils.setViewVisibility(viewHolder.deleteView, View.GONE);
            }
            UIUtils.setViewVisibility(viewHolder.deleteIcon, View.VISIBLE);
            UIUtils.setViewVisibility(viewHolder.weatherView, View.GONE);
        } else {
            UIUtils.setViewVisibility(viewHolder.deleteIcon, View.GONE);
            UIUtils.setViewVisibility(viewHolder.sortView, View.GONE);
            UIUtils.setViewVisibility(viewHolder.deleteView, View.GONE);
            UIUtils.setViewVisibility(viewHolder.weatherView, View.VISIBLE);
        }

        // Captured at bind time, so the listeners below keep using this index until the row is
        // bound again.
        final int itemPosition = position;
        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57620, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57620, new Class[]{View.class}, void.class);
                    return;
                }
                // Closes the row that was open before. Only its holder is kept, so whether it is a
                // location city is read back from its location icon's visibility. Clearing
                // isDelete when the click is on a different row makes the toggle below open the
                // new row instead of closing it.
                if (lastDeleteOpenView != null) {
                    lastDeleteOpenView.deleteIcon.setImageResource(R.drawable.delete);
                    UIUtils.setViewVisibility(lastDeleteOpenView.sortView, lastDeleteOpenView.locationIcon.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    UIUtils.setViewVisibility(lastDeleteOpenView.deleteView, View.GONE);
                    if (lastDeletePos != itemPosition) {
                        isDelete = false;
                    }
                }

                // Worked cases: with nothing open, isDelete goes false to true and this row opens.
                // With row 1 open and row 3 clicked, row 1 is closed, isDelete is reset to false,
                // then flipped to true, so row 3 opens. Clicking row 1 again while it is open
                // leaves isDelete true through the check above, so it flips to false and the row
                // closes.
                isDelete = !isDelete;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends 1 for the row at data index 0 and 0 for any other row. A failure while
                    // logging is only printed, so the toggle still runs.
                    jsonObject.put("is_locate_city", itemPosition > 0 ? 0 : 1);
                    AppLogNewUtils.onEventV3("click_delete_city_weather", jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (isDelete) {
                    viewHolder.deleteIcon.setImageResource(R.drawable.delete_icon);
                    UIUtils.setViewVisibility(viewHolder.sortView, View.GONE);
                    UIUtils.setViewVisibility(viewHolder.deleteView, View.VISIBLE);

                    lastDeletePos = itemPosition;
                    lastDeleteOpenView = viewHolder;
                } else {
                    viewHolder.deleteIcon.setImageResource(R.drawable.delete);
                    UIUtils.setViewVisibility(viewHolder.sortView, isLocation ? View.GONE : View.VISIBLE);
                    UIUtils.setViewVisibility(viewHolder.deleteView, View.GONE);

                    lastDeleteOpenView = null;
                    lastDeletePos = -1;
                }
            }
        });

        // Confirms a deletion. It indexes mList with the holder's current adapter position, not
        // the captured index. A negative position, which RecyclerView uses for a holder with no
        // current position, is ignored.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57621, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57621, new Class[]{View.class}, void.class);
                    return;
                }
                isDelete = false;
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < 0)
                    return;
                // At least one city must remain, so deleting the last one only shows a toast.
                if (mList.size() == 1) {
                    ToastUtils.showToast(mContext, R.string.min_city_toast);
                    return;
                }
                if (adapterPosition >= mList.size())
                    return;
                // The listener is told before the item leaves the list, so it still sees the item
                // in place.
                onItemRemove(mList.get(adapterPosition));
                setHasChanged(true);
                mList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                // Rows after the removed one still hold the old indices captured at bind time, so
                // they are rebound. With 5 cities and index 2 removed, 4 remain and indices 2 and
                // 3 are refreshed; removing the last row needs no refresh.
                if (adapterPosition != mList.size())
                    notifyItemRangeChanged(adapterPosition, mList.size() - adapterPosition);
            }
        });

        // Any touch on the handle, not just a press, asks the sort listener to start a drag.
        // Returning false lets the event keep going to the view.
        viewHolder.sortView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 57622, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 57622, new Class[]{View.class, MotionEvent.class}, boolean.class);
                }
                if (mOnItemSortListener != null)
                    mOnItemSortListener.onStartDrags(viewHolder);
                return false;
            }
        });

        // Reads the item at the index captured at bind time. Edit mode sends it to
        // onItemClickEdit; browse mode sends it, with its data index, to onItemClick.
        viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57623, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57623, new Class[]{View.class}, void.class);
                    return;
                }
                PickCityInfo pickCityInfo = mList.get(itemPosition);
                if (isEdit) {
                    onItemClickEdit(pickCityInfo);
                } else {
                    onItemClick(pickCityInfo, itemPosition);
                }
            }
        });
        // In edit mode a long press is always consumed; in browse mode the listener's answer
        // decides, and it is false when no listener is set.
        viewHolder.editLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57624, new Class[]{View.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57624, new Class[]{View.class}, boolean.class);
                }
                PickCityInfo pickCityInfo = mList.get(itemPosition);
                if (isEdit) {
                    onItemLongClickEdit(pickCityInfo);
                    return true;
                } else {
                    return onItemLongClick(pickCityInfo);
                }
            }
        });
    }

    /**
     * Takes a data index, not an adapter position. A location city falls back to parentName when
     * cityName is empty, and if both are empty the city text is left as it was. The province line
     * is hidden when it is empty or the same as the city name.
     */
    public void onBindDragSortItemViewHolder(DragSortItemViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 57606, new Class[]{DragSortItemViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 57606, new Class[]{DragSortItemViewHolder.class, int.class}, void.class);
            return;
        }
        // 注意 这里的数据 已经去除了第一位的定位数据
        PickCityInfo pickCity = mList.get(position);
        if (pickCity == null)
            return;
        if(pickCity.isLocation == 1){
            if(!TextUtils.isEmpty(pickCity.cityName)){
                holder.city.setText(pickCity.cityName);
            }else if(!TextUtils.isEmpty(pickCity.parentName)){
                holder.city.setText(pickCity.parentName);
            }
        }else {
            holder.city.setText(pickCity.cityName);
        }
        if (TextUtils.isEmpty(pickCity.provinceName) || pickCity.provinceName.equals(pickCity.cityName)) {
            UIUtils.setViewVisibility(holder.parentCity, View.GONE);
        } else {
            holder.parentCity.setText(pickCity.provinceName);
            UIUtils.setViewVisibility(holder.parentCity, View.VISIBLE);
        }
        bindWeatherInfo(holder, pickCity);
    }

    /**
     * Reads the weather JSON stored on the city. An empty string, or any exception while parsing
     * or reading it, shows "N/A" and the fallback icon.
     */
    public void bindWeatherInfo(DragSortItemViewHolder viewHolder, PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, pickCityInfo}, this, changeQuickRedirect, false, 57607, new Class[]{DragSortItemViewHolder.class, PickCityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, pickCityInfo}, this, changeQuickRedirect, false, 57607, new Class[]{DragSortItemViewHolder.class, PickCityInfo.class}, void.class);
            return;
        }
        SelfWeatherDailyModel.SelfDaily selfDaily = null;
        SelfWeatherNowModel mCurrentSelfModel = null;
        String weatherStr = pickCityInfo.cityWeather;
        if (TextUtils.isEmpty(weatherStr)) {
            viewHolder.weatherView.setText("N/A");
            viewHolder.weatherIcon.setImageDrawable(WeatherViewHelper.getNAdrawable(mContext));
            return;
        }

        String dailyStr;
        String currentelfStr;
        try {
            JSONObject obj = new JSONObject(weatherStr);
            // A missing version key counts as 1, the current format.
            int weatherDataVersion = obj.optInt("key_weather_data_version", 1);
            Logger.d(TAG, "bindWeatherInfo city=" + Utils.getCityNameKey(pickCityInfo) + ",weatherDataVersion=" + weatherDataVersion);
            WeatherDailyModel mWeatherDailyModel = null;
            WeatherNowModel mCurrentModel = null;
            // Version 0 keeps the raw daily and now models and wraps them in the Self models. Any
            // other version is parsed straight into the Self models, so both branches end with the
            // same pair of values.
            if (weatherDataVersion == 0) {
                //兼容没变更前的城市
                dailyStr = obj.optString("key_weather_daily");
                mWeatherDailyModel = mGson.fromJson(dailyStr, WeatherDailyModel.class);
                mCurrentModel = mGson.fromJson(obj.optString("key_current_weather"), WeatherNowModel.class);
                SelfWeatherDailyModel selfWeatherDailyModel = new SelfWeatherDailyModel(mWeatherDailyModel);
                selfDaily = selfWeatherDailyModel.getTodayDaily();
                mCurrentSelfModel = new SelfWeatherNowModel(mCurrentModel);
            } else {
                dailyStr = obj.optString("key_weather_daily");
                SelfWeatherDailyModel selfWeatherDailyModel = mGson.fromJson(dailyStr, SelfWeatherDailyModel.class);
                selfDaily = selfWeatherDailyModel.getTodayDaily();
                currentelfStr = obj.optString("key_current_weather");
                mCurrentSelfModel = mGson.fromJson(currentelfStr, SelfWeatherNowModel.class);
            }

            // The icon comes from the numeric condition code of the current weather, passed on as
            // a string. It falls back to the N/A icon when any part of data.now is missing.
            if (mCurrentSelfModel != null && mCurrentSelfModel.data != null && mCurrentSelfModel.data.now != null) {
                viewHolder.weatherIcon.setImageDrawable(WeatherViewHelper.getWeatherDrawable(mContext, String.valueOf(mCurrentSelfModel.data.now.code)));
            } else {
                viewHolder.weatherIcon.setImageDrawable(WeatherViewHelper.getNAdrawable(mContext));
            }

            if (selfDaily != null) {
                // Fills the min/max format string with today's low and high, each turned into a
                // string.
                viewHolder.weatherView.setText(mContext.getString(R.string.min_max_temperature, "" + selfDaily.low, "" + selfDaily.high));
            } else {
                viewHolder.weatherView.setText("N/A");
            }
        } catch (Exception e) {
            viewHolder.weatherView.setText("N/A");
            viewHolder.weatherIcon.setImageDrawable(WeatherViewHelper.getNAdrawable(mContext));
        }
    }

    /**
     * Passes a browse-mode click to the listener, with the data index; does nothing when no
     * listener is set.
     */
    public void onItemClick(PickCityInfo pickCityInfo, int pos) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo, pos}, this, changeQuickRedirect, false, 57608, new Class[]{PickCityInfo.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo, pos}, this, changeQuickRedirect, false, 57608, new Class[]{PickCityInfo.class, int.class}, void.class);
            return;
        }
        if (itemListener != null)
            itemListener.onItemClick(pickCityInfo, pos);
    }

    /**
     * Returns false when no listener is set, so the long press is not consumed.
     */
    public boolean onItemLongClick(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57609, new Class[]{PickCityInfo.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57609, new Class[]{PickCityInfo.class}, boolean.class);
        }
        if (itemListener != null)
            return itemListener.onItemLongClick(pickCityInfo);
        return false;
    }

    public void onItemClickEdit(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57610, new Class[]{PickCityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57610, new Class[]{PickCityInfo.class}, void.class);
            return;
        }
        if (itemListener != null)
            itemListener.onItemClickEdit(pickCityInfo);
    }

    public void onItemLongClickEdit(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57611, new Class[]{PickCityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57611, new Class[]{PickCityInfo.class}, void.class);
            return;
        }
        if (itemListener != null)
            itemListener.onItemLongClickEdit(pickCityInfo);
    }

    /**
     * Called from the delete button before the item is removed from mList.
     */
    public void onItemRemove(PickCityInfo pickCityInfo) {
        if (PatchProxy.isSupport(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57612, new Class[]{PickCityInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pickCityInfo}, this, changeQuickRedirect, false, 57612, new Class[]{PickCityInfo.class}, void.class);
            return;
        }
        if (itemListener != null)
            itemListener.onItemRemove(pickCityInfo);
    }

    /**
     * A null list is ignored. Otherwise the items are copied into this adapter's own list object,
     * which is reused after clearing when it exists. No notify call is made here, so the rows
     * refresh only when the RecyclerView is told elsewhere.
     */
    public void setData(List<PickCityInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 57613, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 57613, new Class[]{List.class}, void.class);
            return;
        }
        if (list == null)
            return;
        if (mList == null)
            mList = new ArrayList<>();
        else
            mList.clear();
        mList.addAll(list);
    }

    /**
     * Changes the row count and layout in browse mode, since state 2 drops the header, but no
     * notify call is made here.
     */
    public void setLocateState(int state) {
        locateState = state;
    }

    public int getLocateState() {
        return locateState;
    }

    /**
     * Returns an empty string for a null city or for any city whose isLocation is not 0. Otherwise
     * it joins province and city, leaving out a province that matches the city: province "P" with
     * city "C" gives "PC", and "C" with "C" gives "C".
     */
    private String getCurrentCityName(PickCityInfo cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57614, new Class[]{PickCityInfo.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, false, 57614, new Class[]{PickCityInfo.class}, String.class);
        }
        if (cityInfo == null) {
            return "";
        }
        String currentCity = "";
        if (cityInfo.isLocation == 0) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(cityInfo.provinceName) && !cityInfo.provinceName.equals(cityInfo.cityName)) {
                builder.append(cityInfo.provinceName);
            }
            if (!TextUtils.isEmpty(cityInfo.cityName)) {
                builder.append(cityInfo.cityName);
            }
            currentCity = builder.toString();
        }
        return currentCity;
    }

    /**
     * Edit mode: cities only. Browse mode: cities plus the footer, plus the header unless
     * locateState is 2. For example, 3 cities with locateState 0 give 5 rows: header at 0, cities
     * at 1 to 3, footer at 4. With no list, browse mode still reports one row.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57615, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57615, new Class[0], int.class);
        }
        if (isEdit) {
            return mList != null ? mList.size() : 0;
        } else {
            if (locateState == 2) {
                return mList != null ? mList.size() + 1  : 1;
            }
            return mList != null ? mList.size() + 2  : 1;
        }
    }

    /**
     * Switching mode changes the row count and every row's controls, so the whole list is rebound.
     * Any open delete state and the sorted flag are cleared first.
     */
    public void setEdit(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57616, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57616, new Class[]{boolean.class}, void.class);
            return;
        }
        this.isEdit = isEdit;
        isDelete = false;
        setHasSorted(false);
        notifyDataSetChanged();
    }

    /**
     * 0:定位城市,1:普通城市,2:底部增加删除按钮
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 57617, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 57617, new Class[]{int.class}, int.class);
        }
        // The header check comes before the footer check. So with no list and a single row in
        // browse mode, that row is the header. Edit mode never has a header or footer.
        if (!isEdit) {
            if (locateState != 2 && position == 0)
                return TYPE_LOCATION;
            if (position == getItemCount() - 1)
                return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public void setOnItemSortListener(OnItemSortListener itemSortListener) {
        mOnItemSortListener = itemSortListener;
    }

    public void setOnEditItemListener(OnEditItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isHasSorted() {
        return hasSorted;
    }

    public void setHasSorted(boolean hasSorted) {
        this.hasSorted = hasSorted;
    }

    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public List<PickCityInfo> getList() {
        return mList;
    }


    /**
     * Holds the views of one city row. The drag-selection callbacks are empty, so picking up or
     * dropping a row changes nothing here.
     */
    public static class DragSortItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public View editLayout;
        public ImageView deleteIcon;
        public ImageView sortView;
        public TextView deleteView;
        public TextView city;
        public TextView parentCity;
        public ImageView locationIcon;
        public ImageView weatherIcon;
        public TextView weatherView;

        public DragSortItemViewHolder(View itemView) {
            super(itemView);
            editLayout = itemView.findViewById(R.id.edit_item_layout);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_icon);
            sortView = (ImageView) itemView.findViewById(R.id.sort_icon);
            deleteView = (TextView) itemView.findViewById(R.id.delete_view);
            locationIcon = (ImageView) itemView.findViewById(R.id.location_icon);
            weatherIcon = (ImageView) itemView.findViewById(R.id.weather_icon);
            weatherView = (TextView) itemView.findViewById(R.id.tempture_view);
            city = (TextView) itemView.findViewById(R.id.city_txt);
            parentCity = (TextView) itemView.findViewById(R.id.parent_city_txt);

        }

        /**
         * Left empty, so a row picked up for dragging keeps its normal look.
         */
        @Override
        public void onItemSelected() {

        }

        /**
         * Left empty, so nothing is restored when a drag ends.
         */
        @Override
        public void onItemClear() {

        }
    }

    /**
     * Holds the browse-mode header's name text and clickable container.
     */
    public static class LocationItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View container;

        public LocationItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.location_item);
            name = (TextView) itemView.findViewById(R.id.location_item_name);
        }
    }

    /**
     * Holds only the clickable area of the add footer.
     */
    public static class FooterItemViewHolder extends RecyclerView.ViewHolder {
        View container;

        public FooterItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.add_city_view);
        }
    }

    /**
     * Receives every user action that leaves this adapter. The browse-mode and edit-mode variants
     * are kept apart, and a removal is reported before the item leaves the list.
     */
    public interface OnEditItemListener {
        void onItemClick(PickCityInfo pickCityInfo, int pos);

        boolean onItemLongClick(PickCityInfo pickCityInfo);

        void onItemClickEdit(PickCityInfo pickCityInfo);

        void onItemLongClickEdit(PickCityInfo pickCityInfo);

        void onItemRemove(PickCityInfo pickCityInfo);

        void locate();

        void onFooterItemClickEdit();//底部 添加列表删除编辑按钮
    }
}
