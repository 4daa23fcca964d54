package com.ss.android.weather.city.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.launch.LaunchRunner;
import com.ss.android.calendar.R;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.weather.city.db.CityPickerDBManger;
import com.ss.android.weather.city.model.BaseCityInfo;
import com.ss.android.weather.city.model.GridListAdapter;
import com.ss.android.weather.city.model.HotCityManager;
import com.ss.android.weather.city.model.PickCityInfo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a city: the search finds cities in the bundled database, and the locate cell uses the device's fix.
 * The city list: back, edit and done, a long press edits, a tap opens the city.
 */
@RunWith(LaunchRunner.class)
@Config(application = ArticleApplication.class, shadows = SearchCityTest.DeviceGeocoder.class)
public class SearchCityTest {
    /** The device's geocoder: every fix lies in Hangzhou's West Lake district. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setSubLocality("西湖区");
            address.setLocality("杭州");
            address.setAdminArea("浙江");
            return Collections.singletonList(address);
        }
    }

    private static Activity openSearch() {
        // as the city list's "add city" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCityActivity.class);
        intent.putExtra("request_code_key", 4);
        intent.putExtra("location_state", 0);
        Activity search = Robolectric.buildActivity(SearchCityActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return search;
    }

    private static void type(AutoCompleteTextView input, String text) throws InterruptedException {
        input.setText(text);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static String row(ListAdapter adapter, int position, AutoCompleteTextView parent) {
        View row = adapter.getView(position, null, (android.view.ViewGroup) parent.getParent());
        return ((TextView) row.findViewById(R.id.search_content)).getText().toString();
    }

    @Test
    public void findsCitiesByNameAndPinyin() throws Exception {
        Activity search = openSearch();
        AutoCompleteTextView input = search.findViewById(R.id.search_input);
        input.performClick();

        type(input, "杭州");
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("杭州, 浙江", row(input.getAdapter(), 0, input));
        type(input, "su");
        assertEquals("苏州, 江苏", row(input.getAdapter(), 0, input));
        type(input, "火星");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_view).getVisibility());

        type(input, "hang");
        assertEquals(View.GONE, search.findViewById(R.id.search_empty_view).getVisibility());
        View row = input.getAdapter().getView(0, null, (android.view.ViewGroup) input.getParent());
        row.findViewById(R.id.search_item).performClick();
        PickCityInfo picked = shadowOf(search).getResultIntent().getParcelableExtra("city_info");
        assertEquals("杭州", picked.cityName);
    }

    @Test
    public void locateCellTakesTheDeviceFix() throws Exception {
        // the location helper of this start, not one an earlier test in this JVM left behind
        java.lang.reflect.Field helper = LocationHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity search = openSearch();
        RecyclerView grid = search.findViewById(R.id.hot_city_area);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_item_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        PickCityInfo located = shadowOf(search).getResultIntent().getParcelableExtra("city_info");
        assertEquals("西湖区", located.cityName);
        assertEquals("杭州", located.parentName);
    }

    @Test
    public void hotCityCellBindsRightAfterNewData() throws Exception {
        Activity search = openSearch();
        RecyclerView grid = search.findViewById(R.id.hot_city_area);
        GridListAdapter adapter = (GridListAdapter) grid.getAdapter();
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);
        List<BaseCityInfo> cities = HotCityManager.inst().getHotCityData();
        // the grid has not laid the new data out yet when the cell is bound
        adapter.setData(cities);
        adapter.onBindViewHolder(cell, 1);
        assertEquals(cities.get(1).cityName, ((TextView) cell.itemView.findViewById(R.id.hot_item_name)).getText().toString());
    }

    @Test
    public void cityListEditsAndOpensTheTappedCity() throws Exception {
        // the located city and one the user added, as the weather page and the search keep them
        CityPickerDBManger db = CityPickerDBManger.getInstance();
        db.deleteCity(null, null);
        PickCityInfo located = new PickCityInfo();
        located.cityName = "朝阳区";
        located.parentName = "北京市";
        located.isLocation = 1;
        db.insertCityItem(located);
        PickCityInfo added = new PickCityInfo();
        added.cityName = "上海";
        added.provinceName = "上海";
        added.cityIndex = 1;
        db.insertCityItem(added);
        Activity list = openList();
        View edit = list.findViewById(R.id.edit_img);
        View done = list.findViewById(R.id.edit_txt);
        assertTrue(edit.getHeight() > 0 && list.findViewById(R.id.back_img).getHeight() > 0);
        edit.performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());

        RecyclerView rows = list.findViewById(R.id.pick_city_area);
        View shanghai = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView city = rows.getChildAt(i).findViewById(R.id.city_txt);
            if (city != null && "上海".equals(city.getText().toString())) {
                shanghai = rows.getChildAt(i).findViewById(R.id.edit_item_layout);
            }
        }
        assertTrue(shanghai.getWidth() > rows.getWidth() / 2);
        assertTrue(shanghai.performLongClick());
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        shanghai.performClick();
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("current_item", -1));

        Activity again = openList();
        again.findViewById(R.id.back_img).performClick();
        assertTrue(again.isFinishing());
    }

    private static Activity openList() throws InterruptedException {
        // as the weather page's add button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickCityActivity.class);
        intent.putExtra("request_code_key", 3);
        Activity list = Robolectric.buildActivity(PickCityActivity.class, intent).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.pick_city_area);
        for (int i = 0; i < 50 && rows.getChildCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return list;
    }
}
