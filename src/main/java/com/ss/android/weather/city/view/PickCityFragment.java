/*
 * Runs the screen that lists the user's saved weather cities and lets them reorder, delete, locate
 * and add cities, then hands the outcome back to the weather screen. The DragSortListAdapter's
 * list is the working copy that every action edits. That list is written to the CityPickerDBManger
 * singleton either whole or through per-row index, delete and insert calls on ThreadPlus
 * background threads. mRequestCode, read from the host activity's intent, decides each exit: code
 * 2 starts WeatherActivity again with request code 5, while codes 3 and 6 return an activity
 * result. Location retries start from the list and finish in onLocationChangeEvent, which acts
 * only after tryLocate has set needRefreshLoc. onActivityCreated builds the adapter before
 * loadCities runs, because the loaded data is written straight into it.
 */
package com.ss.android.weather.city.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.location.LocationEvent;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.weather.WeatherDataManager;
import com.ss.android.weather.activity.WeatherActivity;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.utils.Utils;
import com.ss.android.weather.city.view.draglist.DividerDecoration;
import com.ss.android.weather.city.view.draglist.DragSortList;
import com.ss.android.weather.city.view.draglist.DragSortListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler so that messages sent to the WeakHandler in mHandler are
 * delivered to handleMsg.
 */
public class PickCityFragment extends AbsFragment implements WeakHandler.IHandler {

    private static final String TAG = "PickCityFragment";

    /**
     * Checked with >= in startSearchActivity, so once 9 cities are listed the search screen is
     * refused with a toast.
     */
    public static final int MAX_ADD_CITY = 9;

    /**
     * Static hook consulted by the PatchProxy guards at the top of most methods; when a guard
     * reports support, accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mBackBtn;
    private TextView mDoneBtn;
    private ImageView mEditBtn;
    private DragSortList mCityView;

    /**
     * BaseCityInfo copies of the adapter's list, rebuilt by startSearchActivity just before they
     * are sent to SearchCityActivity as pick_city.
     */
    private ArrayList<BaseCityInfo> mCities;

    /**
     * True while the list is in edit mode; set by changeEditStatus and also cleared directly
     * before leaving the screen or opening the search.
     */
    private boolean mIsEdit = false;

    protected Context mContext;
    private DragSortListAdapter mAdapter;
    /**
     * WeakHandler bound to this fragment; its messages arrive in handleMsg, and loadCities hands
     * it to the loading thread.
     */
    protected final Handler mHandler = new WeakHandler(this);
    /**
     * Set by tryLocate so that onLocationChangeEvent reacts only to location results this screen
     * asked for; cleared when locating fails and no valid default location exists.
     */
    private boolean needRefreshLoc = false;

    /**
     * Taken from the host intent's request_code_key, or -1 when that extra is absent. Only 2, 3
     * and 6 lead anywhere: with any other value, back presses, city taps and search results do
     * nothing.
     */
    int mRequestCode = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the static redirect hook reports support, the call goes to it and its return value
        // replaces this method's work; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57529, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 57529, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        View rootView = inflater.inflate(getViewLayout(), container, false);

        mBackBtn = (ImageView) rootView.findViewById(R.id.back_img);
        mEditBtn = (ImageView) rootView.findViewById(R.id.edit_img);
        mDoneBtn = (TextView) rootView.findViewById(R.id.edit_txt);

        mCityView = (DragSortList) rootView.findViewById(R.id.pick_city_area);

        // Read here, before onActivityCreated wires any listener, so every handler sees the final
        // mRequestCode.
        if(getActivity() != null && getActivity().getIntent() != null) {
            mRequestCode = getActivity().getIntent().getIntExtra("request_code_key", -1);
        }

        return rootView;
    }

    public int getViewLayout() {
        return R.layout.pick_city_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57530, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 57530, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // mContext must be set before initRecyclerView, which builds the divider and adapter from
        // it. The background threads below also return early while it is null.
        mContext = getActivity();
        mIsEdit = false;
        // Registers @Subscriber methods such as onLocationChangeEvent; paired with the unregister
        // in onDestroy.
        BusProvider.register(this);
        initRecyclerView();

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57551, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57551, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                AppLogNewUtils.onEventV3Bundle("enter_edit_city", null);
                changeEditStatus(true);
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57552, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57552, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Persists a drag reorder before leaving edit mode, since changeEditStatus(false)
                // on its own writes nothing.
                updateItemIndexs();
                changeEditStatus(false);
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 57553, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 57553, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Only the flag is cleared here; the buttons and adapter keep their edit state,
                // and onBackPressed then chooses the exit.
                mIsEdit = false;
                onBackPressed();
            }
        });

        // Started last, once the adapter exists, because handleData and parseData write straight
        // into mAdapter.
        loadCities();
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57531, new Class[0], Void.TYPE);
            return;
        }

        // One divider between rows, with no line drawn after the last row.
        DividerDecoration dividerDecoration = new DividerDecoration(mContext, 1);
        dividerDecoration.setDivider(mContext.getResources().getDrawable(R.drawable.diviver_drawable));
        dividerDecoration.setDrawBottomDivider(false);
        mCityView.addItemDecoration(dividerDecoration);

        // The adapter owns the list that is shown and edited; most methods below read and change
        // it through getList().
        mAdapter = new DragSortListAdapter(mContext);
        mAdapter.setOnEditItemListener(new DragSortListAdapter.OnEditItemListener() {

            // Taps and long presses on items while in edit mode are ignored.
            @Override
            public void onItemClickEdit(PickCityInfo item) {
            }


            @Override
            public void onItemClick(PickCityInfo item, int pos) {
                if (PatchProxy.isSupport(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 57555, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 57555, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                pickCity(item, pos);
            }

            @Override
            public boolean onItemLongClick(PickCityInfo item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 57556, new Class[]{PickCityInfo.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 57556, new Class[]{PickCityInfo.class}, Boolean.TYPE);
                }
                // A long press enters edit mode and consumes the event by returning true.
                changeEditStatus(true);
                return true;
            }

            @Override
            public void onItemLongClickEdit(PickCityInfo item) {
            }

            @Override
            public void onItemRemove(PickCityInfo item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 57554, new Class[]{PickCityInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 57554, new Class[]{PickCityInfo.class}, Void.TYPE);
                    return;
                }
                removePickItem(item);
            }

            @Override
            public void locate() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57557, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57557, new Class[0], Void.TYPE);
                    return;
                }
                tryLocate();
            }

            @Override
            public void onFooterItemClickEdit() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57558, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57558, new Class[0], Void.TYPE);
                    return;
                }
                // The footer opens the city search, dropping the edit-mode flag first.
                mIsEdit = false;
                startSearchActivity();
            }
        });
        mCityView.setAdapter(mAdapter);
    }

    /**
     * Returns false on every path. With code 2 and a changed adapter, it saves the list and starts
     * WeatherActivity with data_change true and the first city, then finishes. If nothing changed,
     * it returns data_change false as a result. Codes 3 and 6 always return a result, adding the
     * saved list's first city when something changed. Any other code does nothing.
     */
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57532, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57532, new Class[0], Boolean.TYPE);
        }

        if (getActivity() != null) {
            if (mRequestCode == 2) {
                if (mAdapter != null && mAdapter.isHasChanged()) {
                    Intent intent = new Intent(getActivity(), WeatherActivity.class);
                    // Saved before leaving so that the database holds the edited order and
                    // deletions by the time this activity finishes.
                    updateData();
                    intent.putExtra("data_change", true);
                    // An emptied list sends no intent_city_key, only the data_change flag.
                    if (!CollectionUtils.isEmpty(mAdapter.getList())) {
                        intent.putExtra("intent_city_key", (Parcelable) mAdapter.getList().get(0));
                    }
                    // Request code 5 is meant for the restarted WeatherActivity; this screen never
                    // acts on 5.
                    intent.putExtra("request_code_key", 5);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data_change", false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else if (mRequestCode == 3
                    || mRequestCode == 6) {
                Intent intent;
                // Same save and report as for code 2, but the flag and first city travel back as
                // the activity result instead of starting WeatherActivity.
                if (mAdapter != null && mAdapter.isHasChanged()) {
                    intent = new Intent();
                    updateData();
                    intent.putExtra("data_change", true);
                    if (!CollectionUtils.isEmpty(mAdapter.getList())) {
                        intent.putExtra("intent_city_key", (Parcelable) mAdapter.getList().get(0));
                    }
                } else {
                    intent = new Intent();
                    intent.putExtra("data_change", false);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57533, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57533, new Class[0], Void.TYPE);
            return;
        }

        // Saves a pending drag reorder even when the user leaves without pressing done; the write
        // runs on a background thread after this call returns.
        updateItemIndexs();
        BusProvider.unregister(this);
        super.onDestroy();
    }

    /**
     * Opens SearchCityActivity with request 4 unless the list is full. Both outcomes log
     * enter_add_city, with is_already_nine set to 1 when blocked and 0 otherwise. Any exception,
     * including a JSONException from put, is logged and swallowed, so the search simply does not
     * open. Its result comes back through onActivityResult.
     */
    private void startSearchActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57534, new Class[0], Void.TYPE);
            return;
        }

        try {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            //城市已满时弹一个toast,不进入sug界面
            JSONObject param = new JSONObject();
            // Example: 9 listed cities give 9 >= 9, so the search is not opened; with 8 cities it
            // is.
            if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() >= MAX_ADD_CITY){
                ToastUtils.showToast(activity, R.string.max_add_city_toast);
                param.put("is_already_nine",1);
                AppLogNewUtils.onEventV3("enter_add_city", param);
                return;
            }

            if (mAdapter != null) {
                // The copy is refreshed only when the adapter exists; otherwise the earlier
                // mCities is sent.
                mCities = parseCityName(mAdapter.getList());
            }
            param.put("is_already_nine",0);
            AppLogNewUtils.onEventV3("enter_add_city", param);
            Intent intent = new Intent(activity, SearchCityActivity.class);
            intent.putExtra("request_code_key", 4);
            intent.putParcelableArrayListExtra("pick_city", mCities);
            intent.putExtra("location_state", mAdapter.getLocateState());
            // onActivityResult reacts only to request code 4, which is sent here both as the
            // request code and as an extra.
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            Logger.w(TAG, "startSearchActivity exception: " + e);
        }
    }

    /**
     * Shows done and hides edit while editing, the reverse otherwise, and passes the mode to the
     * adapter. The edit button's enabled state is recomputed only on leaving edit mode: enabled
     * for a non-empty list, disabled for a null or empty one. Deleting every city therefore leaves
     * the button disabled.
     */
    public void changeEditStatus(boolean isEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57535, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57535, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mIsEdit = isEdit;

        UIUtils.setViewVisibility(mEditBtn, mIsEdit ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(mDoneBtn, mIsEdit ? View.VISIBLE : View.GONE);

        if (mAdapter != null) {
            mAdapter.setEdit(mIsEdit);
            if (!mIsEdit) {
                if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                    mEditBtn.setEnabled(true);
                } else {
                    mEditBtn.setEnabled(false);
                }
            }

        }
    }

    /**
     * Starts a PickCityThread with mHandler and returns at once; this method changes no state
     * itself.
     */
    public void loadCities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57536, new Class[0], Void.TYPE);
            return;
        }

        new PickCityThread(mHandler, getContext()).start();
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 57537, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 57537, new Class[]{Message.class}, Void.TYPE);
            return;
        }

        // Only message 10000 is handled, and its obj is cast to an ArrayList of PickCityInfo;
        // other codes are ignored.
        switch (msg.what) {
            case 10000:
                handleData((ArrayList<PickCityInfo>) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the list into the adapter, then enables the edit button only when at least one city
     * arrived; null counts as empty.
     */
    private void handleData(List<PickCityInfo> cityInfos) {
        if (PatchProxy.isSupport(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57538, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57538, new Class[]{List.class}, Void.TYPE);
            return;
        }

        parseData(cityInfos);

        if (cityInfos != null && cityInfos.size() > 0){
            mEditBtn.setEnabled(true);
        }else {
            mEditBtn.setEnabled(false);
        }
    }

    /**
     * Picks locate state 2 when any city has isLocation > 0, else 0, then writes the loaded list
     * back to the database singleton before showing it.
     */
    private void parseData(List<PickCityInfo> cityInfos) {
        if (PatchProxy.isSupport(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57539, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57539, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (hasLocationCity(cityInfos)) {
            mAdapter.setLocateState(2);
        } else {
            mAdapter.setLocateState(0);
        }

        CityPickerDBManger.getInstance().setPickCityList(cityInfos);
        mAdapter.setData(cityInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one new BaseCityInfo per entry through extractPickData, keeping the order; null or
     * empty input gives an empty list, never null.
     */
    private ArrayList<BaseCityInfo> parseCityName(List<PickCityInfo> cityPickerInfos) {
        if (PatchProxy.isSupport(new Object[]{cityPickerInfos}, this, changeQuickRedirect, false, 57540, new Class[]{List.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{cityPickerInfos}, this, changeQuickRedirect, false, 57540, new Class[]{List.class}, ArrayList.class);
        }

        ArrayList<BaseCityInfo> cityList = new ArrayList<BaseCityInfo>();
        if (cityPickerInfos != null && cityPickerInfos.size() > 0) {
            for (PickCityInfo cityInfo : cityPickerInfos) {
                BaseCityInfo item = new BaseCityInfo();
                item.extractPickData(cityInfo);
                cityList.add(item);
            }
        }
        return cityList;
    }

    /**
     * Logs the deletion, drops that city's cached weather by name, and deletes its database row by
     * _id and cityIndex on a background thread. Removing a located city also resets the adapter's
     * locate state to 0.
     */
    private void removePickItem(final PickCityInfo item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 57541, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 57541, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }

        try {
            JSONObject params = new JSONObject();
            // isLocation above 0 marks a located city and logs 1, while exactly 0 logs 0; any
            // other value sends the event without the key.
            if (item != null && item.isLocation > 0) {
                mAdapter.setLocateState(0);
                params.put("is_locate_city",1);
            } else if (item != null && item.isLocation == 0) {
                params.put("is_locate_city",0);
            }
            AppLogNewUtils.onEventV3("submit_delete_city_weather", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeatherDataManager.getInst(mContext).removeCityWeather(item.cityName);
        new ThreadPlus() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57559, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57559, new Class[0], Void.TYPE);
                    return;
                }

                // mContext is null until onActivityCreated sets it, and the thread skips the
                // delete in that case.
                if (mContext == null) {
                    return;
                }
                CityPickerDBManger dbHelper = CityPickerDBManger.getInstance();
                if (null != dbHelper) {
                    dbHelper.deleteCityItem(item._id, item.cityIndex);
                }
            }
        }.start();
    }

    /**
     * Runs only when the adapter reports a drag reorder, and rewrites each city's stored index on
     * a background thread. Ordinary cities are indexed from 1: without a located city, [A, B, C]
     * store 1, 2 and 3. With a located city first, [L, A, B] leaves L untouched and stores A=1 and
     * B=2. Lists of 0 or 1 entries write nothing.
     */
    private void updateItemIndexs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57542, new Class[0], Void.TYPE);
            return;
        }

        if (null == mAdapter || !mAdapter.isHasSorted()) {
            return;
        }

        final List<PickCityInfo> cities = mAdapter.getList();
        new ThreadPlus() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57560, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57560, new Class[0], Void.TYPE);
                    return;
                }

                if (mContext == null) {
                    return;
                }
                CityPickerDBManger dbHelper = CityPickerDBManger.getInstance();
                if (null != dbHelper && cities != null && cities.size() > 1) {
                    int size = cities.size();
                    if (hasLocationCity(cities)) {
                        // Index 0 is skipped, so whichever city sits first keeps its stored index;
                        // position i stores index i.
                        for (int i = 1; i < size; i++) {
                            PickCityInfo item = cities.get(i);
                            dbHelper.updateCityIndex(item._id, i);
                        }
                    } else {
                        // With no located city, position i stores i + 1, so the first city gets
                        // index 1.
                        for (int i = 0; i < size; i++) {
                            PickCityInfo item = cities.get(i);
                            dbHelper.updateCityIndex(item._id, i + 1);
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * True when any entry at any position has isLocation > 0; null or empty input gives false.
     */
    private boolean hasLocationCity(List<PickCityInfo> cityInfos) {
        if (PatchProxy.isSupport(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57543, new Class[]{List.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityInfos}, this, changeQuickRedirect, false, 57543, new Class[]{List.class}, Boolean.TYPE);
        }

        if (cityInfos != null && cityInfos.size() > 0) {
            for (PickCityInfo cityInfo : cityInfos) {
                if (cityInfo.isLocation > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows locate state 1 on row 0, then sets needRefreshLoc so that onLocationChangeEvent acts
     * on the next LocationEvent, and asks Utils.retryLocation to locate again.
     */
    private void tryLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57544, new Class[0], Void.TYPE);
            return;
        }

        AppLogNewUtils.onEventV3Bundle("click_locate_city", null);
        if (mAdapter != null) {
            mAdapter.setLocateState(1);
            mAdapter.notifyItemChanged(0);
        }

        if (getActivity() != null) {
            needRefreshLoc = true;
            Utils.retryLocation(getActivity());
        }
    }

    /**
     * Ignores events until tryLocate sets needRefreshLoc. A successful fix saves the located city
     * with isFromGPS true. On failure, a system default location that Utils.isValidDefaultLoc
     * accepts is saved with isFromGPS false. Either saved case toasts success and exits by
     * mRequestCode with data_change true. Otherwise it toasts failure, clears the flag and returns
     * row 0 to locate state 0.
     */
    @Subscriber
    public void onLocationChangeEvent(LocationEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 57545, new Class[]{LocationEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 57545, new Class[]{LocationEvent.class}, Void.TYPE);
            return;
        }

        if (event != null && needRefreshLoc) {
            if (event.isLocationSuccess()) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), R.string.location_success);
                    // saveLocationInfo updates the list and the database before the activity
                    // finishes below.
                    saveLocationInfo(true);
                    if (mRequestCode == 3
                        || mRequestCode == 6) {
                        Intent intent = new Intent();
                        intent.putExtra("data_change", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else if (mRequestCode == 2) {
                        Intent intent = new Intent(getActivity(), WeatherActivity.class);
                        intent.putExtra("request_code_key", 5);
                        intent.putExtra("data_change", true);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            } else {
                if (getActivity() != null) {
                    if (Utils.isValidDefaultLoc(Utils.getSysDefaultLocation())) {
                        ToastUtils.showToast(getActivity(), R.string.location_success);
                        saveLocationInfo(false);
                        if (mRequestCode == 3
                                || mRequestCode == 6) {
                            Intent intent = new Intent();
                            intent.putExtra("data_change", true);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else if (mRequestCode == 2) {
                            Intent intent = new Intent(getActivity(), WeatherActivity.class);
                            intent.putExtra("request_code_key", 5);
                            intent.putExtra("data_change", true);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.location_fail);
                        needRefreshLoc = false;
                        if (mAdapter != null) {
                            mAdapter.setLocateState(0);
                            mAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }
        }
    }


    /**
     * Reports the tapped position as current_item. If the adapter changed, it saves the list first
     * and adds data_change true; when nothing changed, data_change is left out rather than set to
     * false. Codes 3 and 6 return a result, code 2 starts WeatherActivity with request code 5, and
     * both then finish the activity.
     */
    private void pickCity(PickCityInfo item, int pos) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 57546, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(pos)}, this, changeQuickRedirect, false, 57546, new Class[]{PickCityInfo.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (getActivity() != null) {
            if (mRequestCode == 3
                    || mRequestCode == 6) {
                Intent intent = new Intent();
                intent.putExtra("current_item", pos);
                if (mAdapter != null && mAdapter.isHasChanged()) {
                    updateData();
                    intent.putExtra("data_change", true);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (mRequestCode == 2) {
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                intent.putExtra("request_code_key", 5);
                intent.putExtra("current_item", pos);
                if (mAdapter != null && mAdapter.isHasChanged()) {
                    updateData();
                    intent.putExtra("data_change", true);
                }
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }

    }

    /**
     * Acts only on request 4 with RESULT_OK, as sent by startSearchActivity. addCityInfo inserts
     * and saves the returned city_info, then the exit follows mRequestCode with data_change true
     * and a current_item for the new city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 57547, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 57547, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (mRequestCode == 2){
                    PickCityInfo city = data.getParcelableExtra("city_info");
                    if (city != null && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), WeatherActivity.class);
                        intent.putExtra("request_code_key", 5);
                        addCityInfo(city);
                        intent.putExtra("data_change", true);
                        // A located city gets current_item 0. An ordinary city gets 1 when the
                        // locate state is 2, else 0. Example: with [L, A] listed, a new city B
                        // becomes [L, B, A] and current_item is 1.
                        if (city.isLocation > 0) {
                            intent.putExtra("current_item", 0);
                        } else {
                            if (mAdapter != null && mAdapter.getLocateState() != 2) {
                                intent.putExtra("current_item", 0);
                            } else {
                                intent.putExtra("current_item", 1);
                            }
                        }
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }else if (mRequestCode == 3
                        || mRequestCode == 6) {
                    PickCityInfo city = data.getParcelableExtra("city_info");
                    if (city != null && getActivity() != null) {
                        Intent intent = new Intent();
                        addCityInfo(city);
                        intent.putExtra("data_change", true);
                        // Same placement rule as in the code 2 branch above.
                        if (city.isLocation > 0) {
                            intent.putExtra("current_item", 0);
                        } else {
                            if (mAdapter != null && mAdapter.getLocateState() != 2) {
                                intent.putExtra("current_item", 0);
                            } else {
                                intent.putExtra("current_item", 1);
                            }
                        }
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }

            }
        }
    }

    /**
     * Writes the adapter's whole current list to the database singleton; does nothing without an
     * adapter.
     */
    private void updateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57548, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57548, new Class[0], Void.TYPE);
            return;
        }

        if (null != mAdapter) {
            CityPickerDBManger.getInstance().setPickCityList(mAdapter.getList());
        }
    }

    /**
     * Puts a city into the adapter's list and writes the whole list to the database. A located
     * city replaces entry 0 when any located city is already listed; otherwise it is inserted at
     * 0. An ordinary city goes to index 1 when entry 0 is located, else to index 0. Example: [L,
     * A] plus a located L2 gives [L2, A], and [A] plus B gives [B, A].
     */
    private void addCityInfo(PickCityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, false, 57549, new Class[]{PickCityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, false, 57549, new Class[]{PickCityInfo.class}, Void.TYPE);
            return;
        }

        if (null != mAdapter) {
            List<PickCityInfo> cities = mAdapter.getList();
            // When the adapter has no list, a new one is built and only the database receives it.
            if (cities == null) {
                cities = new ArrayList<PickCityInfo>();
            }
            boolean hasCuttentLoc = false;
            // Only an ordinary city (isLocation 0) checks whether entry 0 is located; a located
            // city is handled by the next test.
            if (city.isLocation == 0 && cities.size() > 0 && cities.get(0).isLocation > 0){
                hasCuttentLoc = true;
            }
            if (hasLocationCity(cities) && city.isLocation > 0) {
                // Replaces position 0, in line with the other methods here that keep the located
                // city first.
                cities.set(0, city);
            } else {
                cities.add(hasCuttentLoc ? 1 : 0, city);
            }
            CityPickerDBManger.getInstance().setPickCityList(cities);
        }
    }

    //isFromGPS用于标识是否是通过GPS定位获取城市信息的
    private void saveLocationInfo(final boolean isFromGPS) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromGPS ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57550, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromGPS ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 57550, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Returns silently when the fragment has no context, before any list or database change.
        if (getContext() == null) {
            return;
        }

        final CityPickerDBManger dbHelper = CityPickerDBManger.getInstance();
        if (null != dbHelper) {
            // isFromGPS selects which located record is read; a null result stops the method
            // before anything changes.
            final PickCityInfo item = dbHelper.getLocatedPickCityInfoWithWeather(isFromGPS);
            if (item == null) {
                return;
            }

            // The row insert below starts only after addCityInfo has finished its setPickCityList
            // call on this thread.
            addCityInfo(item);

            new ThreadPlus() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57561, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57561, new Class[0], Void.TYPE);
                        return;
                    }

                    // The context is checked again because the fragment may have lost it by the
                    // time the thread runs.
                    if (getContext() == null) {
                        return;
                    }
                    if (null != dbHelper) {
                        dbHelper.insertCityItem(item);
                    }
                }
            }.start();
        }
    }
}
