/*
 * An Android fragment for adding a city, showing a three-column grid of hot cities whose first
 * item is the location entry, plus a search box whose suggestions come from a SearchCityAdapter.
 * Already-picked cities and the locate state arrive in the host activity's intent. Choosing a
 * city, or locating one, builds a PickCityInfo, writes it to the city picker database on a
 * background thread, returns it as the activity result under "city_info" and finishes. A location
 * retry starts from the grid's first item and is answered through a message-bus subscriber, which
 * is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.ss.android.weather.city.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.ss.android.calendar.R;
import com.ss.android.calendar.applog.AppLogNewUtils;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.location.LocationEvent;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.weather.city.db.CityDBManager;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.GridListAdapter;
import com.ss.android.weather.city.model.HotCityManager;
import com.ss.android.weather.city.model.PickCityInfo;
import com.ss.android.weather.city.model.SearchCityAdapter;
import com.ss.android.weather.city.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchCityFragment extends AbsFragment implements SearchCityAdapter.ItemClickListener, SearchCityAdapter.NoResultListener {

    private static final String TAG = "SearchCityFragment";
    private ImageView mBackBtn;
    private TextView mTitle;
    private TextView mCancelBtn;
    private AutoCompleteTextView mSearchInput;
    private View mSearchArea;
    /**
     * Cities the user already has, read from the "pick_city" extra; this stays null if the intent
     * lacks it. It is used for the duplicate check, the MAX_ADD_CITY limit and, when the locate
     * state is 2, as the source of the located city.
     */
    private ArrayList<BaseCityInfo> mPickCities = null;
    protected Context mContext;
    private GridListAdapter mAdapter;
    private RecyclerView mHotCityArea;
    private View mSearchEmptyView;
    /**
     * Read from the "location_state" extra and defaulting to 0; per the comments below, 1 means
     * locating and 2 means location succeeded.
     */
    private int mLocateState;
    /**
     * Set only by tryLocate, so location events that arrive without a user retry are ignored and
     * don't close the screen; it is cleared again when a retry fails.
     */
    private boolean needRefreshLoc = false;
    private GridListAdapter.InnerListener mInnerListener = new GridListAdapter.InnerListener() {
        @Override
        public void locate() {
            tryLocate();
        }

        @Override
        public void onItemClick(int position, BaseCityInfo info) {
            if (info != null) {
                // the first grid item is the location entry
                saveHotCity(info, position == 0);
            }
            // When info is null nothing is saved, yet the screen still closes.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };
    /**
     * True from a tap on the search box until exitSearch or the back button; it gates the
     * no-result view.
     */
    private boolean mIsSearch;
    private InputMethodManager mImm;
    /**
     * Upper bound on picked cities, enforced in onItemClick: with 9 already picked, a tenth search
     * result only shows a toast.
     */
    public static final int MAX_ADD_CITY = 9;

    public int getViewLayout() {
        return R.layout.seach_city_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are cached here because onActivityCreated, which runs later, wires all of
        // them.
        View rootView = inflater.inflate(getViewLayout(), container, false);
        mBackBtn = (ImageView) rootView.findViewById(R.id.back_img);
        mTitle = (TextView) rootView.findViewById(R.id.title_txt);
        mCancelBtn = (TextView) rootView.findViewById(R.id.cancel_btn);
        mSearchInput = (AutoCompleteTextView) rootView.findViewById(R.id.search_input);
        mSearchArea = rootView.findViewById(R.id.search_input_area);
        mHotCityArea = (RecyclerView) rootView.findViewById(R.id.hot_city_area);
        mSearchEmptyView = rootView.findViewById(R.id.search_empty_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below and every method that reads mContext relies on this assignment, so
        // those methods are not usable before onActivityCreated.
        mContext = getActivity();

        mIsSearch = false;
        // Registers onLocationChangeEvent with the bus; onDestroy undoes this.
        BusProvider.register(this);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mPickCities = intent.getParcelableArrayListExtra("pick_city");
            mLocateState = intent.getIntExtra("location_state", 0);
        }

        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hot-city data is parsed before getHotCityData is read at the end of this method.
        HotCityManager.inst().parseHotCityData(mContext);
        CityDBManager.getInstance(mContext).init();

        // Tapping the search box switches to search mode: it hides the grid and the no-result
        // view, shows cancel and swaps the title.
        mSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSearch = true;

                UIUtils.setViewVisibility(mCancelBtn, View.VISIBLE);
                UIUtils.setViewVisibility(mSearchEmptyView, View.GONE);
                UIUtils.setViewVisibility(mHotCityArea, View.GONE);

                if (mTitle != null) {
                    mTitle.setText(mContext.getText(R.string.search_city_title));
                }

                AppLogNewUtils.onEventV3Bundle("click_search_city_textbox", null);
            }
        });

        mSearchInput.setDropDownBackgroundResource(R.color.transparent);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSearch();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsSearch = false;
                hideSoftInput();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The fragment serves as both the item-click and the no-result listener for the suggestion
        // dropdown.
        SearchCityAdapter adapter = new SearchCityAdapter(mContext, this, this);
        mSearchInput.setAdapter(adapter);
        // Suggestions start after the first typed character.
        mSearchInput.setThreshold(1);

        int spaceDimen = mContext.getResources().getDimensionPixelSize(R.dimen.hot_city_space);
        int verSpaceDimen = mContext.getResources().getDimensionPixelSize(R.dimen.hot_city_vertical_space);
        // The column count 3 must match the GridLayoutManager span count below, or the spacing
        // will not line up.
        mHotCityArea.addItemDecoration(new GridItemDecoration(3, spaceDimen, verSpaceDimen));
        mHotCityArea.setHasFixedSize(true);
        mHotCityArea.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

        mAdapter = new GridListAdapter(mContext);

        mAdapter.setInnerListener(mInnerListener);
        mAdapter.setPickCity(mPickCities);

        mHotCityArea.setAdapter(mAdapter);

        // getLocationInfo sets the locate state on mAdapter, so it must run after the adapter is
        // created above.
        BaseCityInfo locationInfo = getLocationInfo();
        // This adds to the shared HotCityManager singleton; onDestroy removes it again so the
        // entry does not carry over to the next screen.
        HotCityManager.inst().addLocationInfo(locationInfo);

        List<BaseCityInfo> datas = HotCityManager.inst().getHotCityData();
        mAdapter.setData(datas);
    }

    /**
     * Returns to grid mode; clearing the text also empties the suggestion list.
     */
    public void exitSearch() {
        hideSoftInput();
        mIsSearch = false;

        UIUtils.setViewVisibility(mCancelBtn, View.GONE);
        UIUtils.setViewVisibility(mSearchEmptyView, View.GONE);
        UIUtils.setViewVisibility(mHotCityArea, View.VISIBLE);
        if (mTitle != null) {
            mTitle.setText(mContext.getText(R.string.add_city_title));
        }
        if (mSearchInput != null) {
            mSearchInput.setText("");
        }
    }

    /**
     * Returns false so the host still handles back normally; only the keyboard is dismissed here.
     */
    public boolean onBackPressed() {
        hideSoftInput();
        return false;
    }

    @Override
    public void handleSearchResults(boolean hasResults) {
        if (mIsSearch && hasValidSearchString() && !hasResults) {
            UIUtils.setViewVisibility(mSearchEmptyView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mSearchEmptyView, View.GONE);
        }
    }

    private boolean hasValidSearchString() {
        return mSearchInput != null && !TextUtils.isEmpty(mSearchInput.getText());
    }

    @Override
    public void onItemClick(BaseCityInfo info) {
        if (info == null) {
            return;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "search_city");

            if (hasPick(info)) {
                ToastUtils.showToast(getContext(), R.string.repeat_add_city_toast);
                obj.put("is_already_select", 1);
                obj.put("is_locate_city", 0);
                AppLogNewUtils.onEventV3("click_add_city", obj);
                return;
            }

            if (mPickCities != null && mPickCities.size() >= MAX_ADD_CITY) {
                ToastUtils.showToast(getContext(), R.string.max_add_city_toast);
                return;
            }

            hideSoftInput();

            obj.put("is_already_select", 0);
            obj.put("is_locate_city", 0);
            AppLogNewUtils.onEventV3("click_add_city", obj);

            savePickCity(info);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Three cases. If picks exist and the state is 2, the first pick is the located city. If picks
     * exist otherwise, a hint-text placeholder is used and the intent's state is kept. If there
     * are no picks, Utils.getDefaultLocation gives state 2 when it has a name, otherwise a
     * placeholder with state 0.
     */
    public BaseCityInfo getLocationInfo() {
        BaseCityInfo info;
        if (mPickCities != null && mPickCities.size() > 0) {
            // locate state 2: location succeeded, the first picked city is the located one
            if (mLocateState == 2) {
                info = mPickCities.get(0);
            } else {
                info = new BaseCityInfo();
                info.cityName = mContext.getResources().getString(R.string.location_hint_txt);
            }
            mAdapter.setLocateState(mLocateState);
        } else {
            info = Utils.getDefaultLocation();
            if (info == null || TextUtils.isEmpty(info.cityName)) {
                info = new BaseCityInfo();
                info.cityName = mContext.getResources().getString(R.string.location_hint_txt);
                mAdapter.setLocateState(0);
            } else {
                mAdapter.setLocateState(2);
            }
        }

        return info;
    }

    private void hideSoftInput() {
        if (mImm != null && mSearchInput != null) {
            mImm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location entry added in onActivityCreated from the shared manager.
        HotCityManager.inst().removeLocationInfo();
        BusProvider.unregister(this);
    }

    /**
     * isLocation is 1 only for the grid's position 0; both save paths set cityIndex to 1.
     */
    public void saveHotCity(BaseCityInfo cityInfo, boolean isLocation) {
        PickCityInfo info = new PickCityInfo();
        info.extractBaseData(cityInfo);
        info.isLocation = isLocation ? 1 : 0;
        info.cityIndex = 1;
        saveLocationInfo(info);
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("city_info", info);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Like saveHotCity, but always a non-location city and a no-op for null.
     */
    public void savePickCity(BaseCityInfo cityInfo) {
        if (cityInfo != null) {
            PickCityInfo info = new PickCityInfo();
            info.extractBaseData(cityInfo);
            info.isLocation = 0;
            info.cityIndex = 1;
            saveLocationInfo(info);
            if (getActivity() != null) {
                Intent intent = new Intent();
                intent.putExtra("city_info", info);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Province names are compared only when both are non-empty; otherwise a matching city name
     * alone counts as a duplicate. For example, a pick with an empty province and city "X" matches
     * any info named "X". A null or empty info name, or no picks, gives false.
     */
    public boolean hasPick(BaseCityInfo info) {
        if (info == null || TextUtils.isEmpty(info.cityName)) {
            return false;
        }
        if (mPickCities == null || mPickCities.size() == 0) {
            return false;
        }

        for (BaseCityInfo pick : mPickCities) {
            if (TextUtils.isEmpty(pick.provinceName) || TextUtils.isEmpty(info.provinceName)) {
                if (info.cityName.equals(pick.cityName)) {
                    return true;
                }
            } else {
                if (info.provinceName.equals(pick.provinceName) && info.cityName.equals(pick.cityName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void tryLocate() {
        // needRefreshLoc is set only when attached, but the grid still shows the locating state
        // either way.
        if (getActivity() != null) {
            needRefreshLoc = true;
            Utils.retryLocation(getActivity());
        }
        if (mAdapter != null) {
            // locate state 1: locating
            mAdapter.setLocateState(1);
            // Only the location cell at position 0 is redrawn.
            mAdapter.notifyItemChanged(0);
        }
    }

    @Subscriber
    public void onLocationChangeEvent(LocationEvent event) {
        if (event == null) {
            return;
        }

        if (needRefreshLoc) {
            if (event.isLocationSuccess()) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), R.string.location_success);
                    Intent intent = new Intent();
                    PickCityInfo locatedInfo = CityPickerDBManger.getInstance().getLocatedPickCityInfoWithWeather(true);
                    if (locatedInfo != null) {
                        saveLocationInfo(locatedInfo);
                        intent.putExtra("city_info", locatedInfo);
                    }
                    // RESULT_OK is set even when the lookup returned null; the intent then has no
                    // "city_info" extra.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } else {
                if (getActivity() != null) {
                    // Even after a failed location, a valid system default location still leads to
                    // a result being returned.
                    if (Utils.isValidDefaultLoc(Utils.getSysDefaultLocation())) {
                        ToastUtils.showToast(getActivity(), R.string.location_success);
                        Intent intent = new Intent();
                        PickCityInfo pickCityInfo = CityPickerDBManger.getInstance().getLocatedPickCityInfoWithWeather(false);
                        if (pickCityInfo != null) {
                            saveLocationInfo(pickCityInfo);
                            intent.putExtra("city_info", pickCityInfo);
                        }
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.location_fail);
                        // Clearing the flag makes later events ignored until the next retry.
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
     * The database insert runs on a ThreadPlus background thread. Callers finish the activity
     * right after starting it, so the write is skipped if the fragment is already detached when
     * the thread runs.
     */
    private void saveLocationInfo(final PickCityInfo info) {
        new ThreadPlus() {
            @Override
            public void run() {
                if (getContext() == null)
                    return;
                CityPickerDBManger db = CityPickerDBManger.getInstance();
                if (db != null) {
                    db.insertCityItem(info);
                }
            }
        }.start();
    }
}
