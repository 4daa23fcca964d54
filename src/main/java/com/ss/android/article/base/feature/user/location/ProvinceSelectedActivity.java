/*
 * Lets the user pick a province and optionally one of its areas, then returns a LocationResult to
 * the caller. init wires the adapter, then parseLocation reads the bundled location.json asset,
 * turns each JSON object into a Location and loads the list. A tap creates a fresh result holding
 * the province. If that province has areas, AreaSelectedActivity is started for a result and
 * onActivityResult adds the chosen area before finishing; otherwise the activity finishes at once.
 * The result field is the state shared between the tap handler and onActivityResult.
 */
package com.ss.android.article.base.feature.user.location;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ss.android.article.base.feature.user.location.model.Location;
import com.ss.android.article.base.feature.user.location.model.LocationResult;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceSelectedActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to pick out the area picker's reply.
     */
    public static final int RESQUEST_SELECT_AREA = 110;

    public static final String RESULT_KEY_LOCATION = "location";

    private ListView provinceList;

    /**
     * Filled once by parseLocation and handed to the adapter by reference.
     */
    private List<Location> locationList = new ArrayList<>();

    private ProvinceAdapter provinceAdapter;

    /**
     * Replaced on every province tap, so an earlier choice does not carry over into a later one.
     */
    private LocationResult result;

    @Override
    public int getLayout() {
        return R.layout.activity_seclect;
    }

    @Override
    public void onBackPressed() {
        if(!isFinishing()){
            // Relaunch the app if this is the last activity in the task
            Intent intent = null;
            if (isTaskRoot()) {
                intent = ToolUtils.getLaunchIntentForPackage(ProvinceSelectedActivity.this,
                        getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        mTitleView.setText(R.string.title_select_area);
        provinceList = (ListView) findViewById(R.id.listview);
        provinceAdapter = new ProvinceAdapter();
        provinceAdapter.setOnProvinceClickListener(onProvinceClickListener);
        provinceList.setAdapter(provinceAdapter);

        parseLocation();
    }

    ProvinceAdapter.OnProvinceClickListener onProvinceClickListener = new ProvinceAdapter.OnProvinceClickListener() {
        @Override
        public void onItemClick(Location location) {
            result = new LocationResult();
            result.province = location.province;
            if (location.areas != null && !location.areas.isEmpty()) {
                Intent intent = new Intent(ProvinceSelectedActivity.this, AreaSelectedActivity.class);
                // Copied into an ArrayList because putStringArrayListExtra takes that type.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(location.areas);
                intent.putStringArrayListExtra(AreaSelectedActivity.INTENT_KEY_AREA_LIST, list);
                intent.putExtra(AreaSelectedActivity.INTENT_KEY_PROVINCE, location.province);
                startActivityForResult(intent, RESQUEST_SELECT_AREA);
            } else {
                finishWithResult();
            }
        }
    };

    private void finishWithResult() {
        Intent intent = new Intent();
        // putExtra accepts only a Serializable or Parcelable type here; the caller reads the value
        // under RESULT_KEY_LOCATION.
        intent.putExtra(RESULT_KEY_LOCATION, result);
        setResult(Activity.RESULT_OK, intent);
        ProvinceSelectedActivity.this.finish();
    }

    private void parseLocation() {
        String locationString = getLocationString();
        try {
            // The expected shape is an array of objects, each with a province string and an areas
            // string array: [{"province":"P","areas":["A1","A2"]}] gives one Location P with two
            // areas.
            JSONArray jsonArray = new JSONArray(locationString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A missing province becomes an empty string.
                String province = jsonObject.optString("province", "");
                List<String> areas = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("areas");
                for (int j = 0; j < array.length(); j++) {
                    areas.add(array.optString(j));
                }
                Location location = new Location();
                location.province = province;
                location.areas = areas;
                locationList.add(location);
            }
            // If parsing throws, the entries added so far are kept, and the refresh after the
            // catch still shows them.
            provinceAdapter.refreshData(locationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        provinceAdapter.refreshData(locationList);
    }

    private String getLocationString() {
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = getAssets().open("location.json"); //获取文件的字节流

            br = new BufferedReader(new InputStreamReader(is));     //高效读取

            String temp = null;
            StringBuilder buffer = new StringBuilder();
            // Lines are joined without separators, which JSON tolerates because newlines between
            // tokens carry no meaning.
            while ((temp = br.readLine()) != null) {
                buffer.append(temp);
            }
            return buffer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {             //关闭流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading the asset throws; parseLocation then fails to parse
        // it and shows an empty list.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled area pick leaves this activity open, so another province can be chosen.
        if (requestCode == RESQUEST_SELECT_AREA && resultCode == Activity.RESULT_OK) {
            String area = data.getStringExtra(AreaSelectedActivity.RESULT_KEY_AREA);
            // result was set by the province tap that started the area picker.
            if (result != null) {
                result.area = area;
            }
            finishWithResult();
        }
    }
}
